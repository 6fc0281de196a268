/*
 * Runs a rewards screen. On view creation it fills a task list, starts looping animations on four
 * coin bubbles, a tip and a ring, and loads a rewarded video ad. Bubble data from
 * HttpManager.getBubbles fills the bubbles by list position, and tapping one requests its award.
 * The last bubble and the two video buttons first show the ad, and boolean flags record which
 * action the ad's onClose must finish. Daily counters sit in PreferencesUtils under a date key and
 * are reset on the first entry of a new day, while EventBus events refresh the gold total, the
 * bubbles and the Wi-Fi name.
 */
package com.melnovio.wifi.fragment.vest;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.CommonCallBack;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.AccelerateActivity;
import com.melnovio.wifi.activity.CashWithdrawalActivity;
import com.melnovio.wifi.activity.CoolingActivity;
import com.melnovio.wifi.activity.WifiSpeedTestActivity;
import com.melnovio.wifi.adapter.MyBaseExpandableListAdapter;
import com.melnovio.wifi.bean.BubblesBean;
import com.melnovio.wifi.bean.TaskBean;
import com.melnovio.wifi.bean.TaskListData;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.eventBus.PermissonEvent;
import com.melnovio.wifi.eventBus.UserInfoUpdateEvent;
import com.melnovio.wifi.fragment.BaseFragment;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.RewardDialog;
import com.melnovio.wifi.views.dialog.RuleDialog;
import com.melnovio.wifi.views.turntable.RewardVideoManager;
import com.melnovio.wifi.widget.HorizontalProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks arrive through onClick, which the views reach via setOnClickListener(this), so the base
 * type must act as a View.OnClickListener for that registration to compile.
 */
public class ZhuanZhuanFragment extends BaseFragment {
    public static final String TAG = "ZhuanZhuanFragment";
    private ImageView iv_circle_outside;
    private ImageView animation_view;
    private AnimationDrawable animationDrawable;
    private SensorManager mSensorManager;
    private LinearLayout ll_exchange;
    HorizontalProgressBar pv_fff;
    PreferencesUtils preferencesUtils;
    //当前的步数
    public static int mStepDetector = 0;
    private TextView tv_step_reward;
    private TextView tv_steps;
    private TextView tv_gold;
    private TickerView tv_coin2;
    private TextView tv_exchange;
    private TextView tv_start_coin;
    private TextView tv_watch_video;
    private TextView tv_get_video;
    private TextView iv_left_top;
    private TextView iv_right_top;
    private TextView iv_left_bottom;
    private TextView iv_right_bottom;
    private List<BubblesBean> bubblesBeanList;
    private LinearLayout ll_tip;

    private ExpandableListView exlist_lol;
    private TextView tv_wifi_name;
    /**
     * Created in initViews with no data and filled in initData, so initViews has to run before
     * initData touches it.
     */
    private MyBaseExpandableListAdapter myAdapter = null;

    private RewardVideoManager mRewardVideoManager;
    /**
     * One listener instance is passed to every loadAd call, so each close of any loaded video
     * reaches the same flag handling in onClose.
     */
    private RewardVideoManager.loadAdListener loadAdListener;
    /**
     * True only between a load success and the next close or failed load; every showAd call is
     * gated on it.
     */
    private boolean isRewardVideoCached;
    /**
     * Each of these three flags is set right before showAd and cleared in onClose before its
     * action runs, so a close with no flag set pays nothing out.
     */
    private boolean isGetBubbleCoin;
    private boolean isDouble;
    private boolean isGetCoin;
    private boolean isAccleac;
    /**
     * Compared against 500 before the coin video may play, and set back to 0 after the coin award
     * succeeds.
     */
    private int num;
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * The pattern keeps only year, month and day plus a trailing dash, so any two moments on the
     * same calendar day format to the same key and a new day gives a different one.
     */
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-");


    public static Fragment newInstance() {
        return new ZhuanZhuanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must come before initData, because initData writes to tv_gold and myAdapter,
        // which initViews creates.
        View view = inflater.inflate(R.layout.fragment_zhuanzhuan, container, false);
        initViews(view);
        initData();
        // The check matters because onCreateView can run again for the same instance when the view
        // is rebuilt, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SDK is initialised on every resume with the current MyApplication.sUserId; both
        // outcomes are only logged and the screen does not wait for them.
        AdManager sdkManager = AdManager.getInstance(mContext);
        sdkManager.init(mActivity, "YOUR_APP_ID", MyApplication.sUserId, "YOUR_APP_KEY", new CommonCallBack() {
            @Override
            public void onSuccess(String result) {
                MyLog.i("ZhuanZhuanFragment", "intMdSdk onSuccess:" + result);
            }

            @Override
            public void onFailure(String reason) {
                MyLog.i("ZhuanZhuanFragment", "intMdSdk onFailure:" + reason);
            }
        });
    }

