/*
 * Shows a non-cancelable prompt from the permission_update layout whose only exit is the tv_open
 * button, which reports onSure to the listener and then closes the dialog.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;

public class PermissionDialog extends BaseDialog {

    private TextView tv_open;

    public PermissionDialog(Activity activity, CommonDialogListener listener) {
        mActivity = activity;
        this.listener = listener;
        init();
    }

    /**
     * Returns before touching any view when the activity is null or finishing, so tv_open stays
     * null; show() retries init only if mDialog is still null.
     */
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.permission_update, null);
        mDialog.setContentView(mDialogView);
        tv_open = (TextView) mDialogView.findViewById(R.id.tv_open);
        tv_open.setOnClickListener(this);
        // Back presses and outside taps are both disabled, so tv_open is the only way to close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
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
            case R.id.tv_open:
                if (listener != null) {
                    listener.onSure();
                }
                cancle();
                break;
        }
    }
}
