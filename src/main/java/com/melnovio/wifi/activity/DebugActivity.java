/*
 * Builds the debug screen: two check boxes are tied to boolean preference keys, and the stored
 * crash log is shown as plain text. Each box starts from the stored value and writes every change
 * straight back, so the flags persist across restarts.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.MyTitleBar;

/**
 * Debug switches: the SDK's log (read at the next start) and the test-server flag; shows the last
 * crash log.
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ((MyTitleBar) findViewById(R.id.titlebar)).setTitleText("调试");
        bind((CheckBox) findViewById(R.id.cb_md_sdk_log), SpConstant.SP_TEST_SERVICE_MD_SDK);
        bind((CheckBox) findViewById(R.id.cb_test_service), SpConstant.SP_TEST_SERVICE_CUSTOMER);
        ((TextView) findViewById(R.id.tv_exception_log)).setText(
                PreferencesUtils.getInstance(mContext).getString(SpConstant.SP_EXCEPTION_LOG));
    }

    /**
     * Links one box to one key in both directions. The initial state is set before the listener is
     * attached, so restoring the stored value does not fire a write back to preferences.
     */
    private void bind(CheckBox checkBox, final String key) {
        checkBox.setChecked(PreferencesUtils.getInstance(mContext).getBoolean(key));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtils.getInstance(mContext).putBoolean(key, isChecked);
            }
        });
    }
}
