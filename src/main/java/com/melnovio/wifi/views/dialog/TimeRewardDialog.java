/*
 * Shows three timed reward tiles and a per-second countdown. The constructor copies the countdown
 * seconds into time, and init sets up a Handler that decrements and redraws it once a second.
 * refreshData locks every tile that is already claimed or isn't the current award id. A tile click
 * opens TimeRewardOpenDialog for that entry only after time reaches zero, every click closes this
 * dialog, and its dismissal drops all pending handler messages.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.TimeAwardData;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.NumberUtil;
import com.melnovio.wifi.views.turntable.InteractionManager;

import java.util.List;

public class TimeRewardDialog extends BaseDialog {

    private ImageView iv_left;
    private ImageView iv_center;
    private ImageView iv_right;
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    private ImageView iv_close;
    private InteractionManager mInteractionManager;

    private TimeAwardData timeAwardData;
    /**
     * Seconds left; only the handler tick decrements it, and onClick checks it to gate the tiles.
     */
    private int time;
    private TextView tv_countdown;

    public TimeRewardDialog(Activity activity, TimeAwardData timeAwardData, BaseDialog.CommonDialogListener listener) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        this.timeAwardData = timeAwardData;
        // Must be set before init, because refreshData and the ad check read it there.
        this.time = timeAwardData.getCountdown();
        init();
    }

    protected void init() {
        // Assigned before refreshData runs, since that method posts the first tick to this
        // handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick subtracts one and reposts while time is above zero; starting from 3 it
                // shows 2, 1 and 0 over three seconds and then stops.
                time--;
                tv_countdown.setText("倒计时：" + NumberUtil.changeSecondToTime(time));
                if (time > 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        super.init();
        if (mActivity != null && !mActivity.isFinishing()) {
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_time_reward, null);
            mDialog.setContentView(mDialogView);
            iv_left = (ImageView) mDialogView.findViewById(R.id.iv_left);
            iv_center = (ImageView) mDialogView.findViewById(R.id.iv_center);
            iv_right = (ImageView) mDialogView.findViewById(R.id.iv_right);

            tv_left = (TextView) mDialogView.findViewById(R.id.tv_left);
            tv_center = (TextView) mDialogView.findViewById(R.id.tv_center);
            tv_right = (TextView) mDialogView.findViewById(R.id.tv_right);

            tv_countdown = (TextView) mDialogView.findViewById(R.id.tv_countdown);
            iv_close = (ImageView) mDialogView.findViewById(R.id.iv_close);

            iv_close.setOnClickListener(this);

            iv_left.setOnClickListener(this);
            iv_center.setOnClickListener(this);
            iv_right.setOnClickListener(this);

            // refreshData also posts the first tick while time is above zero.
            refreshData();


            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Removes every pending message and runnable on mHandler, which stops the
                    // countdown once the dialog closes.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
        // Runs even when the activity check above failed; the express ad is requested only while
        // the countdown still has time left.
        mInteractionManager = new InteractionManager(mActivity);
        if (time > 0) {
            mInteractionManager.loadExpressAd("YOUR_AD_SLOT_ID");
        }

    }

    private void refreshData() {
        // Any failure, such as fewer than three list entries, skips the rest of the method,
        // including the countdown start, and is only logged.
        try {
            List<TimeAwardData.ListBean> listBeans = timeAwardData.getList();
            tv_left.setText(listBeans.get(0).getTime());
            tv_center.setText(listBeans.get(1).getTime());
            tv_right.setText(listBeans.get(2).getTime());

            // A claimed tile shows 已领取 ("claimed"), dims to half opacity, switches to the lock
            // image and loses its click listener.
            if (listBeans.get(0).isReceive()) {
                tv_left.setText("已领取");
                tv_left.setAlpha(0.5f);
                iv_left.setImageResource(R.drawable.red_lock);
                iv_left.setOnClickListener(null);
            }

            if (listBeans.get(1).isReceive()) {
                tv_center.setText("已领取");
                tv_center.setAlpha(0.5f);
                iv_center.setImageResource(R.drawable.red_lock);
                iv_center.setOnClickListener(null);
            }

            if (listBeans.get(2).isReceive()) {
                tv_right.setText("已领取");
                tv_right.setAlpha(0.5f);
                iv_right.setImageResource(R.drawable.red_lock);
                iv_right.setOnClickListener(null);
            }

            // A tile whose id differs from the award's id is locked the same way but keeps its
            // time label, so after a full run only an unclaimed tile matching
            // timeAwardData.getId() stays clickable.
            if (listBeans.get(0).getId() != timeAwardData.getId()) {
                tv_left.setAlpha(0.5f);
                iv_left.setImageResource(R.drawable.red_lock);
                iv_left.setOnClickListener(null);
            }

            if (listBeans.get(1).getId() != timeAwardData.getId()) {
                tv_center.setAlpha(0.5f);
                iv_center.setImageResource(R.drawable.red_lock);
                iv_center.setOnClickListener(null);
            }

            if (listBeans.get(2).getId() != timeAwardData.getId()) {
                tv_right.setAlpha(0.5f);
                iv_right.setImageResource(R.drawable.red_lock);
                iv_right.setOnClickListener(null);
            }

            tv_countdown.setText("倒计时：" + NumberUtil.changeSecondToTime(time));
            // Starts the ticking chain; when time is zero or below, nothing is posted and the
            // display stays as set.
            if (time > 0) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
            Log.e("hyw3", "time:" + time);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_tag", TAG + "refreshData Exception:" + e.getMessage());
        }
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
    }


    public void onClick(View view) {
        //防止重复点击
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                // Before the countdown ends, a tap only shows 时间还未到 ("time not yet up") and then
                // still falls through to close the dialog.
                if (time > 0) {
                    showToast("时间还未到");
                    break;
                }
                // Opens the claim dialog with this entry's id as a string and no listener.
                new TimeRewardOpenDialog(mActivity, timeAwardData.getList().get(0).getId() + "", null).show();
                break;
            case R.id.iv_center:
                if (time > 0) {
                    showToast("时间还未到");
                    break;
                }
                new TimeRewardOpenDialog(mActivity, timeAwardData.getList().get(1).getId() + "", null).show();
                break;
            case R.id.iv_right:
                if (time > 0) {
                    showToast("时间还未到");
                    break;
                }
                new TimeRewardOpenDialog(mActivity, timeAwardData.getList().get(2).getId() + "", null).show();
                break;
        }
        // Every click past the fast-click guard, including iv_close, ends here and closes the
        // dialog.
        cancle();
    }

    public interface CommonDialogListener {

        void onSure();

        void onCancel();
    }
}
