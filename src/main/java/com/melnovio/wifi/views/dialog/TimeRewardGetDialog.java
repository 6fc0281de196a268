/*
 * Shows a reward-result dialog with a price text and one acknowledge button, built once per
 * instance by init. The constructor stores the activity, price and listener before building, so
 * the price must be given at construction; changing the field later does not update the text.
 * Building also creates a RewardVideoManager and starts loading its ad. Every dismissal of the
 * dialog, by the button or any other way, then calls showAd on that manager.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.views.turntable.RewardVideoManager;

public class TimeRewardGetDialog extends BaseDialog {
    private ImageView iv_know;
    private Dialog mDialog;
    private View mDialogView;
    private TextView tv_price;
    private String price;
    private RewardVideoManager mRewardVideoManager;
    /**
     * May be null; onClick then only closes the dialog.
     */
    private CommonDialogListener listener;

    public interface CommonDialogListener {
        void onSure();
        void onCancel();
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 构造方法
     *
     * @param mActivity
     * @param listener
     */
    public TimeRewardGetDialog(Activity mActivity, String price, CommonDialogListener listener) {
        this.mActivity = mActivity;
        // mContext holds the application context and is used here only for the screen measurements
        // in show.
        this.mContext = mActivity.getApplicationContext();
        this.listener = listener;
        this.price = price;
        init();
    }

    @Override
    protected void init() {
        // A null or finishing activity leaves mDialog null; show then calls init again, which
        // still builds nothing if the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mDialog == null) {
                mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogView = mActivity.getLayoutInflater().inflate(
                        R.layout.dialog_time_reward_get, null);
                mDialog.setContentView(mDialogView);
                iv_know = (ImageView) mDialogView.findViewById(R.id.iv_know);
                tv_price = (TextView) mDialogView.findViewById(R.id.tv_price);
                tv_price.setText(price);
                iv_know.setOnClickListener(this);
                mRewardVideoManager = new RewardVideoManager(mActivity);
                // Loading starts when the dialog is built, so the ad has the whole time the dialog
                // is open to get ready before onDismiss asks to show it.
                mRewardVideoManager.loadAd();
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mRewardVideoManager.showAd();
                    }
                });
            }
        }
    }

    @Override
    public void show() {
        if(mDialog == null) {
            init();
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Leaves a 30 dp margin on each side: if the screen is 1080 px wide and dp2px gives 90
            // px for 30 dp, the width is 1080 - 180 = 900 px.
            lp.width = DeviceUtil.getScreenIntWidth(mContext) - 2 * DeviceUtil.dp2px(mContext, 30.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void cancle() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_know) {
            if (listener != null) {
                // The button reports onCancel, not onSure; onSure is never called from this class.
                // The cancel that follows fires the dismiss listener, which shows the reward
                // video.
                listener.onCancel();
            }
            cancle();
        }
    }
}
