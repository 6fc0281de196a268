/*
 * Shows task beans as rows of title, guide and reward text using the item_exlist_item layout. The
 * adapter holds its own list. setData replaces that list's contents and redraws every row.
 */
package com.melnovio.wifi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.TaskBean;
import com.melnovio.wifi.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab's day tasks: title, guide and the gold prize of each.
 */
public class MineTaskdapter extends RecyclerView.Adapter<MineTaskdapter.TaskViewHolder> {

    private final Activity mActivity;
    /**
     * A private copy of the caller's list, so later changes to the caller's list are not seen
     * until setData runs again.
     */
    private final List<TaskBean> taskList = new ArrayList<>();

    public MineTaskdapter(Activity activity, List<TaskBean> taskList) {
        mActivity = activity;
        setData(taskList);
    }

    /**
     * A null list clears the rows.
     */
    public void setData(List<TaskBean> taskList) {
        this.taskList.clear();
        if (taskList != null) {
            this.taskList.addAll(taskList);
        }
        notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_exlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        TaskBean taskBean = taskList.get(position);
        holder.tv_name.setText(taskBean.getTitle());
        holder.tv_desc.setText(taskBean.getGuide());
        // The reward text is a plus sign, the prize as formatted by NumberUtil.formatDouble0, then
        // the fixed gold-coin label, which is a literal rather than a resource.
        holder.tv_reward.setText("+" + NumberUtil.formatDouble0(taskBean.getPrize()) + "金币");
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Caches the three text views so that each bind skips findViewById.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_desc;
        TextView tv_reward;

        TaskViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_reward = itemView.findViewById(R.id.tv_reward);
        }
    }
}
