/*
 * Feeds a RecyclerView with withdrawal records from one list, filled by the constructor or
 * replaced by setData. Binding reads a record by position, reduces its creation timestamp to a
 * calendar day through the two static converters, and compares that day with the previous record's
 * day to set header visibility. Tapping a row shows the record's result text as a toast on the
 * main thread.
 */
package com.melnovio.wifi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.WithdrawalHistoryBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists withdrawal records and shows a day header above the first row of each calendar day.
 */
public class WithdrawalHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WithdrawalHistoryBean> mWithdrawalHistoryBean = new ArrayList<>();

    private Context mContext;

    public WithdrawalHistoryAdapter(Context mContext, List<WithdrawalHistoryBean> mWithdrawalHistoryBean) {
        this.mContext = mContext;
        if (mWithdrawalHistoryBean != null) {
            // Stores the caller's list itself, not a copy, so the later clear and addAll in
            // setData change that same list.
            this.mWithdrawalHistoryBean = mWithdrawalHistoryBean;
        }
    }

    /**
     * 字符串转毫秒时间戳
     */
    public static long getStringToDate(String time, String format) {

        // A new formatter is built on each call, using the default locale and time zone, so no
        // formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Falls back to the current time: on a ParseException the method returns the moment it was
        // called instead of throwing.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("error_tag", "getStringToDate Exception:" + e.getMessage());
        }
        return date.getTime();
    }

    /**
     * 毫秒转String
     */
    public static String getDateToString(long time, String format) {
        Date date = new Date(time);
        // Uses the default time zone, the same one getStringToDate parses with, so the two helpers
        // agree on the zone.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(date);
    }

    public void setData(List<WithdrawalHistoryBean> dataList) {
        if (dataList != null) {
            // A null list leaves the current rows untouched; any other list replaces them in
            // place.
            mWithdrawalHistoryBean.clear();
            mWithdrawalHistoryBean.addAll(dataList);
        }
        // Runs even for null, because each row's header depends on its neighbour and needs a full
        // refresh.
        notifyDataSetChanged();
    }


    /**
     * The row's year-month-day, parsed from its full timestamp.
     */
    private String day(int position) {
        // Round-trips through milliseconds: a createTime shaped like yyyy-MM-dd HH:mm:ss comes
        // back as its yyyy-MM-dd part, and an unparseable one yields today's date.
        return getDateToString(getStringToDate(mWithdrawalHistoryBean.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; viewType is ignored,
        // since there is only one layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.withdrawal_history_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        WithdrawalHistoryBean bean = mWithdrawalHistoryBean.get(position);
        String date = day(position);
        // A day's header and divider show above its first row, the row whose predecessor falls on
        // another day (the list comes newest first), whatever order rows are bound in.
        boolean firstOfDay = position == 0 || !date.equals(day(position - 1));
        appViewHolder.tv_date.setVisibility(firstOfDay ? View.VISIBLE : View.GONE);
        appViewHolder.view_line.setVisibility(firstOfDay ? View.VISIBLE : View.GONE);
        appViewHolder.tv_date.setText(date);
        if (1 == bean.getWithdrawType()) {
            appViewHolder.tv_withdrawal_type.setText("微信");
        } else {
            appViewHolder.tv_withdrawal_type.setText("支付宝");
        }
        // Concatenating with an empty string turns the amount into text, so the CharSequence
        // overload of setText is used.
        appViewHolder.tv_withdrawal_price.setText(bean.getAmount() + "");
        appViewHolder.tv_withdrawal_time.setText(bean.getCreateTime());
        // States 0 and 1 each get their own text and color; any other value falls to the third
        // pair.
        if (bean.getState() == 0) {
            appViewHolder.tv_withdrawal_status.setText("审核中");
            appViewHolder.tv_withdrawal_status.setTextColor(Color.parseColor("#F39230"));
        } else if (1 == bean.getState()) {
            appViewHolder.tv_withdrawal_status.setText("提现成功");
            appViewHolder.tv_withdrawal_status.setTextColor(Color.parseColor("#68CE34"));
        } else {
            appViewHolder.tv_withdrawal_status.setText("提现失败");
            appViewHolder.tv_withdrawal_status.setTextColor(Color.parseColor("#F33030"));
        }
        // A new listener on each bind replaces the one the recycled view had before, so a tap
        // reports the record now bound.
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getWithdrawResult())) {
                    showToast(bean.getWithdrawResult());
                }
            }
        });
    }

    /*************************************************
     * 功    能：展示提示
     **************************************************/
    protected void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread the same toast is posted to the main looper; msg is final so the
        // Runnable can capture it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mWithdrawalHistoryBean.size();
    }

    /**
     * Looks up the six child views once per inflated row, so each bind only sets their contents.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        View view_line;
        TextView tv_withdrawal_type;
        TextView tv_withdrawal_price;
        TextView tv_withdrawal_time;
        TextView tv_withdrawal_status;

        public AppViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            view_line = view.findViewById(R.id.view_line);
            tv_withdrawal_type = view.findViewById(R.id.tv_withdrawal_type);
            tv_withdrawal_price = view.findViewById(R.id.tv_withdrawal_price);
            tv_withdrawal_time = view.findViewById(R.id.tv_withdrawal_time);
            tv_withdrawal_status = view.findViewById(R.id.tv_withdrawal_status);
        }
    }
}