    private void initViews(View view) {
        exlist_lol = (ExpandableListView) view.findViewById(R.id.expand_listview);
        // Passing null removes the default expand arrow on the group headers.
        exlist_lol.setGroupIndicator(null);

        tv_wifi_name = (TextView) view.findViewById(R.id.tv_wifi_name);
        tv_wifi_name.setText("wifi:"+DeviceUtil.getSsid(mContext));
        myAdapter = new MyBaseExpandableListAdapter(mActivity, null);
        exlist_lol.setAdapter(myAdapter);
        exlist_lol.expandGroup(0);
        exlist_lol.expandGroup(1);
        // Returning true marks the group click as handled, so the default expand or collapse never
        // happens and the two groups expanded above stay open.
        exlist_lol.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });

        // If the ImageView's drawable is not an AnimationDrawable, the cast throws, the trace is
        // printed and the bee stays still while the rest of setup carries on.
        try {
            animation_view = (ImageView) view.findViewById(R.id.iv_bee);
            // 通过ImageView对象拿到显示的AnimationDrawable
            animationDrawable = (AnimationDrawable) animation_view.getDrawable();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_left_top = (TextView) view.findViewById(R.id.iv_left_top);
        // Each bubble drifts from its current translation down 50 pixels and back over 3000 ms,
        // forever; with a starting offset of 0 the keyframes are 0, 50, 0.
        float leftTopOffset = iv_left_top.getTranslationY();
        ObjectAnimator leftTopAnimator = ObjectAnimator.ofFloat(iv_left_top, "translationY",
                leftTopOffset, leftTopOffset + 50, leftTopOffset);
        leftTopAnimator.setDuration(3000);
        leftTopAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        leftTopAnimator.start();

        iv_right_top = (TextView) view.findViewById(R.id.iv_right_top);
        float rightTopOffset = iv_right_top.getTranslationY();
        ObjectAnimator rightTopAnimator = ObjectAnimator.ofFloat(iv_right_top, "translationY",
                rightTopOffset, rightTopOffset + 50, rightTopOffset);
        rightTopAnimator.setDuration(3000);
        rightTopAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rightTopAnimator.start();

        iv_left_bottom = (TextView) view.findViewById(R.id.iv_left_bottom);
        float leftBottomOffset = iv_left_bottom.getTranslationY();
        ObjectAnimator leftBottomAnimator = ObjectAnimator.ofFloat(iv_left_bottom, "translationY",
                leftBottomOffset, leftBottomOffset + 50, leftBottomOffset);
        leftBottomAnimator.setDuration(3000);
        leftBottomAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        leftBottomAnimator.start();

        iv_right_bottom = (TextView) view.findViewById(R.id.iv_right_bottom);
        float rightBottomOffset = iv_right_bottom.getTranslationY();
        ObjectAnimator rightBottomAnimator = ObjectAnimator.ofFloat(iv_right_bottom, "translationY",
                rightBottomOffset, rightBottomOffset + 50, rightBottomOffset);
        rightBottomAnimator.setDuration(3000);
        rightBottomAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rightBottomAnimator.start();

        ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
        float tipOffset = ll_tip.getTranslationY();
        // The tip bobs the other way, 10 pixels up and back, at a faster 1000 ms cycle.
        ObjectAnimator tipImgAnimator = ObjectAnimator.ofFloat(ll_tip, "translationY",
                tipOffset, tipOffset - 10, tipOffset);
        tipImgAnimator.setDuration(1000);
        tipImgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        tipImgAnimator.start();
        view.findViewById(R.id.ll_rule).setOnClickListener(this);

        tv_start_coin = (TextView) view.findViewById(R.id.tv_start_coin);
        tv_start_coin.setOnClickListener(this);
        tv_watch_video = (TextView) view.findViewById(R.id.tv_watch_video);
        tv_watch_video.setOnClickListener(this);
        tv_get_video = (TextView) view.findViewById(R.id.tv_get_video);
        tv_get_video.setOnClickListener(this);

        ll_exchange = (LinearLayout) view.findViewById(R.id.ll_exchange);
        ll_exchange.setOnClickListener(this);
        tv_gold = (TextView) view.findViewById(R.id.tv_gold);

        iv_left_top.setOnClickListener(this);
        iv_right_top.setOnClickListener(this);
        iv_left_bottom.setOnClickListener(this);
        iv_right_bottom.setOnClickListener(this);

        tv_coin2 = (TickerView) view.findViewById(R.id.tv_coin2);
        // The ticker animates a change digit by digit from the default number list, each change
        // taking 800 ms.
        tv_coin2.setCharacterList(TickerUtils.getDefaultNumberList());
        tv_coin2.setAnimationDuration(800);

        view.findViewById(R.id.ll_wifi_speed_test).setOnClickListener(this);
        view.findViewById(R.id.ll_accelerate).setOnClickListener(this);
        view.findViewById(R.id.ll_cooling).setOnClickListener(this);

        //圆形按钮外边环旋转动画
        iv_circle_outside = (ImageView) view.findViewById(R.id.iv_circle_outside);
        ObjectAnimator arAnimator = ObjectAnimator.ofFloat(iv_circle_outside, "rotation", 0, 360);
        arAnimator.setDuration(3000);
        arAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        arAnimator.start();
    }

    private void initData() {
        mRewardVideoManager = new RewardVideoManager(mActivity);
        String date = PreferencesUtils.getInstance(mContext).getString(SpConstant.SP_CAIJI_DATE);
        // On the very first run the stored date is null, equals returns false, and the reset runs
        // just as it does on a new day.
        if (!simpleDateFormat.format(new Date()).equals(date)) {
            //今日首次进入、新的一天
            PreferencesUtils.getInstance(mContext).putString(SpConstant.SP_CAIJI_DATE, simpleDateFormat.format(new Date()));
            // Today's video-seen mark and the collected coin count both start again from false and
            // 0 each day.
            PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_CAIJI_VIDEO_SAWN, false);
            PreferencesUtils.getInstance(mContext).putInt(SpConstant.SP_CAIJI_COIN_NUM, 0);
        }
        HttpManager.getTaskList(mContext, new IResponseDataListener<TaskListData>() {
            @Override
            public void onSuccess(TaskListData response) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
        // The adapter shows five fixed tasks built here, each with an icon, title, guide text,
        // jump target and a jump type from 0 to 4 that matches its position.
        TaskListData taskListData = new TaskListData();
        List<TaskBean> taskBeans = new ArrayList<>();
        taskListData.setTimeLimit(taskBeans);
        TaskBean task1 = new TaskBean();
        task1.setIconId(R.drawable.icon_task0);
        task1.setTitle("手机信号增强贴");
        task1.setGuide("手机信号增强贴网络wifi方大");
        task1.setJumpTarget("https://p.pinduoduo.com/OCsFiXIa");
        task1.setJumpType(0);
        taskBeans.add(task1);
        TaskBean task2 = new TaskBean();
        task2.setIconId(R.drawable.icon_task1);
        task2.setTitle("wifi信号扩展器");
        task2.setGuide("360wifi增强器R2信号扩展器");
        task2.setJumpTarget("https://p.pinduoduo.com/QaOcgyPH");
        task2.setJumpType(1);
        taskBeans.add(task2);

        TaskBean task3 = new TaskBean();
        task3.setIconId(R.drawable.icon_task2);
        task3.setTitle("现金刮刮卡");
        task3.setGuide("刮卡赢大奖最高可得100元");
        task3.setJumpType(2);
        task3.setJumpTarget("https://mobile.yangkeduo.com/duo_gold_center.html?__page=dlc&pid=YOUR_PID&overdueReopen=1&cpsSign=YOUR_CPS_SIGN&duoduo_type=2");
        taskBeans.add(task3);

        TaskBean task4 = new TaskBean();
        task4.setIconId(R.drawable.icon_task3);
        task4.setTitle("限时秒杀");
        task4.setGuide("打牌半价起步");
        task4.setJumpType(3);
        task4.setJumpTarget("https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=4&pid=YOUR_PID&cpsSign=YOUR_CPS_SIGN&duoduo_type=2");
        taskBeans.add(task4);


        TaskBean task5 = new TaskBean();
        task5.setIconId(R.drawable.icon_task4);
        task5.setTitle("百亿补贴");
        task5.setGuide("每日精选秒杀");
        task5.setJumpType(4);
        task5.setJumpTarget("https://p.pinduoduo.com/fr2FiBU0");
        taskBeans.add(task5);

        // Called once, after all five tasks have been added.
        myAdapter.setData(taskListData);

        // userInfo is an inherited field; if no user info is cached, tv_gold keeps whatever text
        // the layout gives it.
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        if (userInfo != null) {
            tv_gold.setText(userInfo.getGold() + "");
        }
        // The request is asynchronous, so bubblesBeanList stays null until the response arrives,
        // and the bubble taps check for that.
        getBubbleas();


        loadAdListener = new RewardVideoManager.loadAdListener() {
            @Override
            public void onLoadSuccess() {
                isRewardVideoCached = true;
            }

            @Override
            public void onLoadFail() {
                isRewardVideoCached = false;
            }

            @Override
            public void onClose() {
                // A new load starts right after each close, so a later tap can find a cached video
                // ready.
                isRewardVideoCached = false;
                mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_ID", loadAdListener);
                // The last list entry is paid here, the same bubble the right-bottom tap picks
                // when a video is cached.
                if (isGetBubbleCoin) {
                    isGetBubbleCoin = false;
                    //领取金币奖励
                    getBuddleAward(bubblesBeanList.get(bubblesBeanList.size() - 1));
                }
                if (isDouble) {
                    isDouble = false;
                    // Records today's video as seen, then swaps the buttons so only the start
                    // button remains and the tip is hidden.
                    PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_CAIJI_VIDEO_SAWN, true);
                    isAccleac = true;
                    tv_start_coin.setVisibility(View.VISIBLE);
                    tv_watch_video.setVisibility(View.GONE);
                    tv_get_video.setVisibility(View.GONE);
                    ll_tip.setVisibility(View.GONE);
                }
                // The coin award is requested only after the video closes, never when showAd is
                // called.
                if (isGetCoin) {
                    isGetCoin = false;
                    getCoinAward();
                }
            }

            @Override
            public void onCLick() {

            }
        };
        mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_ID", loadAdListener);
        preferencesUtils = PreferencesUtils.getInstance(mContext);
        // Restored from the video-seen flag, so a video watched earlier the same day keeps this
        // true across new views.
        isAccleac = preferencesUtils.getBoolean(SpConstant.SP_CAIJI_VIDEO_SAWN);
        // A single-thread scheduled pool is created for each initData call.
        scheduledThreadPool = Executors.newScheduledThreadPool(1);
    }

    /**
     * A null or empty response changes nothing, so the bubble list and views keep their last known
     * state; a failure is only logged.
     */
    private void getBubbleas() {
        HttpManager.getBubbles(new IResponseDataListener<List<BubblesBean>>() {
            @Override
            public void onSuccess(List<BubblesBean> response) {
                if (response != null && response.size() > 0) {
                    MyLog.i(TAG, "getBubbles :" + response.size());
                    bubblesBeanList = response;
                    dealBubblesInfo(response);
                }
            }

            @Override
            public void onFail(String msg) {
                MyLog.i(TAG, "getBubbles onFail:" + msg);
            }
        });
    }

    /**
     * Position decides the view: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. Entries
     * past the fourth are ignored, and a shorter list leaves the remaining bubbles as they were;
     * with three entries, for example, the bottom-right bubble is untouched.
     */
    private void dealBubblesInfo(List<BubblesBean> bubbles) {
        for (int i = 0; i < bubbles.size(); i++) {
            BubblesBean bubblesBean = bubbles.get(i);
            if (i == 0) { //左上
                iv_left_top.setText(bubblesBean.getGold() + "");
                if (bubblesBean.isAwarded()) {
                    // INVISIBLE rather than GONE keeps the collected bubble's space, so the other
                    // bubbles do not shift.
                    iv_left_top.setVisibility(View.INVISIBLE);
                } else {
                    iv_left_top.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) { //右上
                iv_right_top.setText(bubblesBean.getGold() + "");
                if (bubblesBean.isAwarded()) {
                    iv_right_top.setVisibility(View.INVISIBLE);
                } else {
                    iv_right_top.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) { //左下
                iv_left_bottom.setText(bubblesBean.getGold() + "");
                if (bubblesBean.isAwarded()) {
                    iv_left_bottom.setVisibility(View.INVISIBLE);
                } else {
                    iv_left_bottom.setVisibility(View.VISIBLE);
                }
            } else if (i == 3) { //右下
                if (bubblesBean.isAwarded()) {
                    iv_right_bottom.setVisibility(View.INVISIBLE);
                } else {
                    iv_right_bottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When AppUtil.isFastClick reports a too-quick repeat, the whole tap is dropped before any
        // branch runs.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_watch_video:
                // This flag is cleared on every tap, whether or not a video is ready to show.
                PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_CAIJI_DATE_NEW, false);
                if (isRewardVideoCached) {
                    isDouble = true;
                    mRewardVideoManager.showAd();
                } else {
                    showToast("拉取视频异常，请稍后再试");
                    mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_ID", loadAdListener);
                }
                break;
            case R.id.tv_get_video:
                // The threshold is inclusive of 500: with num at 499 the user gets the shortage
                // toast, and at 500 the video path runs.
                if (num < 500) {
                    showToast("金币不足");
                } else {
                    if (isRewardVideoCached) {
                        isGetCoin = true;
                        mRewardVideoManager.showAd();
                    } else {
                        showToast("广告填充中，请稍后再试");
                        mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_ID", loadAdListener);
                    }

                }
                break;
            case R.id.ll_rule:
                RuleDialog ruleDialog = new RuleDialog(mActivity, null);
                ruleDialog.show();
                break;
            case R.id.ll_exchange:
                Intent intent1 = new Intent(mActivity, CashWithdrawalActivity.class);
                startActivity(intent1);
                break;
            // Indexes 0 to 2 follow the same bubble order as dealBubblesInfo, so the list must
            // hold at least that many entries. Until the bubbles have arrived a tap does nothing.
            case R.id.iv_left_top:
                if (bubblesBeanList != null) {
                    getBuddleAward(bubblesBeanList.get(0));
                }
                break;
            case R.id.iv_right_top:
                if (bubblesBeanList != null) {
                    getBuddleAward(bubblesBeanList.get(1));
                }
                break;
            case R.id.iv_left_bottom:
                if (bubblesBeanList != null) {
                    getBuddleAward(bubblesBeanList.get(2));
                }
                break;
            case R.id.iv_right_bottom:
                // With a cached video the payout waits for onClose; without one a new load starts
                // and the bubble's award is requested at once.
                if (bubblesBeanList == null) {
                    break;
                }
                if (isRewardVideoCached) {
                    isGetBubbleCoin = true;
                    mRewardVideoManager.showAd();
                } else {
                    mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_ID", loadAdListener);
                    getBuddleAward(bubblesBeanList.get(bubblesBeanList.size() - 1));
                }

                break;
            case R.id.ll_wifi_speed_test:
                Intent wifiSpeedTestIntent = new Intent(mActivity, WifiSpeedTestActivity.class);
                startActivity(wifiSpeedTestIntent);
                break;
            case R.id.ll_accelerate:
                Intent accelerateIntent = new Intent(mActivity, AccelerateActivity.class);
                startActivity(accelerateIntent);
                break;
            case R.id.ll_cooling:
                Intent coolingIntent = new Intent(mActivity, CoolingActivity.class);
                startActivity(coolingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The bubble id is sent as a string together with its gold. On success the server's message
     * appears in a reward dialog and user info is fetched again; on failure the bubbles are
     * reloaded so the views match the server.
     */
    private void getBuddleAward(BubblesBean bubblesBean) {
        HttpManager.bubblesaward(bubblesBean.getId() + "", bubblesBean.getGold(), new IResponseListener() {
            @Override
            public void onSuccess(String msg) {
                RewardDialog rewardDialog = new RewardDialog(mActivity, msg, null);
                rewardDialog.show();
                HttpManager.getUserInfo(null);
            }

            @Override
            public void onFail(String msg) {
                getBubbleas();
            }
        });
    }

    /**
     * On success the cycle starts over: the stored coin count, num, the video-seen flag and
     * isAccleac are all reset, and only the start button stays visible. On failure the server
     * message is shown as a toast and the bubbles are reloaded.
     */
    private void getCoinAward() {
        HttpManager.collectaward(new IResponseListener() {
            @Override
            public void onSuccess(String msg) {
                RewardDialog rewardDialog = new RewardDialog(mActivity, msg, null);
                rewardDialog.show();
                HttpManager.getUserInfo(null);
                preferencesUtils.putInt(SpConstant.SP_CAIJI_COIN_NUM, 0);
                tv_start_coin.setVisibility(View.VISIBLE);
                tv_watch_video.setVisibility(View.GONE);
                tv_get_video.setVisibility(View.GONE);
                ll_tip.setVisibility(View.GONE);
                num = 0;
                PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_CAIJI_VIDEO_SAWN, false);
                isAccleac = false;
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                getBubbleas();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        if (userInfo != null) {
            tv_gold.setText(userInfo.getGold() + "");
            getBubbleas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissonEvent event) {
        tv_wifi_name.setText("wifi:"+DeviceUtil.getSsid(mContext));
    }
}
