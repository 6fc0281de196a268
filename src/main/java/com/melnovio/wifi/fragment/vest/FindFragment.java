/*
 * Builds a two-column grid screen of eight fixed promotion and article entries, with a banner
 * above the grid. onCreateView inflates the layout, then initViews wires up the RecyclerView,
 * adapter and banner, and only after that does initData hand the entry list to the adapter. The
 * mContext and mActivity fields it uses come from BaseFragment.
 */
package com.melnovio.wifi.fragment.vest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.FindListAdapter;
import com.melnovio.wifi.bean.FindListBean;
import com.melnovio.wifi.fragment.BaseFragment;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.views.BannerView;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private FindListAdapter findListAdapter;
    private BannerView mine_bannerview;

    public static Fragment newInstance() {
        return new FindFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // initViews must run before initData, because initData calls setData on the adapter that
        // initViews creates and would hit a null field otherwise.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable; with a span
        // count of 2 and vertical orientation, entries fill two columns row by row, for example
        // entries 0 and 1 on the first row.
        LinearLayoutManager mLinearLayout = new GridLayoutManager(mContext, 2);
        mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayout);
        // The adapter starts with no data; the list arrives later through setData in initData.
        findListAdapter = new FindListAdapter(mActivity, null);
        mRecyclerView.setAdapter(findListAdapter);

        // The banner is found, made visible and started before it receives the activity.
        mine_bannerview = view.findViewById(R.id.mine_bannerview);
        mine_bannerview.setVisibility(View.VISIBLE);
        mine_bannerview.bannerStartPlay();
        mine_bannerview.setmActivity(mActivity);
    }

    private void initData() {
        // The list is rebuilt each time the view is created; every entry pairs a drawable resource
        // with three strings, the last of them a web address.
        List<FindListBean> list = new ArrayList<>();
        list.add(new FindListBean(R.drawable.icon_special_counter,"君乐宝专柜","周年庆钜惠","https://p.pinduoduo.com/cyXvBPej"));
        list.add(new FindListBean(R.drawable.icon_rechange,"会员优惠日","抢限时优惠券","https://p.pinduoduo.com/0osbirVu"));
        list.add(new FindListBean(R.drawable.icon_brand,"品牌大促","精选商品会场","https://p.pinduoduo.com/j1bvgay7"));
        list.add(new FindListBean(R.drawable.icon_9,"9.9元包邮","物美价廉包邮","https://p.pinduoduo.com/S12bQfQL"));
        list.add(new FindListBean(R.drawable.icon_reduce_fat,"腹部减脂","打散腰间赘肉","https://mp.weixin.qq.com/s/mCSghrKL_cGxxx6jKx6DSg"));
        list.add(new FindListBean(R.drawable.icon_special_counter,"减肥秘诀","瘦？坚持就行","https://mp.weixin.qq.com/s/Q83EniVOA0mRVDIKjJhftQ"));
        list.add(new FindListBean(R.drawable.icon_fit,"合理健身","健康又有效","https://mp.weixin.qq.com/s/owaiqfxKyJi9Js5ZzfL3OQ"));
        list.add(new FindListBean(R.drawable.icon_muscle,"如何练腹肌","每天5分钟","https://mp.weixin.qq.com/s/KN3H38MMju3dMG2vH2sNbg"));
        findListAdapter.setData(list);
    }

    @Override
    public void onClick(View view) {
        // Clicks that AppUtil.isFastClick reports are dropped before the id switch is reached.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {

        }
    }

}
