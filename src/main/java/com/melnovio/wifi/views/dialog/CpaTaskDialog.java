/*
 * Shows a task description with Cancel and OK buttons. The choice is reported through onCancel or
 * onSure, and then the dialog closes. init sets the text from desc once, so different text needs a
 * new instance.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;

public class CpaTaskDialog extends BaseDialog {

    private String desc;
    private TextView tv_ok;
    private TextView tv_content;
    private TextView tv_cancel;

    public CpaTaskDialog(Activity mActivity, String desc, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.desc = desc;
        init();
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_cpa_task, null);
        mDialog.setContentView(mDialogView);
        tv_content = (TextView) mDialogView.findViewById(R.id.tv_content);
        // desc appears as plain text, and a null leaves the view empty.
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

    @Override
    public void onClick(View v) {
        // When AppUtil.isFastClick reports a fast click, the tap is dropped before either listener
        // call and the dialog stays open.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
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
        // Closing comes after the listener call for either button, so listener code runs while the
        // dialog is still showing.
        cancle();
    }
}
