/*
 * Builds the settings screen and routes taps on its rows: five rows open another activity, and the
 * check-update row asks the server for a newer version. Every row registers this activity as its
 * click listener, so `onClick` is the single entry point. Taps are dropped while
 * `AppUtil.isFastClick()` reports a rapid repeat. The update reply is parsed as a `CommonResponse`
 * of `UpdateData`. Code "200" opens an update dialog with the notes and download URL, code "204"
 * shows the server message, and a failed request shows its failure message.
 */
package com.melnovio.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.bean.UpdateData;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.HttpUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.MyTitleBar;
import com.melnovio.wifi.views.dialog.AppUpdatDialog;

public class SettingActivity extends BaseActivity {
    private MyTitleBar titlebar;
    private RelativeLayout rl_debug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitleText("设置");
        findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_check_update).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_userinfo).setOnClickListener(this);
        rl_debug = findViewById(R.id.rl_debug);
        // Made visible here whatever the layout declares, so the debug screen entry appears every
        // time this screen is built.
        rl_debug.setVisibility(View.VISIBLE);
        rl_debug.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap inside the fast-click window is ignored, so a double tap cannot open the same
        // screen twice or send two update requests.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_invite_friend:
                Intent intent4 = new Intent(mActivity, InviteFriendActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_about_us:
                Intent intent2 = new Intent(mActivity, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_check_update:
                // The request is asynchronous and `onClick` returns at once. Feedback arrives only
                // through the listener below.
                HttpUtil.getAsyn(UrlConstant.getAppNewVersionUrl(mContext), new IResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.i(TAG, "getAppNewVersionUrl onSuccess:" + response);
                        // An empty body, a null parse result, or any code other than "200" or
                        // "204" ends here with no dialog and no toast.
                        if (!TextUtils.isEmpty(response)) {
                            CommonResponse<UpdateData> commonResponse = CommonResponse.fromJson(response, UpdateData.class);
                            if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                                UpdateData updateData = commonResponse.getData();
                                AppUpdatDialog dialog = new AppUpdatDialog(mActivity, updateData.getNotes(), updateData.getDownloadUrl(), null);
                                dialog.show();
                            } else if(commonResponse != null && "204".equals(commonResponse.getCode())){
                                showToast(commonResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        showToast(message);
                    }
                });
                break;
            case R.id.rl_feedback:
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_debug:
                Intent intent1 = new Intent(mActivity, DebugActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_userinfo:
                Intent intent3 = new Intent(mActivity, UserInfoActivity.class);
                startActivity(intent3);
                break;

        }
    }
}
