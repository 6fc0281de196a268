/*
 * Fetches the user's withdrawal records through HttpManager and lists them in a vertical
 * RecyclerView, with an empty-state view for no data or a failed request. initViews must run
 * before initData, since the asynchronous callbacks write to the adapter and empty view it
 * creates.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.WithdrawalHistoryAdapter;
import com.melnovio.wifi.bean.WithdrawalHistoryBean;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.views.MyTitleBar;

import java.util.List;

public class WithdrawalHistoryActivity extends BaseActivity {
    private WithdrawalHistoryAdapter adListAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_empty;
    private MyTitleBar mMyTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_history);
        initViews();
        initData();
    }

    private void initViews() {
        mMyTitleBar = findViewById(R.id.titlebar);
        mMyTitleBar.setTitleText("提现记录");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data, so the list stays blank until the request answers.
        adListAdapter = new WithdrawalHistoryAdapter(mContext, null);
        mRecyclerView.setAdapter(adListAdapter);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    private void initData() {
        HttpManager.getwithdrawApplyList(new IResponseDataListener<List<WithdrawalHistoryBean>>() {
            @Override
            public void onSuccess(List<WithdrawalHistoryBean> data) {
                // Data goes to the adapter as received, even when null or empty; the empty view
                // shows for null or zero records and hides otherwise.
                adListAdapter.setData(data);
                if (data != null && data.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // On failure the list keeps what it held, which is nothing here, and the error
                // text appears as a toast over the empty view.
                showToast(errMsg);
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
