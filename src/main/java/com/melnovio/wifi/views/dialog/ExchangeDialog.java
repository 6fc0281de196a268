/*
 * Shows a price in a titleless dialog and plays an entry animation when it appears. show() pushes
 * the reward panel down 120dp almost at once. About 100ms later it rotates the whole dialog view
 * in 3D, and when that rotation starts the panel slides back up 120dp over one second. Tapping the
 * "know" image reports onCancel and closes the dialog. Toasts are shown directly on the main
 * thread and otherwise posted through mHandler.
 */
package com.melnovio.wifi.views.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.views.Rotate3dAnimation;

public class ExchangeDialog extends BaseDialog {

    public ExchangeDialog(Activity mActivity, String price,  CommonDialogListener listener){
        this.mActivity = mActivity;
        // The application context is used for sizing and toasts, so those calls do not hold on to
        // the activity.
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        this.price = price;
        init();
    }

    private Dialog mDialog;
    private View mDialogView;

    private TextView tv_price;
    private ImageView iv_know;
    private RelativeLayout rl_reward;

    //旋转动画
    private Rotate3dAnimation rotation;
    //动画监听
    private StartNextRotate startNext;

    private String price;

    private CommonDialogListener listener;
    public void setListener(CommonDialogListener listener){
        this.listener = listener;
    }

    protected  void init(){
        // The guard builds the dialog only once, and only while the activity is not finishing.
        // rl_reward therefore stays null whenever no dialog was built.
        if (mActivity != null && !mActivity.isFinishing() && mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_exchange, null);
            mDialog.setContentView(mDialogView);
            iv_know = mDialogView.findViewById(R.id.iv_know);
            tv_price = mDialogView.findViewById(R.id.tv_price);
            tv_price.setText(price);
            iv_know.setOnClickListener(this);
            rl_reward = mDialogView.findViewById(R.id.rl_reward);
        }
    }

    public void show(){
        if(mDialog == null){
            init();
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            //设置dialog大小
            Window m=mDialog.getWindow();
            //对话框大小
            WindowManager.LayoutParams p=m.getAttributes();
            // The width is the screen width minus 30dp per side, the same rule the other dialogs
            // use.
            p.width = DeviceUtil.getScreenIntWidth(mContext) - DeviceUtil.dp2px(mContext, 30) * 2;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            m.setAttributes(p);
        }

        // The animation sequence runs on every show() call that has a built view, even if the
        // dialog was already showing.
        if(rl_reward != null){
            // The offsets are relative to the current translation, so the down and up moves cancel
            // out. Starting at 0 and with 120dp = 360px, the panel goes 0 → 360 here and 360 → 0
            // when the rotation starts.
            float value = rl_reward.getTranslationY();
            //向下移动120dp
            ObjectAnimator animate = ObjectAnimator.ofFloat(rl_reward, "translationY", value,value + DeviceUtil.dip2px(mContext, 120));
            // A 10ms duration makes the downward move effectively instant, hiding the panel's
            // start position before the rotation.
            animate.setDuration(10);
            animate.start();

            // The rotation starts 100ms later, after the 10ms move has ended. startRotation reads
            // the view's width and height, and these are 0 until the view has been laid out.
            mHandler.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         startRotation(-110f, 0f);
                                     }
                                 }
                    ,100);
        }
    }

    /**
     * show() passes -110f as end and 0f as start, and the two values reach Rotate3dAnimation in
     * that order.
     */
    private void startRotation(float end, float start){
            /*
             * 构造3D旋转动画对象，旋转中心为对话框视图的中心
             */
        float width = mDialogView.getWidth() / 2.0f;
        // The pivot is the centre of the dialog view: a 900×600 view rotates about (450, 300).
        float height = mDialogView.getHeight() / 2.0f;
        // setFillAfter(true) below keeps the final rotation after the 500ms run, and a new
        // listener is attached for each run.
        rotation = new Rotate3dAnimation(end, start, width,
                height, 0, true);
            /*
             * 设置动画执行时间
             */
        rotation.setDuration(500);

            /*
             * 设置保持动画结束时的状态
             */
        rotation.setFillAfter(true);
            /*
             * 设置一个线性插值器
             */
        rotation.setInterpolator(new LinearInterpolator());

            /*
             * 初始化动画监听对象
             */
        startNext = new StartNextRotate();

            /*
             * 为动画设置监听
             */
        rotation.setAnimationListener(startNext);

            /*
             * 启动动画
             */
        mDialogView.startAnimation(rotation);
    }

    /**
     * 监听动画执行过程
     */
    private class StartNextRotate implements Animation.AnimationListener{

        /**
         * The end of the rotation is only logged, and nothing further is triggered.
         */
        public void onAnimationEnd(Animation animation) {
            Log.d(TAG, "onAnimationEnd......");

        }

        public void onAnimationRepeat(Animation animation) {


        }

        /**
         * The upward slide starts together with the rotation and lasts 1000ms, so it overlaps the
         * 500ms rotation. It reads the translation at that moment, which is the value left by the
         * downward move.
         */
        public void onAnimationStart(Animation animation) {
            float value = rl_reward.getTranslationY();
            //向上移动120dp
            ObjectAnimator animate = ObjectAnimator.ofFloat(rl_reward, "translationY", value,value - DeviceUtil.dip2px(mContext, 120));
            animate.setDuration(1000);
            animate.start();
        }
    }

    public void cancle(){
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
    public void onClick(View v) {
        if(AppUtil.isFastClick()){
            return;
        }
        int i = v.getId();
        // iv_know is the only view given a click listener here, so this dialog reports onCancel
        // and never onSure.
        if (i == R.id.iv_know) {//取消
            if (listener != null) {
                listener.onCancel();
            }
            cancle();
        }
    }

    @Override
    protected void showToast(final String msg) {
        // The current thread is compared with the main looper's thread. Off the main thread the
        // toast is posted to mHandler instead of being created directly.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public interface  CommonDialogListener {
        void onSure();
        void onCancel();
    }

}
