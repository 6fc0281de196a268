/*
 * Tells the user the network failed and offers a way to open the system Wi-Fi list. init() runs
 * BaseDialog's setup, then creates its own Dialog with this layout. The OK button reports onSure
 * and opens the Wi-Fi settings screen. Every accepted click then cancels the dialog.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;

public class NetworkErrorDialog extends BaseDialog {

    private TextView tv_ok;

    public NetworkErrorDialog(Activity mActivity, CommonDialogListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
        init();
    }


    protected void init() {
        super.init();
        if (mActivity != null && !mActivity.isFinishing()) {
            // There is no mDialog null check here, so each init() call creates a new Dialog, while
            // show() calls init() only when mDialog is null.
            mDialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_network_error, null);
            mDialog.setContentView(mDialogView);

            tv_ok =mDialogView.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(this);
        }

    }

    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
    }


    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        int i = v.getId();
        // A tv_cancel click reports onCancel, and a tv_ok click reports onSure and then opens
        // settings.
        if (i == R.id.tv_cancel) {//取消
            if (listener != null) {
                listener.onCancel();
            }

        } else if (i == R.id.tv_ok) {//确定
            if (listener != null) {
                listener.onSure();
            }
            //跳转到网络列表
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The intent is started from the activity, so no new-task flag is needed to open the
            // system Wi-Fi list.
            mActivity.startActivity(intent);
        }
        // This cancel runs for every click that passes the fast-click check, including ids
        // matching neither branch.
        cancle();
    }


}
