/*
 * Shows the prize from a turntable spin, with a rolling number display, a pulsing double-reward
 * button and a continue button. The host must be a TurntableActivity, because the constructor
 * casts to it and the continue button calls back into it. Callers pass the award id, multiplier
 * and RewardVideoManager through setmAwardId; a non-empty id shows the double button, whose click
 * plays the reward video. getDoubleReward asks the server for the multiplied amount and writes it
 * through setmRewardNum. Closing refreshes user info and calls the IDismiss callback unless
 * isBaiduInsert is set.
 */
package com.melnovio.wifi.views.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.TurntableActivity;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.turntable.GDTNativeView;
import com.melnovio.wifi.views.turntable.RewardVideoManager;
import com.melnovio.wifi.views.turntable.TurntableModel;

public class TurntableRewardDialog extends BaseDialog {
    public static final String TAG = "TurntableRewardDialog";
    /**
     * A null or empty id means no doubling is offered; show and hiddenDouble then hide the double
     * button.
     */
    private String mAwardId;
    private TextView mRewardDouble;
    private TextView mLotteryAgain;
    private TickerView mTextViewRewardNum;
    private GDTNativeView gdt_native_view2;
    private TurntableModel turntableModel;
    /**
     * Last amount set through setmRewardNum(int); the String overload changes only the display.
     */
    private int mRewardNum;
    /**
     * Multiplier sent to getTurntableAwardMulti together with mAwardId.
     */
    private int rate;
    private RewardVideoManager mRewardVideoManager;
    private TurntableActivity activity;
    /**
     * Reset to false on every show; while it is true, the dismiss listener skips iDismiss.
     */
    private boolean isBaiduInsert;
    private IDismiss iDismiss;
    /**
     * Starts null and is compared with "0" on the continue click: "0" becomes "1" and shows the
     * activity's interstitial once, while any other value, null included, starts another spin.
     */
    private String mPopType;

    public TurntableRewardDialog(Activity activity) {
        Log.e("hyw3", "activity:" + activity);
        // The cast throws ClassCastException for any other activity type.
        this.activity = (TurntableActivity) activity;
        this.mActivity = activity;
        init();
    }

    @Override
    public void init() {
        // mDialog used below is inherited from BaseDialog and must exist once super.init returns.
        super.init();
        // A null or finishing activity skips all view setup, leaving the view fields null.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        mDialogView = activity.getLayoutInflater().inflate(
                R.layout.turntable_reward_dialog, null);
        mDialog.setContentView(mDialogView);
        mTextViewRewardNum = (TickerView) mDialogView.findViewById(R.id.tv_reward_num);
        // The ticker starts at "0" and animates each change over 800 ms using the default digit
        // list.
        mTextViewRewardNum.setCharacterList(TickerUtils.getDefaultNumberList());
        mTextViewRewardNum.setAnimationDuration(800L);
        mTextViewRewardNum.setText("0");
        mRewardDouble = (TextView) mDialogView.findViewById(R.id.tv_reward_double);
        mLotteryAgain = (TextView) mDialogView.findViewById(R.id.tv_lottery_again);

