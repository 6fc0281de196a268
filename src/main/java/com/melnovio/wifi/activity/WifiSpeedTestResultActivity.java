/*
 * Result screen for three features, chosen by the TYPE_SCAN extra. Type 0 shows a measured speed
 * with an estimated line bandwidth, type 1 shows an app count, and any other value shows the
 * cooling panel. openPage packs speed, unit and type into the intent, and initData reads them back
 * once from onCreate.
 */
package com.melnovio.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.wifi.R;

public class WifiSpeedTestResultActivity extends BaseActivity {
    private TextView tv_speed;
    private TextView tv_speed_unit;
    private TextView tv_bandwith;
    public static final String WIFI_SPEED = "WIFI_SPEED";
    public static final String WIFI_SPEED_UNIT = "WIFI_SPEED_UNIT";
    public static final String TYPE_SCAN = "TYPE_SCAN";
    private LinearLayout ll_accelerate_result;
    private LinearLayout ll_cooling_result;
    private LinearLayout ll_wifi_result;
    private TextView tv_app_num;
    private TextView tv_title;

    /**
     * speed and unit are strings shown exactly as passed; for type 0 speed must parse as a decimal
     * number, while for type 1 it carries the count.
     */
    public static void openPage(Activity context, String speed, String unit, int type) {
        Intent intent = new Intent(context, WifiSpeedTestResultActivity.class);
        intent.putExtra(WIFI_SPEED, speed);
        intent.putExtra(WIFI_SPEED_UNIT, unit);
        intent.putExtra(TYPE_SCAN, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_speed_result);

        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_speed_unit = (TextView) findViewById(R.id.tv_speed_unit);
        tv_bandwith = (TextView) findViewById(R.id.tv_bandwith);

        ll_accelerate_result = (LinearLayout) findViewById(R.id.ll_accelerate_result);
        ll_wifi_result = (LinearLayout) findViewById(R.id.ll_wifi_result);
        ll_cooling_result = (LinearLayout) findViewById(R.id.ll_cooling_result);

        tv_app_num = (TextView) findViewById(R.id.tv_app_num);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        String bandwith = "";
        // A missing TYPE_SCAN defaults to 0, the speed panel.
        int type = this.getIntent().getIntExtra(TYPE_SCAN, 0);
        Log.e("hyw", "type:" + type);
        if (type == 0) {
            tv_title.setText("网络测速");
            ll_wifi_result.setVisibility(View.VISIBLE);
            // Parsing comes before any check, so a missing or non-numeric WIFI_SPEED extra throws
            // here.
            double speed = Double.valueOf(this.getIntent().getStringExtra(WIFI_SPEED));
            tv_speed.setText(this.getIntent().getStringExtra(WIFI_SPEED));
            String unit = this.getIntent().getStringExtra(WIFI_SPEED_UNIT);
            tv_speed_unit.setText(unit);
            // map the measured speed to an estimated line bandwidth
            if ("GB/S".equals(unit)) {
                bandwith = ">100M";
            } else if ("MB/S".equals(unit)) {

                // Each threshold is the lower number in its label times 0.128, for example 100 ×
                // 0.128 = 12.8 and 8 × 0.128 = 1.024. A speed of 3.0 MB/S passes 2.56 and reports
                // "20 ~ 30M", and anything under 1.024 reports "6 ~ 8M".
                if (speed >= 12.8) {
                    bandwith = ">100M";
                } else if (speed >= 6.4) {
                    bandwith = "50 ~ 100M";
                } else if (speed >= 3.84) {
                    bandwith = "30 ~ 50M";
                } else if (speed >= 2.56) {
                    bandwith = "20 ~ 30M";
                } else if (speed >= 1.536) {
                    bandwith = "12 ~ 20M";
                } else if (speed >= 1.28) {
                    bandwith = "10 ~ 12M";
                } else if (speed >= 1.024) {
                    bandwith = "8 ~ 10M";
                } else {
                    bandwith = "6 ~ 8M";
                }
            }  else if ("KB/S".equals(unit)) {
                // Same rule in KB/S with 128 per step, for example 768 = 6 × 128; a speed of 300
                // KB/S passes 256 and reports "2 ~ 3M".
                if (speed >= 768) {
                    bandwith = "6 ~ 8M";
                } else if (speed >= 512) {
                    bandwith = "4 ~ 6M";
                } else if (speed >= 384) {
                    bandwith = "3 ~ 4M";
                } else if (speed >= 256) {
                    bandwith = "2 ~ 3M";
                } else if (speed >= 128) {
                    bandwith = "1 ~ 2M";
                } else {
                    bandwith = "<1M";
                }
            } else {
                bandwith = "<1M";
            }
            tv_bandwith.setText(bandwith);
        } else if (type == 1) {
            tv_title.setText("手机加速");
            ll_accelerate_result.setVisibility(View.VISIBLE);
            // The count text is shown with a suffix appended and is not parsed.
            tv_app_num.setText(this.getIntent().getStringExtra(WIFI_SPEED) + "款");
        } else {
            tv_title.setText("手机降温");
            ll_cooling_result.setVisibility(View.VISIBLE);
        }

    }
}
