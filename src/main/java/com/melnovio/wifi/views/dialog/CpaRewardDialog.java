/*
 * Shows a reward amount with its unit and a single OK button. Neither back nor outside taps can
 * dismiss it, so OK is the only way out. OK calls onSure and closes the dialog. The delayed reveal
 * of OK in show() is posted on the static handler from BaseDialog.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.turntable.GrttNativeView;

public class CpaRewardDialog extends BaseDialog {

    private String reward;
    private String unit;
    private TextView tv_reward;
    private TextView tv_unit;
    private TextView tv_ok;
    private GrttNativeView jrtt_native_view;

    public CpaRewardDialog(Activity mActivity, String reward, String unit, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.reward = reward;
        this.unit = unit;
        init();
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_cpa_reward, null);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);
        tv_reward = (TextView) mDialogView.findViewById(R.id.tv_reward);
        tv_unit = (TextView) mDialogView.findViewById(R.id.tv_unit);
        // reward and unit are shown exactly as given, and a null leaves that text empty.
        tv_reward.setText(reward);
        tv_unit.setText(unit);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        mDialog.setCanceledOnTouchOutside(false);
        // Combined with the outside-touch setting, this means the back key cannot close the dialog
        // either.
        mDialog.setCancelable(false);

        jrtt_native_view = (GrttNativeView) mDialogView.findViewById(R.id.jrtt_native_view);
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
        // OK is made visible 3000 ms after each show, so the user waits at least three seconds
        // before closing. A new Runnable is posted on every call, unless no view was built.
        if (tv_ok == null) {
            return;
        }
        // The Runnable holds tv_ok until it runs, and it sets the visibility even if the dialog
        // was closed in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_ok.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        // Only OK is wired to this listener, so any other id falls through without closing.
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onSure();
                }
                cancle();
                break;
        }
    }

}
