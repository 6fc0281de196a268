/*
 * Shows the result of a Wi-Fi check. The findings arrive as a bit mask in the "wifi-problems"
 * extra, and the scanned network's name arrives in "wifi-name". onCreate reads both, lets
 * updateResultImages reveal one row per set bit, then picks a single headline from the
 * highest-priority bit and hides the rows that headline makes moot. While open, the activity
 * listens to WifiApManager so the action button's label follows connection changes. The same
 * network-name comparison decides whether the button rescans or opens the system Wi-Fi settings.
 */
package com.melnovio.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.wifi.WifiApManager;

public class WifiScanResultActivity extends BaseActivity implements WifiApManager.WifiConnectionListener {

    /**
     * Root content view; its background switches to the danger drawable only for the no-internet
     * and no-encryption headlines.
     */
    private ViewGroup mBgContainer;
    // problem bits: 1 no wifi, 2 portal needed, 4 no internet, 8 no encryption, 16 bad signal
    private int mWifiProblems = 0;
    private TextView mIssuesFoundTitle;
    private TextView mIssuesFoundDesc;
    private TextView mButtonActionText;
    private WifiApManager mWifiApManager = WifiApManager.getInstance();
    /**
     * Name of the network the scan covered; null when the extra is absent, and every comparison
     * below treats null as "a different network".
     */
    private String mPreviousWifiName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_scan_result);

        mBgContainer = (ViewGroup) findViewById(R.id.ll_content);
        mIssuesFoundTitle = (TextView) findViewById(R.id.tv_issues_title);
        mIssuesFoundDesc = (TextView) findViewById(R.id.tv_issues_found);
        mButtonActionText = (TextView)findViewById(R.id.btn_action_text);
        initToolbar();
        // Listening starts here so connection callbacks can relabel the button at once; onDestroy
        // removes this same registration, and the two must stay paired.
        WifiApManager.getInstance().addWifiConnectionListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, so updateResultImages reveals no row and no headline
            // branch runs, leaving the layout's own texts in place.
            mWifiProblems = intent.getIntExtra("wifi-problems", 0);
            Log.e("hyw", "mWifiProblems:" + mWifiProblems);
            mPreviousWifiName = intent.getStringExtra("wifi-name");
        }
        // Must run before the branch chain below: it only sets rows VISIBLE, the chain then sets
        // some GONE, and the later GONE wins. Example: a mask with both the no-Wi-Fi and
        // no-encryption bits shows the security row here, then the first branch hides it again.
        updateResultImages();

        ViewGroup portalContainer = (ViewGroup)findViewById(R.id.wifi_portal_container);
        ViewGroup internetContainer = (ViewGroup)findViewById(R.id.wifi_internet_container);
        ViewGroup securityContainer = (ViewGroup)findViewById(R.id.wifi_security_container);
        ViewGroup strengthContainer = (ViewGroup)findViewById(R.id.wifi_strength_container);

        // Only the first matching bit sets the title and description, checked in the order no
        // Wi-Fi, no internet, no encryption, bad signal, portal. Lower bits keep the rows
        // updateResultImages gave them unless the chosen branch hides them.
        if((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_AVAILABILITY) == WifiScanActivity.WIFI_SCAN_WIFI_AVAILABILITY) {
            mIssuesFoundTitle.setText(getString(R.string.wifi_scanning_result_title_no_wifi));
            mIssuesFoundDesc.setText(getString(R.string.wifi_scanning_result_desc_no_wifi));
            // only show no wifi connection problem
            securityContainer.setVisibility(View.GONE);
            strengthContainer.setVisibility(View.GONE);
            portalContainer.setVisibility(View.GONE);
            internetContainer.setVisibility(View.GONE);
        } else if((mWifiProblems & WifiScanActivity.WIFI_SCAN_INTERNET_AVAILABILITY) == WifiScanActivity.WIFI_SCAN_INTERNET_AVAILABILITY) {
            mIssuesFoundTitle.setText(getString(R.string.wifi_scanning_result_title_no_internet));
            mIssuesFoundDesc.setText(getString(R.string.wifi_scanning_result_desc_no_internet, mWifiApManager.getWifiName()));
            mBgContainer.setBackgroundResource(R.drawable.bg_danger);
            // only show no connected and no internet access problem
            securityContainer.setVisibility(View.GONE);
            strengthContainer.setVisibility(View.GONE);
        } else if ((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_SECURITY) == WifiScanActivity.WIFI_SCAN_WIFI_SECURITY) {
            mIssuesFoundTitle.setText(getString(R.string.wifi_scanning_result_title_no_encryption));
            mIssuesFoundDesc.setText(getString(R.string.wifi_scanning_result_desc_no_encryption, mWifiApManager.getWifiName()));
            mBgContainer.setBackgroundResource(R.drawable.bg_danger);
            strengthContainer.setVisibility(View.GONE);
            portalContainer.setVisibility(View.GONE);
        }  else if ((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_STRENGTH) == WifiScanActivity.WIFI_SCAN_WIFI_STRENGTH) {
            mIssuesFoundTitle.setText(getString(R.string.wifi_scanning_result_title_bad_signal));
            mIssuesFoundDesc.setText(getString(R.string.wifi_scanning_result_desc_bad_signal));
            portalContainer.setVisibility(View.GONE);
        }
        else if( (mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_PORTAL) == WifiScanActivity.WIFI_SCAN_WIFI_PORTAL) {
            mIssuesFoundTitle.setText(getString(R.string.wifi_scanning_result_title_need_portal));
            mIssuesFoundDesc.setText(getString(R.string.wifi_scanning_result_desc_need_portal, mWifiApManager.getWifiName()));
        }

        findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rescans only when connected to a network other than the one scanned: scanned
                // "Home" and now on "Cafe" restarts WifiScanActivity and closes this screen. Still
                // on "Home", or not connected, opens the system Wi-Fi list and this screen stays.
                if (mWifiApManager.isWifiConnected() && (mPreviousWifiName == null || !mPreviousWifiName.equals(mWifiApManager.getWifiName()))) {
                    Intent intent = new Intent(getApplicationContext(), WifiScanActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    private void initToolbar() {
    }

    /**
     * Each bit is checked on its own, so several rows can be flagged at once; rows whose bit is
     * clear are not touched and keep the layout's visibility and icon.
     */
    private void updateResultImages() {
        ViewGroup connectiveContainer = (ViewGroup)findViewById(R.id.wifi_connective_container);
        ViewGroup portalContainer = (ViewGroup)findViewById(R.id.wifi_portal_container);
        ViewGroup internetContainer = (ViewGroup)findViewById(R.id.wifi_internet_container);
        ViewGroup securityContainer = (ViewGroup)findViewById(R.id.wifi_security_container);
        ViewGroup strengthContainer = (ViewGroup)findViewById(R.id.wifi_strength_container);

        ImageView connectiveImage = (ImageView) findViewById(R.id.wifi_connective_image);
        ImageView portalImage = (ImageView) findViewById(R.id.wifi_portal_image);
        ImageView internetImage = (ImageView) findViewById(R.id.wifi_internet_image);
        ImageView securityImage = (ImageView) findViewById(R.id.wifi_security_image);
        ImageView strengthImage = (ImageView) findViewById(R.id.wifi_strength_image);

        if((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_AVAILABILITY) == WifiScanActivity.WIFI_SCAN_WIFI_AVAILABILITY) {
            connectiveImage.setImageResource(R.drawable.ic_risk);
            connectiveContainer.setVisibility(View.VISIBLE);
        }

        if((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_PORTAL) == WifiScanActivity.WIFI_SCAN_WIFI_PORTAL) {
            portalImage.setImageResource(R.drawable.ic_risk);
            portalContainer.setVisibility(View.VISIBLE);
        }

        if((mWifiProblems & WifiScanActivity.WIFI_SCAN_INTERNET_AVAILABILITY) == WifiScanActivity.WIFI_SCAN_INTERNET_AVAILABILITY) {
            internetImage.setImageResource(R.drawable.ic_risk);
            internetContainer.setVisibility(View.VISIBLE);
        }

        if ((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_SECURITY) == WifiScanActivity.WIFI_SCAN_WIFI_SECURITY){
            securityImage.setImageResource(R.drawable.ic_risk);
            securityContainer.setVisibility(View.VISIBLE);
        }

        if ((mWifiProblems & WifiScanActivity.WIFI_SCAN_WIFI_STRENGTH) == WifiScanActivity.WIFI_SCAN_WIFI_STRENGTH){
            strengthImage.setImageResource(R.drawable.ic_risk);
            strengthContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        WifiApManager.getInstance().removeWifiConnectionListener(this);
        super.onDestroy();
    }

    @Override
    public void connectedToWifi() {
        // Same test as the button uses: the label offers a scan of the new network only when its
        // name differs from the scanned one, so reconnecting to the same network keeps the current
        // label.
        if (mPreviousWifiName == null || !mPreviousWifiName.equals(mWifiApManager.getWifiName())) {
            mButtonActionText.setText(getString(R.string.wifi_scanning_result_scan_wifi, mWifiApManager.getWifiName()));
        }
    }

    @Override
    public void disconnectedFromWifi() {
        // Any disconnect switches the label to the select prompt, matching the button's fallback
        // to the settings screen.
        mButtonActionText.setText(getString(R.string.wifi_scanning_result_select_wifi));
    }
}
