/*
 * Shows withdrawal amounts from a list of WithdrawalBean as selectable cells. Each bind writes the
 * amount followed by 元, colours it by the bean's selected flag, and picks a status icon from the
 * bean's state and the isHigh flag. Taps pass through the AppUtil.isFastClick filter, mark the
 * cell selected and pass its position to the OnItemClickListener. callFirstItemClick fires the
 * listener for position 0 with no view.
 */
package com.melnovio.wifi.adapter;

import android.annotation.SuppressLint;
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
import com.melnovio.wifi.bean.WithdrawalBean;
import com.melnovio.wifi.mdinterface.OnItemClickListener;
import com.melnovio.wifi.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class PayoutAmountAdapterNew extends RecyclerView.Adapter<PayoutAmountAdapterNew.ViewHolder> {
  private Context mContext;
  private LayoutInflater mInflater;
  private List<WithdrawalBean> mIncomeSet = new ArrayList<>();
  private OnItemClickListener mListener;
  /**
   * Set at construction and never changed, so one adapter instance keeps one icon rule for its
   * whole life.
   */
  private boolean isHigh;

  public PayoutAmountAdapterNew(Context context, OnItemClickListener listener, boolean isHigh) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mListener = listener;
    this.isHigh = isHigh;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_payout_amount_new, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    WithdrawalBean item = mIncomeSet.get(position);
    // Selection is read from the bean, not the view. The inner layout's selected state and the
    // text colour are reapplied on each bind so recycled cells match their current bean.
    holder.rl_item_limit.setSelected(item.isSelected());
    holder.tv.setText(item.getAmount() + "元");
    if (item.isSelected()) {
      holder.tv.setTextColor(Color.parseColor("#FF762F"));
    } else {
      holder.tv.setTextColor(Color.parseColor("#333333"));
    }
    // State 0 shows locked and state 4 shows withdrawn. With isHigh set, any other state shows
    // no status icon.
    if (item.getState() == 0) {
      holder.iv_status.setImageResource(R.drawable.icon_locked);
    } else if (item.getState() == 4) {
      holder.iv_status.setImageResource(R.drawable.icon_withdrawaled);
    } else {
      if (!isHigh) {
        holder.iv_status.setImageResource(R.drawable.icon_newer);
      } else {
        holder.iv_status.setImageDrawable(null);
      }
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!AppUtil.isFastClick()) {
          // Marks only the tapped view as selected and leaves the bean's flag unchanged. The
          // position passed on is the one captured when this cell was last bound.
          holder.itemView.setSelected(true);
          if (mListener != null)
            mListener.onItemClick(view, position);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    if (mIncomeSet != null) {
      return mIncomeSet.size();
    }
    return 0;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout rl_item_limit;
    private TextView tv;
    private ImageView iv_status;

    public ViewHolder(View itemView) {
      super(itemView);
      rl_item_limit = (RelativeLayout) itemView.findViewById(R.id.rl_item_limit);
      tv = (TextView) itemView.findViewById(R.id.tv_limit);
      iv_status = itemView.findViewById(R.id.iv_status);
    }
  }

  /**
   * A null list is ignored and the current items stay. Otherwise the items are copied into the
   * adapter's own list, so later adds or removals on the caller's list are not seen.
   */
  public void setDatas(List<WithdrawalBean> list) {
    if (list != null) {
      mIncomeSet.clear();
      mIncomeSet.addAll(list);
      notifyDataSetChanged();
    }
  }

  /**
   * mIncomeSet is never null, so this fires for position 0 with a null view even when the list is
   * empty. The listener therefore has to accept a null view.
   */
  public void callFirstItemClick() {
    if (mListener != null && mIncomeSet != null) {
      mListener.onItemClick(null, 0);
    }
  }
}