        mRewardDouble.setOnClickListener(this);
        // Both axes scale 0.9 → 1.1 → 0.9 together every 2000 ms and repeat without end; the pulse
        // starts at build time, not on show.
        ObjectAnimator charAnimatorX = ObjectAnimator.ofFloat(mRewardDouble, "scaleX", 0.9f, 1.1f, 0.9f);
        charAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator charAnimatorY = ObjectAnimator.ofFloat(mRewardDouble, "scaleY", 0.9f, 1.1f, 0.9f);
        charAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(charAnimatorX).with(charAnimatorY);
        animSet.setDuration(2000);
        animSet.start();
        mLotteryAgain.setOnClickListener(this);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close requests user info with a null listener, whichever way the dialog
                // was closed.
                HttpManager.getUserInfo(null);
                if(iDismiss != null && !isBaiduInsert) {
                    iDismiss.ondismiss();
                }
            }
        });

        gdt_native_view2 = (GDTNativeView) mDialogView.findViewById(R.id.gdt_native_view2);
        // Outside taps and the back key cannot close it; it closes through cancle, which the
        // continue button calls.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
    }

    @Override
    @SuppressLint("NewApi")
    public void show() {
        // A show that AppUtil.isFastClick flags as too fast is dropped whole, including the
        // ad-view timing below.
        if (AppUtil.isFastClick()) {
            return;
        }
        if (null == activity || activity.isFinishing()) {
            return;

        }
        super.show();
        // Reset before each showing so the dismiss that ends it reaches iDismiss.
        isBaiduInsert = false;
        if (mDialog != null && !mDialog.isShowing()) {
            // An empty id hides the double button if the activity is still alive; otherwise the
            // double button shows alone and continue appears 2000 ms later.
            if (TextUtils.isEmpty(mAwardId)) {
                boolean activityGone = activity.isFinishing() || activity.isDestroyed();
                if (!activityGone) {
                    mRewardDouble.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(mAwardId)) {
                    MyLog.i("hyw", "广告为空，不显示翻倍按钮");
                    mRewardDouble.setVisibility(View.GONE);
                } else {
                    mRewardDouble.setVisibility(View.VISIBLE);
                    mLotteryAgain.setVisibility(View.INVISIBLE);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLotteryAgain.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            }
        }
        // Runs even if the dialog was already showing: the native ad view is hidden and shown
        // again 1000 ms later.
        gdt_native_view2.setVisibility(View.GONE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gdt_native_view2.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    public boolean isDialogShowing() {
        return mDialog.isShowing();
    }

    @Override
    public void cancle() {
        if (mDialog != null) {
            mDialog.cancel();
        }
        // Removes every pending runnable on mHandler, so the delayed reveals of the continue
        // button and ad view do not run after closing; any other callback queued on that inherited
        // handler is dropped too.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setiDismiss(IDismiss iDismiss) {
        this.iDismiss = iDismiss;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reward_double) {
            // Only the three-argument setmAwardId supplies a manager; without one the click just
            // sends the monitor events. getDoubleReward is not called from this class.
            if (mRewardVideoManager != null) {
                mRewardVideoManager.showAd();
            }
            // Three monitor events with codes 200, 5 and 3, the last labelled with the
            // double-reward text, each with no listener.
            HttpManager.turntableMonitor(200, "", null);
            HttpManager.turntableMonitor(5, "", null);
            HttpManager.turntableMonitor(3, "奖励翻倍", null);
        } else if (v.getId() == R.id.tv_lottery_again) {
            HttpManager.turntableMonitor(3, "继续抽奖", null);
            // Closing first also runs the dismiss listener before the interstitial or the next
            // spin starts.
            cancle();
            if ("0".equals(mPopType)) {
                mPopType = "1";
                MyLog.i(TAG, "展示插屏广告1");
                activity.showScreenTableAds();
            } else {
                activity.turntableClickTurn();
            }
        }
    }

    /**
     * 双倍奖励
     */
    public void getDoubleReward() {
        Log.e("hyw", "getDoubleReward");
        // Hidden before the request so the button cannot be tapped for a second doubling; it stays
        // hidden even if the request fails.
        mRewardDouble.setVisibility(View.GONE);
        HttpManager.getTurntableAwardMulti(mAwardId, rate, new IResponseListener() {
            @Override
            public void onSuccess(String json) {
                Log.e("hyw", "getDoubleReward respose:" + json);
                if (TextUtils.isEmpty(json))
                    return;

                // A raw CommonResponse leaves the data untyped, and Gson reads a JSON number there
                // as a Double, which the cast below expects.
                CommonResponse response = new Gson().fromJson(json, CommonResponse.class);
                if ("200".equals(response.getCode())) {
                    Double doubleData = (Double) response.getData();
                    // intValue truncates, so data 12.0 shows as 12 and 12.9 also shows as 12.
                    setmRewardNum(new Double(doubleData).intValue());
                    // This event goes out only after the new amount is set; other codes and
                    // failures are only logged.
                    HttpManager.turntableMonitor(4, "奖励翻倍", null);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.e("hyw", "getDoubleReward onFail:" + msg);
            }
        });
    }

    /**
     * Stores the id, multiplier and video manager, then updates the buttons; the one-argument
     * overload leaves rate and the manager as they were.
     */
    public void setmAwardId(String awardId, int rate, RewardVideoManager rewardVideoManager) {
        mAwardId = awardId;
        this.rate = rate;
        this.mRewardVideoManager = rewardVideoManager;
        hiddenDouble();
    }

    public void setmAwardId(String awardId) {
        mAwardId = awardId;
        hiddenDouble();
    }

    /**
     * Posts to the UI thread so it may be called from a background thread. It follows the same
     * rule as show, and each call with an id queues another 2000 ms reveal of the continue button.
     */
    public void hiddenDouble() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAwardId)) {
                    MyLog.i("hyw", "mAwardId 为空, 不显示");
                    mRewardDouble.setVisibility(View.GONE);
                } else {
                    mRewardDouble.setVisibility(View.VISIBLE);
                    mLotteryAgain.setVisibility(View.INVISIBLE);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLotteryAgain.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Records the amount and posts the text to the UI thread, where the ticker animates from its
     * current digits to the new ones.
     */
    public void setmRewardNum(int rewardNum) {
        this.mRewardNum = rewardNum;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("hyw", "mTextViewRewardNum2:" + String.valueOf(mTextViewRewardNum));
                mTextViewRewardNum.setText("" + rewardNum);
            }
        });
    }

    /**
     * Display-only overload: the text is shown as given and mRewardNum is unchanged.
     */
    public void setmRewardNum(String rewardNum) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextViewRewardNum.setText("" + rewardNum);
            }
        });
    }

    /**
     * Caller-supplied callback set through setiDismiss and run when the dialog closes.
     */
    public interface IDismiss {
        public void ondismiss();
    }
}
