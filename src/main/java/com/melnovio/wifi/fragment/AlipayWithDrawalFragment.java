/*
 * Shows the withdrawal screen: the user's balance, the Alipay binding state, and two three-column
 * grids of payout options loaded from the server, one from the config's newer list and one from
 * its other list. Tapping an item makes it the only selection across both grids, stores its id and
 * amount, slides an arrow under its column and sets the withdraw button's text, colour and
 * clickability from the item's state and the balance. The withdraw button sends the stored id and
 * amount only when the stored user info shows a bound Alipay account. The binding row opens a
 * dialog and, after a successful user-info fetch, reloads the screen.
 */
package com.melnovio.wifi.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.WithdrawalSuccessActivity;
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
import com.melnovio.wifi.views.dialog.AlipayBindingDialog;
import com.melnovio.wifi.views.dialog.BaseDialog;

import java.util.List;

public class AlipayWithDrawalFragment extends BaseFragment {

	private ImageView mArrorUp;
	private RecyclerView rv_new_exchange;
	private RecyclerView rv_activity_exchange;
	private RelativeLayout rl_exchange_note_content;
	private TextView tv_withdrawal;
	private TextView tv_task_num;
	private TextView tv_task_finish_num;
	private TextView tv_balance;
	private RelativeLayout rl_bind;
	private TextView tv_exchange_account;
	private TextView tv_account_edit;
	private TextView tv_exchange_note_content;
	private PayoutAmountAdapterNew mPayoutAmountAdapterNew;
	private PayoutAmountAdapterNew mPayoutActivityAdapter;
	/**
	 * Last config returned by the server. It stays null until the first successful fetch, and both
	 * click handlers do nothing while it is null.
	 */
	private WithdrawalList mWithdrawalList;
	/**
	 * Id and amount of the most recently tapped item in either grid. Both stay 0 until a tap, and
	 * the withdraw request sends these values.
	 */
	private int configId;
	private double amount;

