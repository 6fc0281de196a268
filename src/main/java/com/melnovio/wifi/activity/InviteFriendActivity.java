/*
 * Reads the stored user profile and fills the invite field from it, then shares whatever that
 * field holds when the share view is tapped.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.utils.ShareUtil;
import com.melnovio.wifi.views.MyTitleBar;

/**
 * Shows the user's invite link and shares it.
 */
public class InviteFriendActivity extends BaseActivity {

    private TextView tv_invite_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitleText("邀请好友");
        tv_invite_path = findViewById(R.id.tv_invite_path);
        // When no profile is stored, the field keeps its layout text, and that text is what gets
        // shared.
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        if (userInfo != null) {
            tv_invite_path.setText(userInfo.getInvitePath());
        }
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shares the displayed text instead of reading the profile again, so the shared text is
        // exactly what the user sees.
        ShareUtil.shareText(mContext, tv_invite_path.getText().toString());
    }
}
