/*
 * Shows a new-user reward amount and unit under a pulsing header image. init() uses BaseDialog's
 * dialog, inflates the content, starts the pulse and creates the ad managers, preloading the
 * rewarded video. OK reports onSure and shows that video. The "more" view, revealed after a delay,
 * requests an interstitial ad and opens MainActivity with a TASK extra. authorization() fetches
 * platform user info through UMShareAPI and sends the ids, name and avatar to
 * HttpManager.bindWeChat.
 */
package com.melnovio.wifi.views.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.MainActivity;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.turntable.InteractionManager;
import com.melnovio.wifi.views.turntable.RewardVideoManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class NewUserRewardDialog extends BaseDialog {

    public NewUserRewardDialog(Activity mActivity, String reward,String unit,CommonDialogListener listener){
        this.mActivity = mActivity;
        this.listener = listener;
        this.reward = reward;
        this.unit = unit;
        init();
    }

    private ImageView iv_top;
    private TextView tv_reward,tv_unit,tv_ok,tv_more;

    private String reward,unit;

    private RewardVideoManager mRewardVideoManager;
    private InteractionManager mInteractionManager;

    protected  void init(){
        super.init();
        if (mActivity != null && !mActivity.isFinishing() ) {
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_new_user_reward, null);
            // mDialog must already exist after super.init(), because setContentView is called on
            // it without a null check.
            mDialog.setContentView(mDialogView);
            tv_reward = mDialogView.findViewById(R.id.tv_reward);
            tv_unit = mDialogView.findViewById(R.id.tv_unit);
            tv_reward.setText(reward);
            tv_unit.setText(unit);
            tv_ok = mDialogView.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(this);
            iv_top = mDialogView.findViewById(R.id.iv_top);

            // y轴
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iv_top, "scaleY", 0.9f, 1.1f, 0.9f);
            scaleYAnimator.setDuration(3000);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环

            // x轴
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iv_top, "scaleX", 0.9f, 1.2f, 0.9f);
            scaleXAnimator.setDuration(3000);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环


            // 组合
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(scaleYAnimator).with(scaleXAnimator);
            // AnimatorSet.setDuration overrides the child durations; here it sets the same 3000ms
            // each child already has.
            animatorSet.setDuration(3000);
            // The pulse starts when the dialog is built in the constructor, before show() is
            // called.
            animatorSet.start();
            tv_more = mDialogView.findViewById(R.id.tv_more);
            tv_more.setOnClickListener(this);

            //初始化激励视频广告和插屏广告
            mRewardVideoManager = new RewardVideoManager(mActivity);
            // The video ad is requested at build time so that showAd() on OK has something loaded.
            // The interstitial manager below is only created here, and its load happens on the
            // "more" click.
            mRewardVideoManager.loadAd();
            mInteractionManager = new InteractionManager(mActivity);
        }
    }
    public void show(){
        if(mDialog == null){
            init();
        }
        super.show();

        // tv_more becomes visible 5 * 1000 = 5000ms after show(). Each show() posts another such
        // runnable, unless no view was built.
        if (tv_more == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     // The runnable makes tv_more visible even if the dialog has
                                     // been cancelled within the 5 seconds.
                                     tv_more.setVisibility(View.VISIBLE);
                                 }
                             }
                , 5*1000);
    }
    public void onClick(View v) {
        if(AppUtil.isFastClick()){
            return;
        }
        int i = v.getId();
        // On OK, onSure runs first and then the rewarded video is shown. The "more" branch
        // requests a 300 × 300 express ad and immediately starts MainActivity.
        if (i == R.id.tv_ok) {//领取
            if (listener != null) {
                listener.onSure();
            }
            //显示激励视频广告
            mRewardVideoManager.showAd();
        }else if(i == R.id.tv_more){//更多
            //显示插屏广告
            mInteractionManager.loadExpressAd("YOUR_AD_SLOT_ID", 300, 300, new RewardVideoManager.loadAdListener() {
                // All four ad callbacks are empty, so whether the ad loads or fails does not
                // change what the click does next.
                @Override
                public void onLoadSuccess() {
                }
                @Override
                public void onLoadFail() {
                }
                @Override
                public void onClose() {
                }
                @Override
                public void onCLick() {
                }
            });

            Intent intent = new Intent(mActivity, MainActivity.class);
            // The intent carries the boolean extra TASK = true, and MainActivity is started
            // without waiting for the ad request.
            intent.putExtra("TASK", true);
            mActivity.startActivity(intent);

        }
        // Every click that passes the fast-click check ends here, so both branches close the
        // dialog.
        cancle();
    }

    /**
     * The user-info request runs through UMShareAPI for the given platform, and each outcome is
     * reported to the listener below.
     */
    private void authorization(SHARE_MEDIA platform){
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                MyLog.i("YTT","onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                MyLog.i(TAG,"onComplete 授权完成");
                // Map.get returns null for any key missing from data, and such nulls are passed
                // straight on. Only unionid, openid, name and profile_image_url are sent to
                // bindWeChat, with an empty string as the last argument.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                String profile_image_url = data.get("profile_image_url");
                MyLog.i(TAG,"openid="+openid);
                MyLog.i(TAG,"unionid="+unionid);
                MyLog.i(TAG,"nickname="+name);
                //绑定微信
                HttpManager.bindWeChat(unionid,openid,name,profile_image_url,"");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // A failure is only logged with the throwable's message, and nothing is retried or
                // bound.
                MyLog.i(TAG,"onComplete 授权失败:"+t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                MyLog.i(TAG,"onComplete 授权取消");
            }
        });
    }
}
