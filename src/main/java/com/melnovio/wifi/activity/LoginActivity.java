/*
 * Starts WeChat authorization through the Umeng share API when the login view is tapped. On
 * completion, the returned profile map is sent to the server, the login flag is stored and the
 * activity finishes. On error a toast is shown. The start and cancel callbacks do nothing.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;

import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.MyTitleBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * WeChat login: the authorized profile is bound to the user, sp_is_user_login is set and the
 * screen closes.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitleText("登录");
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The values are read by key from the Umeng profile map, and a missing key passes
                // null. The last argument is always sent as an empty string.
                HttpManager.bindWeChat(data.get("unionid"), data.get("openid"), data.get("name"), data.get("profile_image_url"), "");
                // Stored without waiting for any reply, because bindWeChat is called here with no
                // listener.
                PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_IS_USER_LOGIN, true);
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                showToast("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }
}
