package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.drabevia.sdk.mduisdk.util.AppUtils;
import com.drabevia.sdk.mduisdk.util.ToastUtils;

/**
 * Guides the user to the usage-access setting that app tasks need, and closes once it is granted.
 */
public class TipActivity2 extends Activity {
    static final String EXTRA_OPEN = "open_setting";

    /** openSetting: go to the setting at once rather than on the button. */
    public static void start(Activity activity, boolean openSetting) {
        activity.startActivity(new Intent(activity, TipActivity2.class).putExtra(EXTRA_OPEN, openSetting));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_tip);
        findViewById(R.id.sdk_tip_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
            }
        });
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_OPEN, false)) {
            openSetting();
        }
    }

    private void openSetting() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.hasPermission(this)) {
            ToastUtils.showShort(this, "已开启使用情况访问权限");
            finish();
        }
    }
}
