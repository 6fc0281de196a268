/*
 * Binds a list of link beans to card rows and gives each row a click that opens the bean's URL
 * under its title. The adapter owns its data list: setData copies entries in, and a null list
 * leaves it empty. Unlike AppListAdapter, it keeps no reference to the RecyclerView and plays no
 * animation.
 */
package com.melnovio.wifi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.bean.FindListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Link cards: icon, title and description; a tapped card opens its page in MdWebViewActivity.
 */
public class FindListAdapter extends RecyclerView.Adapter<FindListAdapter.Holder> {
    private final Activity mActivity;
    private final List<FindListBean> mData = new ArrayList<>();

    public FindListAdapter(Activity activity, List<FindListBean> data) {
        mActivity = activity;
        setData(data);
    }

    public void setData(List<FindListBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.item_find_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FindListBean bean = mData.get(position);
        // iconRes is a drawable resource id, so the icon comes from the app's own resources.
        holder.icon.setImageResource(bean.getIconRes());
        holder.title.setText(bean.getTitle());
        holder.desc.setText(bean.getDesc());
        // The listener is set again on every bind, so a recycled row opens the bean now at its
        // position. bean is final so that the lambda can capture it.
        holder.itemView.setOnClickListener(v -> MdWebViewActivity.openWebView(mActivity, bean.getTitle(), bean.getUrl()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title, desc;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
