/*
 * Lists the apps returned by AppUtil.getApplist with a falling layout animation. When the
 * accelerate button is tapped, it replays the list with a second animation and clears it after 900
 * ms. It then opens the speed-test result page with the app count and finishes.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.AppListAdapter;
import com.melnovio.wifi.utils.AppUtil;

public class CoolingActivity extends BaseActivity {

    private RecyclerView rl_applist;
    private AppListAdapter mApplistAdapter;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling);
        rl_applist = (RecyclerView) findViewById(R.id.rl_applist);
        // The adapter starts with no data; the layout manager and animation are set before the
        // first fill, so that fill runs with the fall-down animation.
        mApplistAdapter = new AppListAdapter(mActivity, null);
        rl_applist.setAdapter(mApplistAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_applist.setLayoutManager(linearLayoutManager);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);
        rl_applist.setLayoutAnimation(controller);
        mApplistAdapter.setData(AppUtil.getApplist(mContext));
        findViewById(R.id.tv_accelerate).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that AppUtil.isFastClick flags are ignored before any animation swap or delayed
        // task is queued.
        if (AppUtil.isFastClick())
            return;
        if (view.getId() == R.id.tv_accelerate) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down2);
            rl_applist.setLayoutAnimation(controller);
            mApplistAdapter.setData(AppUtil.getApplist(mContext));
            // After 900 ms the list is emptied and the app list is queried again for its size.
            // That count is passed as a string, with an empty second argument and the literal 2,
            // and the activity finishes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mApplistAdapter.setData(null);
                    WifiSpeedTestResultActivity.openPage(mActivity, AppUtil.getApplist(mContext).size() + "", "", 2);
                    finish();
                }
            }, 900);
        }
    }
}
