/*
 * Asks the user to confirm quitting a task, showing the desc text with cancel and OK buttons.
 * Cancel reports onCancel and OK reports onSure, and any click past the fast-click guard then
 * closes the dialog.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;

public class TaskQuitDialog extends BaseDialog {

    private TextView tv_cancel;
    private TextView tv_ok;
    private String desc;
    private TextView tv_content;
    /**
     * Declared in this class, so onClick reads this field rather than an inherited one.
     */
    private CommonDialogListener listener;

    public TaskQuitDialog(Activity activity, String desc, CommonDialogListener listener) {
        mActivity = activity;
        this.listener = listener;
        this.desc = desc;
        init();
    }

    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Replaces the dialog from super.init() with a new one that uses the transparent frame
        // style, so every setting below applies to this instance.
        mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        //去掉顶部title
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_task_quit, null);
        // Window features such as the no-title flag must be requested before setContentView, which
        // is why this call comes after that request.
        mDialog.setContentView(mDialogView);
        tv_content = (TextView) mDialogView.findViewById(R.id.tv_content);

        tv_content.setText(desc);

        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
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
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onSure();
                }
                break;
        }
        // Closes after either button, so the listener runs while the dialog is still showing.
        cancle();
    }
}
