/*
 * Shows a home screen with a vertical list of four promotion entries, four corner images that open
 * articles, a gold balance and a step count. Steps come from the device step sensors through an
 * inner listener. That listener increases the static mStepDetector count, updates the label and
 * saves the count to preferences, and initViews restores the count from there the next time the
 * view is created. The listener is registered in initData and removed in onDestroyView.
 * MineFragment.isLogin, which onResume refreshes, decides whether the gold balance is shown and
 * whether the exchange button opens the dialog or the login screen.
 */
package com.melnovio.wifi.fragment.vest;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.Constants;
import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.LoginActivity;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.adapter.MainListAdapter;
import com.melnovio.wifi.bean.FindListBean;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.fragment.BaseFragment;
import com.melnovio.wifi.fragment.MineFragment;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.FeetExchangeDialog;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private MainListAdapter findListAdapter;

    private ImageView iv_left_top;
    private ImageView iv_right_top;
    private ImageView iv_left_bottom;
    private ImageView iv_right_bottom;
    private TextView tv_steps;
    private TextView tv_step_reward;
    private TextView tv_gold;
    private SensorManager mSensorManager;
    /**
     * The count is static, so every instance of this fragment, and any other class, sees and
     * changes the same value; it is reloaded from preferences in initViews.
     */
    public static int mStepDetector = 0;
    private MySensorEventListener mListener;
    private TextView tv_exchange;

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login flag is reread from preferences on every resume, so a login finished on
        // another screen shows up here and in the exchange click handler.
        MineFragment.isLogin = PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_IS_USER_LOGIN);
        if (!MineFragment.isLogin && Constants.isTaoPi) {//未登录时先展示0
            tv_gold.setText("0");
        } else {
            // When logged in, or when Constants.isTaoPi is false, the balance comes from userInfo;
            // if userInfo is null the label keeps whatever text it already had.
            if (null != userInfo) {
                tv_gold.setText(userInfo.getGold() + "");
            }
        }
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(mContext);
        mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayout);
        findListAdapter = new MainListAdapter(mActivity, null);
        mRecyclerView.setAdapter(findListAdapter);

        tv_exchange = view.findViewById(R.id.tv_exchange);
        tv_exchange.setOnClickListener(this);
        view.findViewById(R.id.ll_coin).setOnClickListener(this);
        tv_gold = view.findViewById(R.id.tv_gold);
        // userInfo is inherited and may be null, so the gold label is filled only when it exists.
        if(null!=userInfo){
            tv_gold.setText(userInfo.getGold()+"");
        }
        tv_steps = view.findViewById(R.id.tv_steps);
        // Restores the count that MySensorEventListener saved under the same key, so steps carry
        // over between view creations.
        mStepDetector = PreferencesUtils.getInstance(mContext).getInt(SpConstant.SP_STEP_COUNT);
        //初始化界面
        tv_steps.setText(mStepDetector+"");
        tv_step_reward = view.findViewById(R.id.tv_step_reward);

        // This label reads the stored count once, here; the sensor listener updates only tv_steps,
        // so this text stays at the value from view creation.
        tv_step_reward.setText("步数奖励："+PreferencesUtils.getInstance(mContext).getInt(SpConstant.SP_STEP_COUNT));
        iv_left_top = view.findViewById(R.id.iv_left_top);
        iv_right_top = view.findViewById(R.id.iv_right_top);
        iv_left_bottom = view.findViewById(R.id.iv_left_bottom);
        iv_right_bottom = view.findViewById(R.id.iv_right_bottom);
        iv_left_top.setOnClickListener(this);
        iv_right_top.setOnClickListener(this);
        iv_left_bottom.setOnClickListener(this);
        iv_right_bottom.setOnClickListener(this);
    }

    private void initData() {
        List<FindListBean> list = new ArrayList<>();
        list.add(new FindListBean(R.drawable.icon_special_counter, "君乐宝专柜", "周年庆钜惠", "https://p.pinduoduo.com/cyXvBPej"));
        list.add(new FindListBean(R.drawable.icon_9, "9.9元包邮", "物美价廉包邮", "https://p.pinduoduo.com/S12bQfQL"));
        list.add(new FindListBean(R.drawable.icon_package, "精选会场", "", "https://mp.weixin.qq.com/s/owaiqfxKyJi9Js5ZzfL3OQ"));
        list.add(new FindListBean(R.drawable.icon_pdd, "拼多多会员充值日", "", "https://p.pinduoduo.com/j1bvgay7"));
        findListAdapter.setData(list);
        // The same listener instance is registered for both the detector and the counter sensor;
        // onSensorChanged tells their events apart by sensor type.
        mSensorManager = (SensorManager) mContext.getSystemService(android.content.Context.SENSOR_SERVICE);
        //传感器监听事件
        mListener = new MySensorEventListener();
        //注册监听器
        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is registered again when the view is rebuilt.
        mSensorManager.unregisterListener(mListener);
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastClick()) {
            return;
        }
        // Each corner image hides itself and then opens its article in a web view with a title;
        // because only onCreateView inflates a fresh layout, a hidden image stays hidden until the
        // view is rebuilt.
        switch (view.getId()) {
            case R.id.iv_left_top:
                iv_left_top.setVisibility(View.GONE);
                MdWebViewActivity.openWebView(mActivity, "腹部减脂", "https://mp.weixin.qq.com/s/mCSghrKL_cGxxx6jKx6DSg");
                break;
            case R.id.iv_right_top:
                iv_right_top.setVisibility(View.GONE);
                MdWebViewActivity.openWebView(mActivity, "减肥秘诀", "https://mp.weixin.qq.com/s/Q83EniVOA0mRVDIKjJhftQ");
                break;
            case R.id.iv_left_bottom:
                iv_left_bottom.setVisibility(View.GONE);
                MdWebViewActivity.openWebView(mActivity, "合理健身", "https://mp.weixin.qq.com/s/owaiqfxKyJi9Js5ZzfL3OQ");
                break;
            case R.id.iv_right_bottom:
                iv_right_bottom.setVisibility(View.GONE);
                MdWebViewActivity.openWebView(mActivity, "如何练腹肌", "https://mp.weixin.qq.com/s/KN3H38MMju3dMG2vH2sNbg");
                break;
            case R.id.tv_exchange://金币兑换
                // Uses the flag refreshed in onResume; a user who is not logged in is sent to the
                // login screen, and the return skips the dialog.
                if (!MineFragment.isLogin) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                FeetExchangeDialog exchangeDialog = new FeetExchangeDialog(mActivity, "", null);
                exchangeDialog.show();
                break;
        }
    }


    /**
     * 步数变化监听
     */

    class MySensorEventListener implements SensorEventListener {
        /**
         * Prints the sensor type, then counts one step for each detector event whose first value
         * is 1.0 and updates tv_steps. Counter events change nothing. After events of either type,
         * the current count is written to preferences. For example, a stored 120 followed by three
         * detector events shows and saves 123.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            System.out.println("@@@:" + event.sensor.getType() + "--18--19");
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                // A step detector event carries 1.0 in values[0] for each detected step, so each
                // matching event adds exactly one.
                if (event.values[0] == 1.0F) {
                    mStepDetector++;
                    tv_steps.setText(mStepDetector + "");
                }
            } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            }
            // This save also runs for step counter events, so the stored count is rewritten on
            // every event from either sensor.
            PreferencesUtils.getInstance(mContext).putInt(SpConstant.SP_STEP_COUNT, mStepDetector);

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
