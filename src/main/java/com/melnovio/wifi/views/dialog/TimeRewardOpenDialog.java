/*
 * Shows a dialog with one open button that claims a timed reward by id. A click reports onCancel
 * to the listener, sends HttpManager.receiveTimeAward with the id and then closes this dialog.
 * When the server answers with code "200", a TimeRewardGetDialog opens on the same activity with
 * the returned data as its price. Other replies and failures show a toast instead. The id is fixed
 * at construction and read only when the button is clicked.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;

public class TimeRewardOpenDialog extends BaseDialog {
    private ImageView iv_open;
    private Dialog mDialog;
    private View mDialogView;
    private CommonDialogListener listener;
    /**
     * Reward id sent to receiveTimeAward; it is not checked for null or empty here.
     */
    private String id;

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
    public TimeRewardOpenDialog(Activity mActivity, String id, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        this.listener = listener;
        this.id = id;
        init();
    }

    @Override
    protected void init() {
        // A null or finishing activity leaves mDialog null, so show retries the build later.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mDialog == null) {
                mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogView = mActivity.getLayoutInflater().inflate(
                        R.layout.dialog_time_reward_open, null);
                mDialog.setContentView(mDialogView);
                iv_open = (ImageView) mDialogView.findViewById(R.id.iv_open);
                iv_open.setOnClickListener(this);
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
            // Width is the screen width less 30 dp on each side; height follows the content.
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
        // A click that AppUtil.isFastClick flags as too close to the previous one is dropped, so
        // one tap sends one claim.
        if (AppUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_open) {
            if (listener != null) {
                // The listener hears onCancel even though the click starts the claim; this class
                // never calls onSure.
                listener.onCancel();
            }
            HttpManager.receiveTimeAward(id, new IResponseListener() {
                @Override
                public void onSuccess(String json) {
                    // An empty body ends the callback with no toast and no result dialog.
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    CommonResponse<String> response = CommonResponse.fromJson(json, String.class);
                    // The code is compared as the string "200"; any other code shows the server
                    // message, and an unreadable reply shows none.
                    if (null != response && "200".equals(response.getCode())) {
                        // The result dialog gets no listener; its price text is the response data.
                        new TimeRewardGetDialog(mActivity, response.getData(), null).show();
                        // The dialog was already cancelled after the request was sent, so this
                        // only repeats that call.
                        cancle();
                    } else {
                        showToast(response != null ? response.getMessage() : "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    // Transport failures show their message as given.
                    TimeRewardOpenDialog.this.showToast(msg);
                }
            });
            // Runs after receiveTimeAward returns, so the dialog closes whether or not the reply
            // has arrived; the callbacks still use mActivity to show the next dialog or toast.
            cancle();
        }
    }
}
