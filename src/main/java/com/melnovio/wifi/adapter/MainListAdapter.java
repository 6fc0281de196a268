package com.melnovio.wifi.adapter;

import android.app.Activity;

import com.melnovio.wifi.bean.FindListBean;

import java.util.List;

/**
 * The home page's link list: the same rows and taps as FindListAdapter.
 */
public class MainListAdapter extends FindListAdapter {

    public MainListAdapter(Activity activity, List<FindListBean> data) {
        super(activity, data);
    }
}
