/*
 * Shows a two-button exit prompt that also holds a native view slot. OK goes to onSure and Cancel
 * goes to onCancel, through the listener passed to the constructor, and either one closes the
 * dialog afterwards. Unlike the sibling dialogs, init builds its own Dialog instead of filling in
 * the one from the base class.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.turntable.GrttNativeView;

public class AppQuitDialog extends BaseDialog {

    private CommonDialogListener listener;

    private TextView tv_cancel;
    private TextView tv_ok;
    private GrttNativeView gdt_native_view2;


    public AppQuitDialog(Activity mActivity, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        init();
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // This replaces the Dialog the base init just created, so the width applied there does not
        // carry over. The base show() sets the width again once the dialog appears.
        mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_app_exit, null);
        mDialog.setContentView(mDialogView);
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        gdt_native_view2 = (GrttNativeView) mDialogView.findViewById(R.id.gdt_native_view2);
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
        // Taps that AppUtil.isFastClick flags are ignored entirely. Otherwise the listener runs
        // first and the dialog closes afterwards, for either button and for any other view routed
        // here.
        if (!AppUtil.isFastClick()) {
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
            cancle();
        }

    }

}
