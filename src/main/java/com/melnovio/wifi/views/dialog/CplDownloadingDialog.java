/*
 * Shows a titleless dialog that displays an app name and has a single confirm button. The
 * constructor stores the activity, listener and name, then builds the views through init(). show()
 * rebuilds the dialog if it was never created, then sizes the window once it is on screen. A
 * confirm tap calls onSure and then cancels the dialog.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;

public class CplDownloadingDialog  extends BaseDialog {

    private String appName;

    public CplDownloadingDialog(Activity mActivity, String name,  CommonDialogListener listener){
        this.mActivity = mActivity;
        this.listener = listener;
        this.appName = name;
        init();
    }

    private Dialog mDialog;
    private View mDialogView;

    private TextView tv_name,tv_ok;



    private CommonDialogListener listener;
    public void setListener(CommonDialogListener listener){
        this.listener = listener;
    }

    /**
     * The dialog is built only while the activity is alive and no dialog exists yet, so repeated
     * calls do nothing. If the activity is finishing, mDialog stays null and show() has nothing to
     * display.
     */
    protected  void init(){
        if (mActivity != null && !mActivity.isFinishing() && mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_cpl_downloading, null);
            mDialog.setContentView(mDialogView);
            tv_name = mDialogView.findViewById(R.id.tv_name);
            // The name is copied into the view once, at build time, so appName must already be
            // set; the constructor assigns it before calling init().
            tv_name.setText(appName);
            tv_ok = mDialogView.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(this);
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
            // Window attributes are applied after show(). The width is the screen width minus 30dp
            // on each side: if dp2px turns 30dp into 90px, a 1080px screen gives 1080 - 180 =
            // 900px.
            p.width = DeviceUtil.getScreenIntWidth(mActivity) - DeviceUtil.dp2px(mActivity, 30) * 2;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            m.setAttributes(p);
        }
    }
    public void cancle(){
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
    public void onClick(View v) {
        // Any click for which AppUtil.isFastClick() is true is dropped before the id is checked.
        if(AppUtil.isFastClick()){
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_ok) {//确定
            if (listener != null) {
                listener.onSure();
            }
            // The listener runs before cancelling, so onSure still sees the dialog open.
            cancle();
        }
    }

    /**
     * Only onSure is ever called by this class; onCancel is declared but never invoked here.
     */
    public interface  CommonDialogListener {
        void onSure();

        void onCancel();
    }

}
