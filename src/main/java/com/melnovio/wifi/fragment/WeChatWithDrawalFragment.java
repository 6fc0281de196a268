/*
 * Withdrawal screen for WeChat. Two three-column grids list amounts from the withdrawal config:
 * the "newer" list and the "other" list. Tapping an amount marks it selected in its own list and
 * clears every item in the other list, and taps in the first grid also slide an arrow under the
 * tapped column. The config is fetched once in initData and kept in mWithdrawalList, which the
 * click handlers change in place before handing the lists back to their adapters. Binding starts a
 * WeChat authorization through the Umeng share SDK and sends the returned ids to the server, and
 * onActivityResult forwards results to the SDK so that flow can finish.
 */
package com.melnovio.wifi.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.WithdrawalSuccessActivity;
import com.melnovio.wifi.adapter.PayoutAmountAdapterNew;
import com.melnovio.wifi.bean.WithdrawalBean;
import com.melnovio.wifi.bean.WithdrawalList;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.OnItemClickListener;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.views.MySpaceItemDecoration;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class WeChatWithDrawalFragment extends BaseFragment {

    /**
     * Null until the config request succeeds; while it is null the click listeners skip all
     * selection work, so taps in the first grid only move the arrow.
     */
    private WithdrawalList mWithdrawalList;

    /**
     * No arguments are passed; the amounts come from the config request in initData.
     */
    public static Fragment newInstance() {
        return new WeChatWithDrawalFragment();
    }

    private PayoutAmountAdapterNew mPayoutAmountAdapterNew;
    private PayoutAmountAdapterNew mPayoutActivityAdapter;
    private RecyclerView rv_new_exchange;
    private RecyclerView rv_activity_exchange;
    private ImageView mArrorUp;

    /**
     * initViews must run before initData, because initData attaches adapters to the RecyclerViews
     * that initViews looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wechat_withdrawal, container, false);
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {

        mArrorUp = view.findViewById(R.id.iv_arror_up);

        rv_new_exchange = view.findViewById(R.id.rv_new_exchange);
        rv_activity_exchange = view.findViewById(R.id.rv_activity_exchange);

        // Both grids use three columns, which the arrow math in initData assumes through position
        // % 3; item spacing is 4dp converted to pixels.
        rv_new_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_new_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(mContext, 4)));
        rv_activity_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_activity_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(mContext, 4)));

        /**绑定账号*/
        view.findViewById(R.id.rl_bind).setOnClickListener(this);
        /**提现*/
        view.findViewById(R.id.tv_withdrawal).setOnClickListener(this);
    }

    private void initData() {
        mPayoutAmountAdapterNew = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The column width is the screen width minus 20dp on each side, split in three,
                // less 30 px; the arrow's x is the left margin plus half a column plus one column
                // and 10 px per column step. With a 1080 px screen and 20dp as 60 px,
                // moveToPosition is (1080 - 120) / 3 - 30 = 290, and position 4 (column 1) gives
                // 60 + 145 + 300 = 505.
                int moveToPosition = (DeviceUtil.getScreenIntWidth(mContext) - DeviceUtil.dp2px(getContext(), 20) * 2) / 3 - 30;
                float transXLocation = DeviceUtil.dp2px(getContext(), 20) + moveToPosition / 2 + (moveToPosition + 10) * (position % 3);

                // Starts from the arrow's current offset, so repeated taps slide it between
                // columns instead of jumping back to the start.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mArrorUp, "translationX", mArrorUp.getTranslationX(), transXLocation)
                        .setDuration(300);
                animator.start();

                if (mWithdrawalList != null) {

                    // Only the tapped item in the newer list stays selected, and the other list is
                    // then fully cleared, so after a tap the tapped amount is the only selected
                    // one across both grids.
                    List<WithdrawalBean> newerList = mWithdrawalList.getNewer();
                    for (int i = 0; i < newerList.size(); i++) {
                        WithdrawalBean mWithdrawalBean = newerList.get(i);
                        if (i == position) {
                            mWithdrawalBean.setSelected(true);
                        } else {
                            mWithdrawalBean.setSelected(false);
                        }
                    }
                    // The updated list is handed back so the adapter redraws with the new flags.
                    mPayoutAmountAdapterNew.setDatas(newerList);

                    List<WithdrawalBean> otherList = mWithdrawalList.getOther();
                    for (int i = 0; i < otherList.size(); i++) {
                        WithdrawalBean mWithdrawalBean = otherList.get(i);
                        mWithdrawalBean.setSelected(false);
                    }

                    // mPayoutActivityAdapter is assigned after this listener is created, but it is
                    // only read on a tap, which comes after initData has set it.
                    mPayoutActivityAdapter.setDatas(otherList);

                }


            }
        }, false);

        rv_new_exchange.setAdapter(mPayoutAmountAdapterNew);

        // Mirror of the first listener for the other grid: it selects the tapped item there and
        // clears the newer list, but does not move the arrow.
        mPayoutActivityAdapter = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (mWithdrawalList != null) {
                    List<WithdrawalBean> otherList = mWithdrawalList.getOther();
                    for (int i = 0; i < otherList.size(); i++) {
                        WithdrawalBean mWithdrawalBean = otherList.get(i);
                        if (i == position) {
                            mWithdrawalBean.setSelected(true);
                        } else {
                            mWithdrawalBean.setSelected(false);
                        }
                    }

                    mPayoutActivityAdapter.setDatas(otherList);

                    List<WithdrawalBean> newerList = mWithdrawalList.getNewer();
                    for (int i = 0; i < newerList.size(); i++) {
                        WithdrawalBean mWithdrawalBean = newerList.get(i);
                        mWithdrawalBean.setSelected(false);

                    }
                    mPayoutAmountAdapterNew.setDatas(newerList);


                }


            }
        }, true);

        rv_activity_exchange.setAdapter(mPayoutActivityAdapter);

        // Fills both grids once the config arrives; a null result leaves them empty and a failure
        // toasts the error message.
        HttpManager.getwithdrawConfig(new IResponseDataListener<WithdrawalList>() {
            @Override
            public void onSuccess(WithdrawalList mWithdrawalList) {

                if (mWithdrawalList != null) {
                    // The parameter shares the field's name, so the qualified form is needed to
                    // store it in the field.
                    WeChatWithDrawalFragment.this.mWithdrawalList = mWithdrawalList;
                    mPayoutAmountAdapterNew.setDatas(mWithdrawalList.getNewer());
                    mPayoutActivityAdapter.setDatas(mWithdrawalList.getOther());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Binding starts WeChat authorization; withdrawal opens WithdrawalSuccessActivity with no
        // extras.
        switch (view.getId()) {
            //绑定微信
            case R.id.rl_bind:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            /**提现*/
            case R.id.tv_withdrawal:
                Intent intent = new Intent(mActivity, WithdrawalSuccessActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void authorization(SHARE_MEDIA share_media) {

        // getPlatformInfo authorizes with the platform and passes the user's profile to onComplete
        // as a string map; the other callbacks only log.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyLog.i(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                MyLog.i(TAG, "onComplete 授权完成:+map");
                // Keys absent from the map yield null; only unionid, openid, name and
                // profile_image_url are passed to bindWeChat, with an empty string as the last
                // argument.
                String uid = map.get("uid");
                String openId = map.get("openid");
                String unionId = map.get("unionid");
                String accessToken = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String expiration = map.get("expires_in");
                String userName = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");

                HttpManager.bindWeChat(unionId, openId, userName, map.get("profile_image_url"), "");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                MyLog.i(TAG, "onComplete 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                MyLog.i(TAG, "onComplete 授权取消");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // The Umeng SDK needs the activity result to complete an authorization started by
            // authorization(); any exception it throws is logged so the fragment keeps running.
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            Log.e("error_tag", TAG + " onActivityResult Exception:" + e.getMessage());
        }
    }

}
