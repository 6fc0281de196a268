/*
 * Shows the rules layout in a dialog that closes only through iv_close, which reports onCancel
 * before cancelling; tv_cancel is looked up but gets no click listener.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;

public class RuleDialog extends BaseDialog {

    private TextView tv_cancel;

    public RuleDialog(Activity activity, CommonDialogListener listener) {
        mActivity = activity;
        // This runs before init's null check, so the activity must be non-null here.
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        init();
    }

    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_rule, null);
        mDialog.setContentView(mDialogView);
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        // Unlike the other dialogs in this package, init sets no cancelable flags here, so back
        // and outside-tap behaviour is whatever the base setup leaves.
        mDialogView.findViewById(R.id.iv_close).setOnClickListener(this);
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
            case R.id.iv_close:
                if (listener != null) {
                    listener.onCancel();
                }
                cancle();
                break;
        }
    }

}
