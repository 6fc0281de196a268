/*
 * Builds the withdrawal screen: two three-column grids of payout options, filled from a
 * withdrawal-config request once the stored user info is loaded. The first grid is hidden when
 * Constants.isTaoPi is set. Tapping an option marks it selected and clears every mark in the other
 * grid. It also records the option's id and amount and, from its numeric state and the stored
 * balance, sets the withdraw button's text, colour and clickability. The withdraw button submits
 * the recorded id and amount, but only for a user whose stored info says Alipay is bound.
 */
package com.melnovio.wifi.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.Constants;
import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.PayoutAmountAdapterNew;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.bean.WithdrawalBean;
import com.melnovio.wifi.bean.WithdrawalList;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.mdinterface.OnItemClickListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.MySpaceItemDecoration;
import com.melnovio.wifi.views.MyTitleBar;
import com.melnovio.wifi.views.dialog.AlipayBindingDialog;
import com.melnovio.wifi.views.dialog.BaseDialog;

import java.util.List;

public class CashWithdrawalActivity extends BaseActivity {

    private RelativeLayout rl_bind;
    private RecyclerView rv_new_exchange;
    private RecyclerView rv_activity_exchange;
    private TextView tv_exchange_account;
    private TextView tv_account_edit;
    private TextView tv_task_num;
    private TextView tv_task_finish_num;

    private ImageView mArrorUp;

    private TextView tv_withdrawal;
    private MyTitleBar mMyTitleBar;

    /**
     * Adapter for the first grid; its click listener changes the selected flag on beans inside
     * mWithdrawalList and then hands the same list back through setDatas.
     */
    private PayoutAmountAdapterNew mPayoutAmountAdapterNew;
    /**
     * Adapter for the second grid; it uses the same selection scheme, so after any click at most
     * one bean across both lists is flagged.
     */
    private PayoutAmountAdapterNew mPayoutActivityAdapter;
    private RelativeLayout rl_exchange_note_content;

    private TextView tv_exchange_note_content;
    private TextView tv_newer;
    private TextView tv_activity;

