/*
 * Shows an exchange button that checks a step count stored in preferences. The dialog window
 * itself and its showing come from BaseDialog's init() and show(); this class only inflates and
 * sets its own content view and handles the click.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.PreferencesUtils;

public class FeetExchangeDialog extends BaseDialog{

    private TextView  tv_exchange;

    public FeetExchangeDialog(Activity mActivity, String price, CommonDialogListener listener){
        this.mActivity = mActivity;
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        init();
    }

    protected  void init(){
        // mDialog is used below with no null check, so it must exist once super.init() returns.
        super.init();
        if (mActivity != null && !mActivity.isFinishing()) {
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_feet_exchange, null);
            mDialog.setContentView(mDialogView);
            tv_exchange = mDialogView.findViewById(R.id.tv_exchange);
            tv_exchange.setOnClickListener(this);
        }
    }

    public void show(){
        if(mDialog == null){
            init();
        }
        super.show();
    }

    public void onClick(View v) {
        if(AppUtil.isFastClick()){
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_exchange) {
            // The stored step count is compared with 100000. For example, 99999 shows the
            // "insufficient steps" toast, while 100000 or more does nothing here and the dialog
            // stays open.
            int step = PreferencesUtils.getInstance(mContext).getInt(SpConstant.SP_STEP_COUNT);
            if (step < 100000) {
                showToast("步数不足");
            }
        }
    }

}
