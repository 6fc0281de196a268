/*
 * Collects feedback and contact text from two fields and posts them when the submit view is
 * tapped. The activity itself is the click listener. onClick first guards against rapid taps and
 * checks the content. It then hands both texts to the request and handles the reply in the
 * callback, showing the server's message on success and the failure text on error.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.MyTitleBar;

/**
 * Sends the user's feedback and contact through HttpManager.feedback; empty feedback is refused
 * here, and the screen closes once the server accepts it.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText et_content;
    private EditText et_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitleText("意见反馈");
        et_content = findViewById(R.id.et_content);
        et_contact = findViewById(R.id.et_contact);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps so that one press sends only one request.
        if (AppUtil.isFastClick()) {
            return;
        }
        String content = et_content.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // Only the content is checked, so the contact text may be sent empty.
        HttpManager.feedback(content, et_contact.getText().toString(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                CommonResponse<String> commonResponse = CommonResponse.fromJson(response, String.class);
                // A reply that does not parse gives null and is ignored without any toast.
                if (commonResponse == null) {
                    return;
                }
                showToast(commonResponse.getMessage());
                // The message is toasted before this check. Any other code leaves the typed text
                // in place so the user can try again.
                if ("200".equals(commonResponse.getCode())) {
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }
}
