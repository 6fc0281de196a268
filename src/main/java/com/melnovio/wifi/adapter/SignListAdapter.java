/*
 * Draws a row of sign-in day cells from string labels. Every cell up to the consecutive sign-in
 * count is marked signed, and the last unsigned cell gets a red-packet background. The constructor
 * keeps only the count and starts with an empty list, so no cells appear until setData supplies
 * labels. Each bind sets the icon, text colour and background from the position alone.
 */
package com.melnovio.wifi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到的adapter
 */
public class SignListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> priceList;
    /**
     * Number of days already signed. Positions 0 to continueSignDate − 1 are drawn as signed.
     */
    private int continueSignDate;

    public SignListAdapter(Context context, List<String> priceList, int signCount) {
        this.mContext = context;
        this.priceList = new ArrayList<>();
        this.continueSignDate = signCount;
    }

    /**
     * A null argument clears the list, and the view is refreshed in every case.
     */
    public void setData(List<String> priceList) {
        this.priceList.clear();
        if (priceList != null) {
            this.priceList.addAll(priceList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.sign_list_item, parent,
            false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppViewHolder viewHolder = (AppViewHolder) holder;
        final String dayLabel = priceList.get(position);
        viewHolder.iv_score.setVisibility(View.VISIBLE);
        //当是连续签到天数或往前时
        if (position <= continueSignDate - 1) {
            viewHolder.iv_score.setImageResource(R.drawable.icon_signed);
            viewHolder.tv_score.setTextColor(Color.parseColor("#ffffff"));
            // Backgrounds, colours and the icon are set on every bind because recycled holders
            // keep the previous row's look.
            viewHolder.rl_item.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_corner_orange6));
        } else {
            viewHolder.iv_score.setImageDrawable(null);
            viewHolder.tv_score.setTextColor(Color.parseColor("#e99618"));
            viewHolder.rl_item.setBackground(mContext.getResources().getDrawable(R.drawable.bg_round_corner_orange_fff6d6));
            //当是最后一个红包item
            if (position == (priceList.size() - 1)) {
                // The last cell swaps in the red-packet background, hides the icon while keeping
                // its space (INVISIBLE), and uses white text. If the last cell is already signed,
                // the signed branch runs and this never applies.
                viewHolder.rl_item.setBackground(mContext.getResources().getDrawable(R.drawable.icon_redbag_little));
                viewHolder.iv_score.setVisibility(View.INVISIBLE);
                viewHolder.tv_score.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        viewHolder.tv_score.setText(dayLabel);
    }

    @Override
    public int getItemCount() {
        if (priceList == null) {
            return 1;
        } else {
            return priceList.size();
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_score;
        TextView tv_score;
        RelativeLayout rl_item;

        public AppViewHolder(View itemView) {
            super(itemView);
            iv_score = itemView.findViewById(R.id.iv_score);
            tv_score = itemView.findViewById(R.id.tv_score);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }
}
