/*
 * Shows the version label and sends taps on three text rows to MdWebViewActivity. Each row opens
 * its own title and a URL from UrlConstant.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.utils.PackageUtils;
import com.melnovio.wifi.views.MyTitleBar;

/**
 * The app's version and its user agreement, privacy policy and FAQ pages.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that BaseActivity sets mContext and mActivity before the lines below use
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitleText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + PackageUtils.getVersionCode(mContext));
        // The activity is itself the listener and overrides BaseActivity's empty onClick below.
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_faq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by id; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                MdWebViewActivity.openWebView(mActivity, "用户协议", UrlConstant.USER_AGGREMENT_URL);
                break;
            case R.id.tv_privacy:
                MdWebViewActivity.openWebView(mActivity, "隐私政策", UrlConstant.PRIVACY_URL);
                break;
            case R.id.tv_faq:
                MdWebViewActivity.openWebView(mActivity, "常见问题", UrlConstant.FZ_FQA_URL);
                break;
        }
    }
}
