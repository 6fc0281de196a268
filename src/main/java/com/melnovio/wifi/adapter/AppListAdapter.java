/*
 * Feeds a RecyclerView from a private list of app entries, binding each row's icon and name.
 * setData swaps all rows in one step. Once the adapter is attached, it also replays the layout
 * animation. The recycler reference captured in onAttachedToRecyclerView is what makes that replay
 * possible.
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
import com.melnovio.wifi.bean.AppDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of installed apps: icon and name. The rows are a copy, so clearing them leaves the caller's
 * list (AppUtil's shared cache) as it was.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    private final Activity mActivity;
    private final List<AppDataBean> mApps = new ArrayList<>();
    /**
     * Null until the adapter is attached, so the data set by the constructor is shown without the
     * animation.
     */
    private RecyclerView mRecyclerView;

    public AppListAdapter(Activity activity, List<AppDataBean> apps) {
        mActivity = activity;
        setData(apps);
    }

    /** Shows these apps (null shows none) and replays the list's layout animation. */
    public void setData(List<AppDataBean> apps) {
        mApps.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
        notifyDataSetChanged();
        // Without an attached list there is nothing to animate, so only the data changes.
        if (mRecyclerView != null) {
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater and attachToRoot false, because RecyclerView adds
        // the row to the parent itself.
        return new Holder(LayoutInflater.from(mActivity).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppDataBean app = mApps.get(position);
        holder.icon.setImageDrawable(app.appIcon);
        holder.name.setText(app.appName);
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
