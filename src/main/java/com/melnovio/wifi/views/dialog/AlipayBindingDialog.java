/*
 * Collects an account and a name in a form dialog and submits them through HttpManager.bindAlipay.
 * The constructor stores the activity, its application context (which showToast uses) and the
 * listener, then builds the view at once. OK checks both fields and sends the request. On a
 * non-empty success body, it parses the body with the shared Gson, shows its message, calls onSure
 * and closes. Cancel calls onCancel and closes without sending anything.
 */
package com.melnovio.wifi.views.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.MyLog;

public class AlipayBindingDialog extends BaseDialog {

    private EditText et_alipay_account;
    private EditText et_name;
    private TextView tv_cancel;
    private TextView tv_ok;

    public AlipayBindingDialog(Activity mActivity, String editText, CommonDialogListener listener) {
        this.mActivity = mActivity;
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        // init runs here, so the dialog exists before show is called. If the activity is already
        // finishing, both the base and this init return early, leaving mDialog and the view fields
        // null.
        init();
    }

    @Override
    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The base init has already created mDialog and set its width, so this only supplies the
        // content view.
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_alipay_binding, null);
        mDialog.setContentView(mDialogView);
        tv_cancel = (TextView) mDialogView.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        et_alipay_account = (EditText) mDialogView.findViewById(R.id.et_alipay_account);
        et_name = (EditText) mDialogView.findViewById(R.id.et_name);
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
        // When AppUtil.isFastClick reports a fast click, the tap is ignored before any branch
        // runs, so no listener call or request happens.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                cancle();
                break;
            case R.id.tv_ok:
                String alipayAccount = et_alipay_account.getText().toString();
                String name = et_name.getText().toString();
                // An empty field stops the flow with a toast and leaves the dialog open. Text is
                // not trimmed, so a field holding only spaces passes this check.
                if (TextUtils.isEmpty(alipayAccount)) {
                    showToast("请输入支付宝账号");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入名称");
                    return;
                }
                HttpManager.bindAlipay(alipayAccount, name, new IResponseListener() {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.i(TAG, "bindAlipay onSuccess:" + s);
                        // An empty success body does nothing at all: no toast, no listener call,
                        // and the dialog stays open.
                        if (!TextUtils.isEmpty(s)) {
                            CommonResponse response = mGson.fromJson(s, CommonResponse.class);
                            showToast(response.getMessage());
                            if (listener != null) {
                                listener.onSure();
                            }
                            cancle();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        MyLog.i(TAG, "bindAlipay onFail:" + s);
                        // On failure the dialog stays open with the input intact, and the failure
                        // text itself becomes the toast.
                        showToast(s);
                    }
                });


                break;
        }
    }

}
