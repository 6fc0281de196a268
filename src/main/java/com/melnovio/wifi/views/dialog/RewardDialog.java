/*
 * Shows a reward amount in a non-cancelable dialog whose OK button is revealed three seconds after
 * show(). Any click that passes the fast-click guard closes it, and only the OK button also
 * reports onCancel.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.turntable.GrttNativeView;

public class RewardDialog extends BaseDialog {

    private TextView tv_reward;
    private String glod;
    private TextView tv_ok;
    private GrttNativeView jrtt_native_view;
    /**
     * Declared in this class, so onClick and setListener use this field and it hides the inherited
     * listener field.
     */
    private CommonDialogListener listener;

    public RewardDialog(Activity activity, String glod, CommonDialogListener listener) {
        mActivity = activity;
        this.listener = listener;
        this.glod = glod;
        init();
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_reward, null);
        mDialog.setContentView(mDialogView);
        tv_reward = (TextView) mDialogView.findViewById(R.id.tv_reward);
        // The glod string is shown exactly as passed; no formatting or number parsing happens
        // here.
        tv_reward.setText(glod);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        jrtt_native_view = (GrttNativeView) mDialogView.findViewById(R.id.jrtt_native_view);
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
        // tv_ok becomes visible 3000 ms after each show(), and until then keeps whatever
        // visibility the layout gives it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_ok.setVisibility(View.VISIBLE);
            }
        }, 3000);

    }

    @Override
    public void cancle() {
        // Cancels the dialog directly, and does nothing when mDialog was never created.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public void onClick(View view) {
        //防止重复点击
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
        cancle();
    }

}