	public static Fragment newInstance() {
		return new AlipayWithDrawalFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_alipay_withdrawal, container, false);
		// initViews must run first, because initData and refreshData write to the views it looks
		// up.
		initViews(inflate);
		initData();
		return inflate;
	}

	private void initViews(View inflate) {
		mArrorUp = (ImageView) inflate.findViewById(R.id.iv_arror_up);
		rv_new_exchange = (RecyclerView) inflate.findViewById(R.id.rv_new_exchange);
		rv_activity_exchange = (RecyclerView) inflate.findViewById(R.id.rv_activity_exchange);
		// Both grids use three columns, and the arrow position math in the newer grid's handler
		// relies on this count.
		rv_new_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
		rv_new_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(mContext, 4)));
		rv_activity_exchange.setLayoutManager(new GridLayoutManager(mContext, 3));
		rv_activity_exchange.addItemDecoration(new MySpaceItemDecoration(DeviceUtil.dp2px(getContext(), 4)));
		rl_exchange_note_content = (RelativeLayout) inflate.findViewById(R.id.rl_exchange_note_content);
		tv_withdrawal = (TextView) inflate.findViewById(R.id.tv_withdrawal);
		tv_withdrawal.setOnClickListener(this);

		tv_task_num = (TextView) inflate.findViewById(R.id.tv_task_num);
		tv_task_finish_num = (TextView) inflate.findViewById(R.id.tv_task_finish_num);
		tv_balance = (TextView) inflate.findViewById(R.id.tv_balance);
		tv_exchange_note_content = (TextView) inflate.findViewById(R.id.tv_exchange_note_content);
		rl_bind = (RelativeLayout) inflate.findViewById(R.id.rl_bind);
		rl_bind.setOnClickListener(this);
		tv_exchange_account = (TextView) inflate.findViewById(R.id.tv_exchange_account);
		tv_account_edit = (TextView) inflate.findViewById(R.id.tv_account_edit);
	}

	/**
	 * Reads user info from preferences into the shared userInfo field, then fills the balance and
	 * binding row. When nothing is stored, it returns without touching views or fetching the
	 * payout config.
	 */
	private void refreshData() {
		userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
		if (userInfo != null) {
			tv_balance.setText(userInfo.getBalance() + "元");
			if (userInfo.isBindAlipay()) {
				tv_exchange_account.setText(userInfo.getAlipayName());
				tv_account_edit.setText("修改绑定");
			} else {
				// The account name view is left as it was when no account is bound.
				tv_account_edit.setText("去绑定");
			}
			// On success the config replaces mWithdrawalList and both adapters receive fresh
			// lists. A null result leaves everything unchanged, and a failure only shows the
			// message.
			HttpManager.getwithdrawConfig(new IResponseDataListener<WithdrawalList>() {
				@Override
				public void onSuccess(WithdrawalList withdrawalList) {
					if (withdrawalList != null) {
						mWithdrawalList = withdrawalList;
						mPayoutAmountAdapterNew.setDatas(withdrawalList.getNewer());
						mPayoutActivityAdapter.setDatas(withdrawalList.getOther());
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
		// The success callback in refreshData writes to both adapters, so they must be assigned
		// before that callback runs.
		refreshData();
		mPayoutAmountAdapterNew = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// move the arrow under the selected column of the 3-column grid
				int screenWidth = (DeviceUtil.getScreenIntWidth(getContext()) - DeviceUtil.dp2px(getContext(), 20f) * 2) / 3;
				// The first value is one column's width after 20dp side margins, using integer
				// division. For example, on a 1080px screen where 20dp is 60px, (1080 - 120) / 3 =
				// 320, which gives itemWidth 290.
				int itemWidth = screenWidth - 30;
				int offset = (itemWidth + 10) * (position % 3);
				int marginLeft = DeviceUtil.dp2px(getContext(), 20f);

				// Continuing the example, position 4 falls in column 4 % 3 = 1, so offset is 300
				// and translationX is 60 + 145 + 300 = 505. The animation starts from the arrow's
				// current translation, so repeated taps slide it between columns.
				int translationX = marginLeft + itemWidth / 2 + offset;
				ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
						mArrorUp, "translationX",
						mArrorUp.getTranslationX(), translationX);
				translationAnimator.setDuration(300);
				translationAnimator.start();
				// Shown by default; some state branches below hide it again.
				rl_exchange_note_content.setVisibility(View.VISIBLE);
				if (mWithdrawalList != null) {
					List<WithdrawalBean> newerDatas = mWithdrawalList.getNewer();
					// Marks only the tapped item selected and clears the rest. Items are matched
					// by index, so the adapter's positions must line up with the newer list.
					for (int i = 0; i < newerDatas.size(); i++) {
						WithdrawalBean withdrawalBean = newerDatas.get(i);
						if (i == position) {
							configId = withdrawalBean.getId();
							amount = withdrawalBean.getAmount();
							withdrawalBean.setSelected(true);
							tv_task_num.setText("累计完成任务数达" + withdrawalBean.getTaskNums() + "个");
							tv_task_finish_num.setText("已完成（" + withdrawalBean.getFinishTaskNums() + "/" + withdrawalBean.getTaskNums() + ")");
							// Without stored user info the item is still selected, but the button
							// and notes keep their previous look. A state outside 0 to 4 also
							// leaves the button unchanged.
							if (userInfo != null) {
								// State 0 is locked: the note shows the unlock amount, and the
								// button is greyed and disabled.
								if (withdrawalBean.getState() == 0) {
									tv_exchange_note_content.setVisibility(View.VISIBLE);
									tv_exchange_note_content.setText("完成" + withdrawalBean.getUnlockAmount() + "元提现后即可解锁");
									rl_exchange_note_content.setVisibility(View.GONE);
									tv_withdrawal.setClickable(false);
									tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
								} else if (withdrawalBean.getState() == 1) {
									//可提现
									tv_exchange_note_content.setVisibility(View.GONE);
									// States 1 and 3 behave alike: the button turns orange and
									// clickable only when the item amount does not exceed the
									// balance. For example, an amount of 5 against a balance of
									// 4.9 shows the insufficient-balance text instead.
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
								} else if (withdrawalBean.getState() == 2) {
									// In state 2 the text still reflects the balance check, but
									// the button is always greyed and disabled.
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
								} else if (withdrawalBean.getState() == 4) {
									//已提现过
									tv_exchange_note_content.setVisibility(View.VISIBLE);
									// State 4 shows the already-withdrawn note, and like state 2
									// the button is disabled whatever the balance.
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
					// Both lists are set again after the other grid's flags are cleared, so only
					// the tapped item across the two grids shows as selected.
					mPayoutAmountAdapterNew.setDatas(newerDatas);
					List<WithdrawalBean> otherDatas = mWithdrawalList.getOther();
					for (int i = 0; i < otherDatas.size(); i++) {
						WithdrawalBean withdrawalBean = otherDatas.get(i);
						withdrawalBean.setSelected(false);
					}
					mPayoutActivityAdapter.setDatas(otherDatas);
				}
			}
		}, false);
		rv_new_exchange.setAdapter(mPayoutAmountAdapterNew);
		mPayoutActivityAdapter = new PayoutAmountAdapterNew(mActivity, new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Items in this grid have no task requirement: both note areas are hidden, and
				// only the balance check decides the button.
				if (mWithdrawalList != null) {
					rl_exchange_note_content.setVisibility(View.GONE);
					tv_exchange_note_content.setVisibility(View.GONE);
					List<WithdrawalBean> activityDatas = mWithdrawalList.getOther();
					for (int i = 0; i < activityDatas.size(); i++) {
						WithdrawalBean withdrawalBean = activityDatas.get(i);
						if (i == position) {
							configId = withdrawalBean.getId();
							amount = withdrawalBean.getAmount();
							withdrawalBean.setSelected(true);
							//立即提现按钮文案
							if (userInfo != null) {
								if (withdrawalBean.getAmount() > userInfo.getBalance()) {
									tv_withdrawal.setText("余额不足");
									tv_withdrawal.setClickable(false);
									tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_gray_solid18);
								} else {
									tv_withdrawal.setText("立即提现");
									tv_withdrawal.setClickable(true);
									tv_withdrawal.setBackgroundResource(R.drawable.bg_round_corner_orange);
								}
							}
						} else {
							withdrawalBean.setSelected(false);
						}
					}
					// As in the newer grid, the other grid's selections are cleared and both
					// adapters are set again, so only one item is selected overall.
					mPayoutActivityAdapter.setDatas(activityDatas);
					List<WithdrawalBean> newerDatas = mWithdrawalList.getNewer();
					for (int i = 0; i < newerDatas.size(); i++) {
						WithdrawalBean withdrawalBean = newerDatas.get(i);
						withdrawalBean.setSelected(false);
					}
					mPayoutAmountAdapterNew.setDatas(newerDatas);
				}
			}
		}, true);
		rv_activity_exchange.setAdapter(mPayoutActivityAdapter);
	}

	@Override
	public void onClick(View v) {
		// Taps for which AppUtil.isFastClick returns true are dropped before either action runs.
		if (AppUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.rl_bind:
				AlipayBindingDialog alipayBindingDialog = new AlipayBindingDialog(mActivity, "", new BaseDialog.CommonDialogListener() {
					@Override
					public void onSure() {
						// After binding is confirmed, user info is fetched again and the screen is
						// rebuilt. A failed fetch shows its message.
						HttpManager.getUserInfo(new IResponseListener() {
							@Override
							public void onSuccess(String response) {
								refreshData();
							}

							@Override
							public void onFail(String msg) {
								showToast(msg);
							}
						});
					}

					// Cancelling the dialog does nothing.
					@Override
					public void onCancel() {

					}
				});
				alipayBindingDialog.show();
				break;
			case R.id.tv_withdrawal:
				// The binding check uses the userInfo loaded by the last refreshData call.
				if (userInfo != null && userInfo.isBindAlipay()) {
					// configId is sent as a string, along with the stored amount and the constant
					// 2; if no item was tapped, both values are still 0. On success the success
					// screen opens, and this fragment is left as it is.
					HttpManager.withdrawApply(configId + "", amount, 2, new IResponseListener() {
						@Override
						public void onSuccess(String response) {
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
}