    /**
     * Last config returned by the server; null until a successful response. While it is null, a
     * tap on the first grid only moves the arrow and shows the note area, and a tap on the second
     * grid does nothing.
     */
    private WithdrawalList mWithdrawalList;
    /**
     * Id and amount of the last tapped option, sent by the withdraw request; both stay 0 until an
     * option is tapped and are not reset when the list is refreshed.
     */
    private int configId;
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);
        // initViews must run first, because initData attaches its adapters to the RecyclerViews
        // that initViews looks up.
        initViews();
        initData();

    }


    private void initViews() {
        mMyTitleBar = (MyTitleBar) findViewById(R.id.titlebar);
        mMyTitleBar.setTitleText("提现中心");
        mMyTitleBar.setRightText("提现记录");
        mMyTitleBar.setRightTextVisible(View.VISIBLE);
        mMyTitleBar.setRightTextListener(this);

        mArrorUp = (ImageView) findViewById(R.id.iv_arror_up);
        rv_new_exchange = (RecyclerView) findViewById(R.id.rv_new_exchange);
        // Both grids use three columns, which the arrow offset in the first grid's click handler
        // assumes through position % 3.
        rv_new_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_new_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(mContext, 4)));
        rv_activity_exchange = (RecyclerView) findViewById(R.id.rv_activity_exchange);
        rv_activity_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_activity_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(mContext, 4)));
        rl_exchange_note_content = (RelativeLayout) findViewById(R.id.rl_exchange_note_content);

        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tv_withdrawal.setOnClickListener(this);
        tv_task_num = (TextView) findViewById(R.id.tv_task_num);
        tv_task_finish_num = (TextView) findViewById(R.id.tv_task_finish_num);
        tv_task_finish_num.setOnClickListener(this);
        tv_exchange_note_content = (TextView) findViewById(R.id.tv_exchange_note_content);

        rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);
        rl_bind.setOnClickListener(this);
        tv_exchange_account = (TextView) findViewById(R.id.tv_exchange_account);
        tv_account_edit = (TextView) findViewById(R.id.tv_account_edit);


        // This must come after setOnClickListener, because that call makes the view clickable; the
        // button starts grey and inert until a tapped option enables it.
        tv_withdrawal.setClickable(false);
        tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);

        tv_newer = (TextView) findViewById(R.id.tv_newer);
        tv_activity = (TextView) findViewById(R.id.tv_activity);
        // With this flag set, the first grid and its header are hidden and the second grid's
        // header text is replaced.
        if (Constants.isTaoPi) {
            tv_newer.setVisibility(View.GONE);
            rv_new_exchange.setVisibility(View.GONE);
            tv_activity.setText("提现金额");
        }
        findViewById(R.id.tv_widthdrawal_ruler).setOnClickListener(this);
    }

    /**
     * Reloads the user from preferences into the inherited userInfo field, which the click
     * handlers later use for the balance and binding checks. With no stored user nothing else
     * happens: the account labels keep their text and no config is requested.
     */
    private void refreshData() {
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);

        if (userInfo != null) {
            if (userInfo.isBindAlipay()) {
                tv_exchange_account.setText(userInfo.getAlipayName());
                tv_account_edit.setText("修改绑定");
            } else {
                // Only the action label changes here; the account name view keeps whatever it
                // showed before.
                tv_account_edit.setText("去绑定");
            }

            // On success, a non-null response replaces mWithdrawalList and refills both grids,
            // while configId, amount and the button state stay as they were; a null response is
            // ignored, and a failure only shows its message.
            HttpManager.getwithdrawConfig(new IResponseDataListener<WithdrawalList>() {
                @Override
                public void onSuccess(WithdrawalList data) {
                    if (data != null) {
                        mWithdrawalList = data;
                        mPayoutAmountAdapterNew.setDatas(data.getNewer());
                        mPayoutActivityAdapter.setDatas(data.getOther());
                    }
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    private void initData() {
        // Both adapters created below must exist by the time refreshData's success callback runs,
        // since that callback calls setDatas on both.
        refreshData();
        mPayoutAmountAdapterNew = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the arrow under the tapped column. The item width is the screen width
                // minus 20 dp on each side, divided by three, less 30 px. The arrow goes to half
                // an item, plus the 20 dp margin, plus (item width + 10 px) per column. On a 1080
                // px screen where 20 dp is 60 px, itemWidth is (1080 − 120) / 3 − 30 = 290, so
                // position 4 (column 1) gives 145 + 60 + 300 = 505.
                int screenIntWidth = DeviceUtil.getScreenIntWidth(mContext);
                int itemWidth = (screenIntWidth - DeviceUtil.dp2px(mContext, 20) * 2) / 3 - 30;
                int xPos = itemWidth / 2 + DeviceUtil.dp2px(mContext, 20) + (itemWidth + 10) * (position % 3);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mArrorUp, "translationX",
                        mArrorUp.getTranslationX(), xPos);
                animator.setDuration(300).start();
                // Shown before the state check, so it stays visible when userInfo is null or the
                // state is outside 0 to 4; states 0 and 4 hide it again below.
                rl_exchange_note_content.setVisibility(View.VISIBLE);
                if (mWithdrawalList != null) {
                    // Walks every bean so that only the tapped position is flagged and every other
                    // is cleared; the labels, id and amount come only from the tapped bean.
                    List<WithdrawalBean> newer = mWithdrawalList.getNewer();
                    for (int i = 0; i < newer.size(); i++) {
                        WithdrawalBean withdrawalBean = newer.get(i);
                        if (i == position) {
                            configId = withdrawalBean.getId();
                            amount = withdrawalBean.getAmount();
                            withdrawalBean.setSelected(true);
                            // The first label shows the bean's task target and the second its
                            // finished count over that target, so 3 finished of 10 ends in (3/10).
                            tv_task_num.setText("累计完成任务数达" + withdrawalBean.getTaskNums() + "个");
                            tv_task_finish_num.setText("已完成（" + withdrawalBean.getFinishTaskNums() + "/" + withdrawalBean.getTaskNums() + ")");
                            // Without a stored user the button keeps whatever the previous
                            // selection set, although configId and amount already point at this
                            // option.
                            if (userInfo != null) {
                                // Here the unlock amount is shown in the note text, the note area
                                // is hidden and the button is disabled.
                                if (withdrawalBean.getState() == 0) { //未完成
                                    tv_exchange_note_content.setVisibility(View.VISIBLE);
                                    tv_exchange_note_content.setText("完成" + withdrawalBean.getUnlockAmount() + "元提现后即可解锁");
                                    rl_exchange_note_content.setVisibility(View.GONE);
                                    tv_withdrawal.setClickable(false);
                                    tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                } else if (withdrawalBean.getState() == 1) {//提现
                                    tv_exchange_note_content.setVisibility(View.GONE);
                                    rl_exchange_note_content.setVisibility(View.VISIBLE);
                                    // States 1 and 3 are handled alike: the button is enabled only
                                    // when the option amount does not exceed the stored balance.
                                    // For example, an amount of 0.3 against a balance of 0.3
                                    // passes, but 0.5 does not.
                                    if (withdrawalBean.getAmount() > userInfo.getBalance()) {
                                        tv_withdrawal.setText("余额不足");
                                        tv_withdrawal.setClickable(false);
                                        tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                    } else {
                                        tv_withdrawal.setText("立即提现");
                                        tv_withdrawal.setClickable(true);
                                        tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_orange);
                                    }
                                } else if (withdrawalBean.getState() == 2) {
                                    tv_exchange_note_content.setVisibility(View.GONE);
                                    rl_exchange_note_content.setVisibility(View.VISIBLE);
                                    if (withdrawalBean.getAmount() > userInfo.getBalance()) {
                                        tv_withdrawal.setText("余额不足");
                                    } else {
                                        tv_withdrawal.setText("立即提现");
                                    }
                                    tv_withdrawal.setClickable(false);
                                    tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                } else if (withdrawalBean.getState() == 3) {
                                    tv_exchange_note_content.setVisibility(View.GONE);
                                    rl_exchange_note_content.setVisibility(View.VISIBLE);
                                    if (withdrawalBean.getAmount() > userInfo.getBalance()) {
                                        tv_withdrawal.setText("余额不足");
                                        tv_withdrawal.setClickable(false);
                                        tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                    } else {
                                        tv_withdrawal.setText("立即提现");
                                        tv_withdrawal.setClickable(true);
                                        tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_orange);
                                    }
                                } else if (withdrawalBean.getState() == 4) {//已提现
                                    tv_exchange_note_content.setVisibility(View.VISIBLE);
                                    tv_exchange_note_content.setText("已经提现过");
                                    rl_exchange_note_content.setVisibility(View.GONE);
                                    if (withdrawalBean.getAmount() > userInfo.getBalance()) {
                                        tv_withdrawal.setText("余额不足");
                                    } else {
                                        tv_withdrawal.setText("立即提现");
                                    }
                                    tv_withdrawal.setClickable(false);
                                    tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                }
                            }
                        } else {
                            withdrawalBean.setSelected(false);
                        }
                    }
                    // The same list object is handed back so the adapter redraws with the new
                    // selected flags.
                    mPayoutAmountAdapterNew.setDatas(newer);

                    // Clearing the second grid keeps a single selected option across both grids.
                    List<WithdrawalBean> other = mWithdrawalList.getOther();
                    for (int i = 0; i < other.size(); i++) {
                        WithdrawalBean withdrawalBean = other.get(i);
                        withdrawalBean.setSelected(false);
                    }
                    mPayoutActivityAdapter.setDatas(other);
                }
            }
        }, false);
        rv_new_exchange.setAdapter(mPayoutAmountAdapterNew);

        // Works like the first grid's handler but without the arrow animation or the task-count
        // labels, so those labels keep the text from the last tap on the first grid.
        mPayoutActivityAdapter = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mWithdrawalList != null) {
                    // Both note views are hidden up front, so they never show for these options,
                    // whatever the state.
                    rl_exchange_note_content.setVisibility(View.GONE);
                    tv_exchange_note_content.setVisibility(View.GONE);

                    List<WithdrawalBean> other = mWithdrawalList.getOther();
                    for (int i = 0; i < other.size(); i++) {
                        WithdrawalBean withdrawalBean = other.get(i);
                        if (i == position) {
                            configId = withdrawalBean.getId();
                            amount = withdrawalBean.getAmount();
                            withdrawalBean.setSelected(true);
                             if (userInfo!=null) {
                                 // The states map to the button as in the first grid: 0, 2 and 4
                                 // disable it, and 1 and 3 enable it only when the amount fits
                                 // within the stored balance. State 0 leaves the button's current
                                 // text unchanged.
                                 if(withdrawalBean.getState() == 0){ //未完成
                                     rl_exchange_note_content.setVisibility(View.GONE);
                                     tv_withdrawal.setClickable(false);
                                     tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                 }else if (withdrawalBean.getState() == 1){//提现
                                     if (withdrawalBean.getAmount() > userInfo.getBalance()) {
                                         tv_withdrawal.setText("余额不足");
                                         tv_withdrawal.setClickable(false);
                                         tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                     } else {
                                         tv_withdrawal.setText("立即提现");
                                         tv_withdrawal.setClickable(true);
                                         tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_orange);
                                     }
                                 }else if (withdrawalBean.getState() == 2){
                                     if (withdrawalBean.getAmount() > userInfo.getBalance()){
                                         tv_withdrawal.setText("余额不足");
                                     }else {
                                         tv_withdrawal.setText("立即提现");
                                     }
                                     tv_withdrawal.setClickable(false);
                                     tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                 }else if (withdrawalBean.getState() == 3){
                                     if (withdrawalBean.getAmount() > userInfo.getBalance()){
                                         tv_withdrawal.setText("余额不足");
                                         tv_withdrawal.setClickable(false);
                                         tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                     }else {
                                         tv_withdrawal.setText("立即提现");
                                         tv_withdrawal.setClickable(true);
                                         tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_orange);
                                     }
                                 }else if (withdrawalBean.getState() == 4){//已提现
                                     rl_exchange_note_content.setVisibility(View.GONE);
                                     if (withdrawalBean.getAmount() > userInfo.getBalance()){
                                         tv_withdrawal.setText("余额不足");
                                     }else {
                                         tv_withdrawal.setText("立即提现");
                                     }
                                     tv_withdrawal.setClickable(false);
                                     tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
                                 }
                            }
                        } else {
                            withdrawalBean.setSelected(false);
                        }
                    }
                    mPayoutActivityAdapter.setDatas(other);

                    // Clears every flag in the first grid so only the option tapped here stays
                    // selected.
                    List<WithdrawalBean> newer = mWithdrawalList.getNewer();
                    for (int i = 0; i < newer.size(); i++) {
                        WithdrawalBean withdrawalBean = newer.get(i);
                        withdrawalBean.setSelected(false);
                    }
                    mPayoutAmountAdapterNew.setDatas(newer);
                }
            }
        }, true);
        rv_activity_exchange.setAdapter(mPayoutActivityAdapter);
    }


    @Override
    public void onClick(View view) {
        // Taps for which AppUtil.isFastClick returns true are dropped before any branch runs,
        // including the withdraw request.
        if (AppUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.tv_widthdrawal_ruler:
                startActivity(new Intent(mActivity, TextActivity.class));
                break;
            case R.id.rl_bind:
                // Only the dialog's confirm callback acts; cancelling leaves the screen as it is.
                AlipayBindingDialog binding = new AlipayBindingDialog(mActivity, "", new BaseDialog.CommonDialogListener() {
                    @Override
                    public void onSure() {
                        // After the dialog confirms, user info is fetched again and then redrawn
                        // from storage. On failure the screen is left unchanged and the message shown.
                        HttpManager.getUserInfo(new IResponseListener() {
                            @Override
                            public void onSuccess(String data) {
                                refreshData();
                            }

                            @Override
                            public void onFail(String msg) {
                                showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                binding.show();
                break;
            case R.id.tv_right:
                startActivity(new Intent(mActivity, WithdrawalHistoryActivity.class));
                break;
            case R.id.tv_task_finish_num:
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("TASK", true);
                startActivity(intent);
                break;
            case R.id.tv_withdrawal:
                // The binding check reads the user stored by the last refreshData, and configId
                // and amount are sent as the last grid tap recorded them.
                if (userInfo.isBindAlipay()) {
                    // The id is sent as a string. On success the success screen opens without
                    // finishing this one; on failure only the message is shown.
                    HttpManager.withdrawApply(configId + "", amount, 2 , new IResponseListener() {
                        @Override
                        public void onSuccess(String data) {
                            startActivity(new Intent(mActivity, WithdrawalSuccessActivity.class));
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                        }
                    });
                } else {
                    showToast("请先绑定支付宝");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time the activity is destroyed, the user info is requested once more; both
        // callbacks are empty, so this class ignores the outcome.
        HttpManager.getUserInfo(new IResponseListener() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
