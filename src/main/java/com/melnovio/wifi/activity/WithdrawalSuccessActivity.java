/*
 * Confirmation screen after a withdrawal request. On open it refreshes the user info with no
 * callback, and it offers one button to the main screen and one to leave this page.
 */
package com.melnovio.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnovio.wifi.R;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.MyTitleBar;

public class WithdrawalSuccessActivity extends BaseActivity {
    private MyTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);
        initViews();
        HttpManager.getUserInfo(null);
    }
    private void initViews(){
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("提交任务");
        // Both buttons route to this activity's onClick.
        findViewById(R.id.tv_back_home).setOnClickListener(this);
        findViewById(R.id.tv_withdrawal_again).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil.isFastClick flags as too quick are ignored, so rapid repeat taps do
        // nothing.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_back_home:
                // Starts the main screen without finishing this one.
                startActivity(new Intent(mActivity, MainActivity.class));

                break;
            case R.id.tv_withdrawal_again:
                finish();
                break;
        }
    }
}
