/*
 * Reuses the cooling layout and renames its title and button. The installed-app list enters with a
 * fall-down animation. A tap reloads the list under a second animation and, after 900 ms, opens
 * the result page and closes this screen.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.AppListAdapter;
import com.melnovio.wifi.utils.AppUtil;

/**
 * Phone accelerate, on the cooling screen's layout: lists the installed apps; "accelerate" replays
 * the list's animation, then opens the result page's accelerate block with the app count.
 */
public class AccelerateActivity extends BaseActivity {
    private RecyclerView mAppList;
    private AppListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling);
        ((TextView) findViewById(R.id.tv_title)).setText("手机加速");
        TextView accelerate = (TextView) findViewById(R.id.tv_accelerate);
        accelerate.setText("一键加速");
        // This is the only view given the listener, so onClick needs no id check.
        accelerate.setOnClickListener(this);
        mAppList = (RecyclerView) findViewById(R.id.rl_applist);
        mAppList.setLayoutManager(new LinearLayoutManager(mContext));
        mAppList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down));
        mAdapter = new AppListAdapter(mActivity, AppUtil.getApplist(mContext));
        mAppList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        // A tap for which AppUtil.isFastClick returns true is ignored, and nothing is reloaded or
        // scheduled.
        if (AppUtil.isFastClick()) {
            return;
        }
        // The second layout animation is set before the list is reloaded with the current
        // installed apps.
        mAppList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down2));
        mAdapter.setData(AppUtil.getApplist(mContext));
        // The count is read after the reload and captured as a final, so the delayed Runnable
        // passes the new list's size, e.g. 42 apps as "42".
        final int count = mAdapter.getItemCount();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiSpeedTestResultActivity.openPage(mActivity, count + "", "", 1);
                // Finishing after the result page starts means Back from that page does not return
                // here.
                finish();
            }
        }, 900);
    }
}
