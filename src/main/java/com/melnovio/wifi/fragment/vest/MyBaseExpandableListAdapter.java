/*
 * Adapts two index-aligned lists to an ExpandableListView: gData holds the group rows, and iData
 * holds one child list per group at the same index. Counts, items and views are all looked up by
 * position in these lists, and the lists are kept as passed in, without copying. Group and child
 * rows reuse recycled views through small holder objects stored as view tags. Each child row gets
 * one of three backgrounds depending on whether it is first, last or in the middle of its group.
 */
package com.melnovio.wifi.fragment.vest;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.R;

import java.util.ArrayList;

/**
 * 可展开列表的适配器
 */

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<Group> gData;
    /**
     * iData must have an entry for every group index in gData, or getChildrenCount and getChild
     * throw for the missing groups.
     */
    private ArrayList<ArrayList<Item>> iData;
    private Context mContext;


    public MyBaseExpandableListAdapter(ArrayList<Group> gData, ArrayList<ArrayList<Item>> iData, Context mContext) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return iData.get(groupPosition).size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child position, so children in different groups share ids;
        // hasStableIds returning false tells the list view not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewHolderGroup holder = null;
        // A null view means nothing can be recycled, so the row is inflated and its holder
        // attached as a tag; otherwise the holder is read back from the recycled view's tag.
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_exlist_group, parent, false);
            holder = new ViewHolderGroup();
            holder.tv_group_name = view.findViewById(R.id.tv_group_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolderGroup) view.getTag();
        }

        holder.tv_group_name.setText(gData.get(groupPosition).getgName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewHolderItem holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_exlist_item2, parent, false);
            holder = new ViewHolderItem();
            holder.itemView = view.findViewById(R.id.item);
            holder.img_icon = view.findViewById(R.id.img_icon);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolderItem) view.getTag();
        }
        // Background by position: in a group of three children, child 0 gets background_circle,
        // child 1 gets background_circle2 and child 2 gets background_circle3. A group with a
        // single child takes the first branch.
        if (childPosition == 0) {
            holder.itemView.setBackgroundResource(R.drawable.background_circle);
        } else if (childPosition == iData.get(groupPosition).size() - 1) {
            holder.itemView.setBackgroundResource(R.drawable.background_circle3);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.background_circle2);
        }

        // Logs every child bind at error level under the adapter_log tag.
        Log.e("adapter_log", "getChildView:groupPosition:" + groupPosition + "childPosition:" + childPosition);
        // The item's getiId value is used directly as a drawable resource id.
        holder.img_icon.setImageResource(iData.get(groupPosition).get(childPosition).getiId());
        holder.tv_name.setText(iData.get(groupPosition).get(childPosition).getiName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list view treats all child rows as clickable.
        return true;
    }

    /**
     * The holders are static nested classes, so they keep no reference to the adapter; they only
     * cache the views found at inflation time.
     */
    private static class ViewHolderGroup {
        private TextView tv_group_name;
    }

    private static class ViewHolderItem {
        private View itemView;
        private TextView tv_name;
        private ImageView img_icon;
    }

}
