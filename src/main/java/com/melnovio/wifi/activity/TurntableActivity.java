/*
 * Runs the lottery-wheel screen. A draw tap reports a monitor event, lowers the local remaining
 * count and advances the progress bar. It then asks TurntableModel for an award and spins
 * TurntableView to pointer 2 for a gift or pointer 3 for anything else. When the wheel's
 * RotateListener fires, a gift leads to an interstitial ad load and any other award opens the
 * reward dialog; both paths then re-fetch the wheel info. getTurntableInfo feeds
 * dealTurntableResult, which rewrites the counters, chest images, milestone points and shake
 * animations. In auto mode the draw button is clicked again after the ad or dialog closes, while
 * isRunning blocks overlapping spins.
 */
package com.melnovio.wifi.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.TurntableAwardBean;
import com.melnovio.wifi.bean.TurntableExtraAwardBean;
import com.melnovio.wifi.bean.TurntableInfoBean;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.utils.AnimUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.TurntableView;
import com.melnovio.wifi.views.dialog.TurntableRewardDialog;
import com.melnovio.wifi.views.turntable.InteractionManager;
import com.melnovio.wifi.views.turntable.JRTTNativeView2;
import com.melnovio.wifi.views.turntable.RewardVideoManager;
import com.melnovio.wifi.views.turntable.TurntableModel;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class TurntableActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "TurntableActivity";
    private TurntableView mTurntableView;

    private ImageView mLotteryDraw;//抽奖按钮
    private ProgressBar mProgressLottery;//抽奖进度条
    private TextView mLotteryLeft;//剩余抽奖次数
    private ToggleButton mToggleButtonAuto;//自动开关

    private TextView mTreasureChest1;//点1
    private TextView mTreasureChest2;//点2
    private TextView mTreasureChest3;//点3
    private TextView mTreasureChest4;//点4

    private ImageView mImageGift1;//礼物显示位置1
    private ImageView mImageGift2;//礼物显示位置2
    private ImageView mImageGift3;//礼物显示位置3
    private ImageView mImageGift4;//礼物显示位置4

    private RelativeLayout rl_back;//回退按钮

    private JRTTNativeView2 gdt_native_view;

    private List<GifImageView> giftList;

    private TurntableModel mTurntableModel;
    /**
     * Last award returned by getTurntableAward; the rotation callback reads its id, rate and gold,
     * so it must be set before rotate() is called.
     */
    private TurntableAwardBean mTurntableAwardBean;
    /**
     * Last successful wheel info; getTreasureChestReward checks chest states against it, so chest
     * taps do nothing until the first fetch succeeds.
     */
    private TurntableInfoBean mTurntableInfoBean;

    private ImageView iv_point1;
    private ImageView iv_point2;
    private ImageView iv_point3;
    private ImageView iv_point4;

    /**
     * True from the start of a spin until the wheel reports its stop or the award request fails;
     * turnTableRun ignores taps while it is set.
     */
    private boolean isRunning = false;
    /**
     * Set from the award type just before rotate(), then read when the rotation ends to choose
     * between the gift ad and the reward dialog.
     */
    private boolean isGift; //是否是礼物

    /**
     * Milestone draw counts in extralist order; setCustomProgress uses them only when there are at
     * least four.
     */
    private ArrayList<Integer> mProgressList = new ArrayList<>();//存放进度条的宝箱数量
    /**
     * Animators started with infinite repeat; endShakes ends them and empties the list.
     */
    private List<ObjectAnimator> mShakeList = new ArrayList<>();//正在抖动的宝箱动画

    /**
     * Both counters are overwritten from the server on each info refresh; turnTableRun adjusts
     * them locally in between.
     */
    private int remainNum = 0;//剩余抽奖次数
    private int lotteryNum = 0;//已抽奖次数
    private int mAwardNum;//现金或者加速包数量

    private InteractionManager mInteractionManager;//激励插屏广告管理类
    private RewardVideoManager mRewardVideoManager;//激励视频广告管理类
    /**
     * Set true when a reward video loads and false when it fails or is closed; decides whether the
     * reward dialog gets the award id and video manager.
     */
    private boolean isRewardVideoCached;
    private TurntableRewardDialog mTurntableRewardDialog;
    /**
     * Set in onPause and cleared in onResume; the dialog's dismiss callback only auto-draws while
     * it is false.
     */
    private boolean isOnPause;
    /**
     * Starts true and then mirrors the auto toggle.
     */
    private boolean isAuto = true;//是否自动点击抽奖

    private int mAllTimes = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turntable);
        initViews();
        initListener();
        initData();
    }
    /**
     * 自动抽奖滚动
     */
    public void turntableClickTurn(){
        MyLog.i("turntableClickTurnLog", "自动点击isAuto ="+ isAuto+" !mTurntableRewardDialog.isDialogShowing()="+ !mTurntableRewardDialog.isDialogShowing());
        if(isAuto && !mTurntableRewardDialog.isDialogShowing()){
            MyLog.i("turntableClickTurnLog", "自动点击");
            mLotteryDraw.callOnClick();
        }
    }
    /**
     * Looks up all widgets and starts the native ad view straight away.
     */
    private void initViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mLotteryLeft = findViewById(R.id.tv_lottery_left);
        mToggleButtonAuto = findViewById(R.id.rb_auto);
        mProgressLottery = findViewById(R.id.pb_lottery);
        mLotteryDraw = findViewById(R.id.iv_lottery_draw);

        mTurntableView = findViewById(R.id.zpan);

        mImageGift1 = findViewById(R.id.iv_gift1);
        mImageGift2 = findViewById(R.id.iv_gift2);
        mImageGift3 = findViewById(R.id.iv_gift3);
        mImageGift4 = findViewById(R.id.iv_gift4);

        mTreasureChest1 = findViewById(R.id.tv_treasure_chest1);
        mTreasureChest2 = findViewById(R.id.tv_treasure_chest2);
        mTreasureChest3 = findViewById(R.id.tv_treasure_chest3);
        mTreasureChest4 = findViewById(R.id.tv_treasure_chest4);

        gdt_native_view = findViewById(R.id.gdt_native_view);
        gdt_native_view.showAD(this);

        iv_point1 = findViewById(R.id.iv_point1);
        iv_point2 = findViewById(R.id.iv_point2);
        iv_point3 = findViewById(R.id.iv_point3);
        iv_point4 = findViewById(R.id.iv_point4);
    }

    private void initListener() {
        rl_back.setOnClickListener(this);

        mTurntableView.setListener(new TurntableView.RotateListener() {
            @Override
            public void value(String strAngle) {
                isRunning = false;
                MyLog.i(TAG, "sssss:" + strAngle);
                if (isGift) {
                    //加载礼物插屏广告
                    mInteractionManager.loadExpressAd("YOUR_AD_CODE_ID", 300, 300, new RewardVideoManager.loadAdListener() {
                        @Override
                        public void onLoadSuccess() {

                        }

                        @Override
                        public void onLoadFail() {
                            turntableClickTurn();
                        }

                        @Override
                        public void onClose() {
                            // Auto mode continues after the gift ad closes or fails to load, and
                            // only if no reward dialog is covering the screen.
                            if(isAuto && !mTurntableRewardDialog.isDialogShowing()){
                                MyLog.i("turntableClickTurnLog", "自动点击");
                                mLotteryDraw.callOnClick();
                            }
                        }

                        @Override
                        public void onCLick() {

                        }
                    });
                } else {//提示加速包和广告
                    // For non-gift awards the dialog offers the award id, rate and video manager
                    // only when a video is cached; otherwise it gets an empty id.
                    mTurntableRewardDialog.setmRewardNum(mAwardNum);
                    if (isRewardVideoCached){
                        mTurntableRewardDialog.setmAwardId(""+mTurntableAwardBean.getAwardId(),mTurntableAwardBean.getRate(),mRewardVideoManager);
                    }else {
                        mTurntableRewardDialog.setmAwardId("");
                    }
                    mTurntableRewardDialog.show();
                    // The reward number is set again after show() to the award's gold.
                    mTurntableRewardDialog.setmRewardNum(mTurntableAwardBean.getAwardGold());
                    // 上报转盘监控 类型：2
                    HttpManager.turntableMonitor(2, "" , null);
                }
                // Runs for both branches, so counters and chests refresh after every spin.
                getTurntableInfo();
            }
        });

        mLotteryDraw.setOnClickListener(this);

        // Only changes the flag; a spin already in progress finishes, and chaining stops at the
        // next callback.
        mToggleButtonAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //自动抽奖滚动
                isAuto = b;
            }
        });

        // Each chest image goes through onClick to claim its 1-based milestone.
        mImageGift1.setOnClickListener(this);
        mImageGift2.setOnClickListener(this);
        mImageGift3.setOnClickListener(this);
        mImageGift4.setOnClickListener(this);
    }

    private void initData() {

        mTurntableRewardDialog = new TurntableRewardDialog(mActivity);
        // When the reward dialog is dismissed, auto mode draws again unless the activity is paused
        // or another dialog is showing.
        mTurntableRewardDialog.setiDismiss(new TurntableRewardDialog.IDismiss() {
            @Override
            public void ondismiss() {
                if (!isOnPause){//不在onpause的时候
                    if(isAuto && !mTurntableRewardDialog.isDialogShowing()){
                        mLotteryDraw.callOnClick();
                    }
                }
            }
        });

        giftList = new ArrayList<>();
        mInteractionManager = new InteractionManager(mActivity);
        mRewardVideoManager = new RewardVideoManager(mActivity);
        mTurntableModel = new TurntableModel();

    }

    /**
     * Checks remainNum before isRunning, so at zero the limit toast shows even during a spin.
     */
    private void turnTableRun() {
        MyLog.i(TAG, "turntableClickTurnLog turnTableRun");
        if (remainNum <= 0) {
            MyLog.i(TAG, "turnTableRun 今天已达上限");
            showToast("今天已达上限");
            return;
        }
        if (!isRunning) {
            MyLog.i(TAG, "turntableClickTurnLog turnTableRun !isRunning");
            // lotteryNum is raised before the server answers so the bar moves at once;
            // setCustomProgress still writes the old remainNum, which the next line replaces.
            // Example: remain 3, drawn 7 gives drawn 8 and label "2".
            setCustomProgress(++lotteryNum);
            isRunning = true;
            mLotteryLeft.setText("" + (--remainNum));
            // A video is preloaded on each spin without a cached one, so the dialog can offer it
            // once the wheel stops; monitor type 100 marks that load.
            if (!isRewardVideoCached) {//没有视频时加载视频
                // 上报转盘监控 类型：100
                HttpManager.turntableMonitor(100, "" , null);

                mRewardVideoManager.loadAd(new RewardVideoManager.loadAdListener() {
                    @Override
                    public void onLoadSuccess() {
                        isRewardVideoCached = true;
                        Log.e("hyw", "video onLoadSuccess");

                    }

                    @Override
                    public void onLoadFail() {
                        isRewardVideoCached = false;
                        Log.e("hyw", "video onLoadFail");

                    }

                    // A closed video counts as watched here: the cache is spent and the dialog is
                    // asked for the doubled reward.
                    @Override
                    public void onClose() {
                        Log.e("hyw", "video onClose");
                        isRewardVideoCached = false;
                        mTurntableRewardDialog.getDoubleReward();

                    }

                    @Override
                    public void onCLick() {
                        // 上报转盘监控 类型：300
                        HttpManager.turntableMonitor(300, "" , null);
                    }
                });
            }
            // Award type 1 is a gift and stops the pointer at position 2. Every other type stops
            // it at position 3. A null award or a failure leaves the wheel still, allows the next
            // spin and re-fetches the counters.
            mTurntableModel.getTurntableAward(new IResponseDataListener<TurntableAwardBean>() {
                @Override
                public void onSuccess(TurntableAwardBean turntableAwardBean) {
                    MyLog.e("hyw", "TurntableAwardBean:" + turntableAwardBean);
                    if (turntableAwardBean == null) {
                        onFail("");
                    } else {
                        mTurntableAwardBean = turntableAwardBean;
                        if (1 == turntableAwardBean.getAwardType()) {//礼物
                            isGift = true;
                            mTurntableView.rotate(2);//新的指针位置
                        } else {//加速包和现金
                            mTurntableView.rotate(3);//加速包和现金角度

                            isGift = false;
                        }
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    isRunning = false;
                    showToast(errorMessage);
                    getTurntableInfo();
                }
            });
        }
    }

    /**
     * Writes up to four milestone labels; a shorter list leaves later labels unchanged and an
     * empty list changes nothing.
     */
    private void updateProgressView() {
        if (mProgressList.size() > 0) {
            mTreasureChest1.setText("" + String.valueOf(mProgressList.get(0)));
            if (mProgressList.size() > 1) {
                mTreasureChest2.setText("" + String.valueOf(mProgressList.get(1)));
            }

            if (mProgressList.size() > 2) {
                mTreasureChest3.setText("" + String.valueOf(mProgressList.get(2)));
            }

            if (mProgressList.size() > 3) {
                mTreasureChest4.setText("" + String.valueOf(mProgressList.get(3)));
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_lottery_draw://抽奖按钮
                // 上报转盘监控 类型：1
                HttpManager.turntableMonitor(1, "" , null);
                turnTableRun();
                break;
            case R.id.iv_gift1://礼物领取1
                getTreasureChestReward(1);
                break;
            case R.id.iv_gift2://礼物领取2
                getTreasureChestReward(2);
                break;
            case R.id.iv_gift3://礼物领取3
                getTreasureChestReward(3);
                break;
            case R.id.iv_gift4://礼物领取4
                getTreasureChestReward(4);
                break;

            case R.id.rl_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 处理转盘信息
     */
    private void dealTurntableResult(TurntableInfoBean data) {
        MyLog.i(TAG, "turntableClickTurnLog dealTurntableResult");
        if(null == data){
            MyLog.i(TAG,"TurntableResultData DATA 为空");
            return;
        }
        remainNum = data.getRemainNum();
        lotteryNum = data.getLotteryNum();
        // The remaining count is shown at once, before the milestones are rebuilt.
        mAllTimes = remainNum + lotteryNum;
        mLotteryLeft.setText("" + remainNum);

        List<TurntableInfoBean.ExtralistBean> extralist = data.getExtralist();

        // The list is cleared and refilled on each refresh so setCustomProgress always maps
        // against the current milestones. The shaking chests are stopped upright and shaken
        // again below only while they are still claimable.
        mProgressList.clear();
        endShakes();
        for (int i = 0;i < extralist.size();i++){
            TurntableInfoBean.ExtralistBean bean = extralist.get(i);
            mProgressList.add(bean.getMatchTimes());
            // The point image is reset for each entry: state 0 keeps it unreached, states 1 and 2
            // mark it reached, and only state 2 shows the opened chest. Entries past index 3 still
            // go into mProgressList but change no view.
            int pointRes = R.drawable.point_unreached;
            switch (i){
                //   0未达成,1可领取,2已领取
                case 0:
                    int giftNum1 = R.drawable.turntable_gift1;
                    if(bean.getState() == 2){
                        giftNum1 = R.drawable.turntable_gift_open1;
                    }
                    mImageGift1.setImageResource(giftNum1);
                    if(bean.getState()!=0){
                        pointRes = R.drawable.point_reached;
                    }
                    iv_point1.setImageResource(pointRes);
                    if(bean.getState()==1){
                        // Claimable chests shake until the next refresh or destroy.
                        ObjectAnimator objectAnimator = AnimUtil.sharkAround(mImageGift1);
                        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimator.start();
                        mShakeList.add(objectAnimator);
                    }
                    break;
                case 1:
                    int giftNum2 = R.drawable.turntable_gift2;
                    if(bean.getState() == 2){
                        giftNum2 = R.drawable.turntable_gift_open2;
                    }
                    mImageGift2.setImageResource(giftNum2);
                    if(bean.getState()!=0){
                        pointRes = R.drawable.point_reached;
                    }
                    iv_point2.setImageResource(pointRes);
                    if(bean.getState()==1){
                        ObjectAnimator objectAnimator = AnimUtil.sharkAround(mImageGift2);
                        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimator.start();
                        mShakeList.add(objectAnimator);
                    }
                    break;
                case 2:
                    int giftNum3 = R.drawable.turntable_gift3;
                    if(bean.getState() == 2){
                        giftNum3 = R.drawable.turntable_gift_open3;
                    }
                    mImageGift3.setImageResource(giftNum3);
                    if(bean.getState()!=0){
                        pointRes = R.drawable.point_reached;
                    }
                    iv_point3.setImageResource(pointRes);
                    if(bean.getState()==1){
                        ObjectAnimator objectAnimator = AnimUtil.sharkAround(mImageGift3);
                        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimator.start();
                        mShakeList.add(objectAnimator);
                    }
                    break;
                case 3:
                    int giftNum4 = R.drawable.turntable_gift4;
                    if(bean.getState() == 2){
                        giftNum4 = R.drawable.turntable_gift_open4;
                    }
                    mImageGift4.setImageResource(giftNum4);
                    if(bean.getState()!=0){
                        pointRes = R.drawable.point_reached;
                    }
                    iv_point4.setImageResource(pointRes);
                    if(bean.getState()==1){
                        ObjectAnimator objectAnimator = AnimUtil.sharkAround(mImageGift4);
                        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimator.start();
                        mShakeList.add(objectAnimator);
                    }
                    break;
            }
        }
        // The labels and bar are redrawn from the server's lotteryNum, replacing the local
        // increment made in turnTableRun.
        updateProgressView();
        setCustomProgress(lotteryNum);
    }

    /**
     * 领取宝箱奖励  参数说明：序号1到4
     *
     * @param i
     */
    private void getTreasureChestReward(final int i) {
        // 上报转盘监控 类型：7
        HttpManager.turntableMonitor(7, "" , null);
        if (mTurntableInfoBean == null) {
            return;
        }
        Log.e("hyw", "mTurntableInfoBean:" + mTurntableInfoBean.toString());
        List<TurntableInfoBean.ExtralistBean> extraList = mTurntableInfoBean.getExtralist();
        TurntableInfoBean.ExtralistBean bean = extraList.get(i-1);
        if(bean.getState()==2){
            showToast("已领取过奖励");
            return;
        }
        if(bean.getState() == 0){
            showToast("条件不满足");
            return;
        }

        mTurntableModel.getTurntableExtraAward(i, new IResponseDataListener<TurntableExtraAwardBean>() {
            @Override
            public void onSuccess(TurntableExtraAwardBean turntableExtraAwardBean) {
                // A successful claim shows the gold with an empty award id, reports type 6 with
                // the chest index and re-fetches info so the chest turns opened; a null body does
                // nothing.
                if (turntableExtraAwardBean != null) {
                    mTurntableRewardDialog.setmRewardNum(turntableExtraAwardBean.getGold());
                    mTurntableRewardDialog.setmAwardId("");
                    mTurntableRewardDialog.show();
                    // 上报转盘监控 类型：6
                    HttpManager.turntableMonitor(6, "" + i, null);
                    getTurntableInfo();
                }
            }

            @Override
            public void onFail(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
        //拉取转盘信息
        getTurntableInfo();
    }

    /**
     * 拉取转盘信息
     */
    private void getTurntableInfo() {
        mTurntableModel.getTurntableInfo(new IResponseDataListener<TurntableInfoBean>() {
            @Override
            public void onSuccess(TurntableInfoBean turntableInfoBean) {
                MyLog.i(TAG, "getTurntableInfo onSuccess:" + turntableInfoBean);
                if (turntableInfoBean != null) {
                    mTurntableInfoBean = turntableInfoBean;
                    dealTurntableResult(mTurntableInfoBean);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                MyLog.i(TAG, "getTurntableInfo onFail:" + errorMessage);
            }
        });
    }

    /**
     * Maps a draw count onto a 0 to 100 bar where each of the four milestones fills a quarter.
     * Without four milestones it uses fixed limits 5, 30, 60 and 100: 3 gives 15, 10 gives 30, 40
     * gives (int)(10*100/120)+50 = 58. With milestones 5, 20, 50, 100, a count of 12 gives
     * 25*7/15+25 ≈ 36.7. The final cast truncates it to 36.
     */
    private void setCustomProgress(double progress){

        // Refreshes the remaining label with whatever remainNum holds at this moment.
        mLotteryLeft.setText("" + remainNum);
        MyLog.i(TAG, "progress:" + progress);
        //4个点的进度
        // 1-5 5-30 30-60 60-100
        if(mProgressList ==null || mProgressList.size() < 4){//没有获取到 进度点
            if(progress <=5){
                progress = progress*5;
            }else if(progress <=30){
                progress = progress-5 +25;
            }else if(progress <=60){
                progress = (int)((progress -30)*(100.0/120)) + 50;
            }else if(progress <=100){
                progress = (int)((progress -60)*(100.0/160)) + 75;
            }
        }else if(mProgressList.size() > 0){
            int point1 = mProgressList.get(0);
            int point2 = mProgressList.get(1);
            int point3 = mProgressList.get(2);
            int point4 = mProgressList.get(3);
            if (progress <= point1) {
                progress = 25*progress/point1;

            } else if (progress <= point2) {
                progress = 25*(progress - point1)/ (point2 - point1) + 25;

            } else if (progress <= point3) {
                progress = 25*(progress - point2)/ (point3 - point2) + 50;

            }   else {
                progress = 25*(progress - point3) / (point4- point3) + 75;
            }

        }
        MyLog.i(TAG, "progress2:" + progress);
        mProgressLottery.setProgress((int)progress);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "TurnTableActivity onDestory");
        endShakes();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the dialog's dismiss callback skip auto drawing while the screen is in the
        // background.
        isOnPause = true;
    }

    public void showScreenTableAds() {
    }

    /**
     * end() moves each animator to its final value before the list is emptied, so the next refresh
     * starts with no shakes.
     */
    private void endShakes() {
        for (ObjectAnimator objectAnimator : mShakeList) {
            objectAnimator.end();
        }
        mShakeList.clear();
    }
}
