/*
 * Shows the daily sign-in result: an animated coin total, a seven-day streak strip and an optional
 * four-times doubling offer. init builds the view once from the reward bean, and show() uses
 * isVideoCached to decide whether the doubling offer stays. onClick either submits the sign-in
 * request and closes, or hands control to the listener's onSure while staying open, so the caller
 * can later call setGold to change the OK label. Every dismissal stops the pulse animation and
 * refreshes user info.
 */
package com.melnovio.wifi.views.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.SignListAdapter;
import com.melnovio.wifi.bean.SignData;
import com.melnovio.wifi.bean.SignInfoBean;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.turntable.GDTNativeView;
import com.melnovio.wifi.views.turntable.InteractionManager;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends BaseDialog {

    private TickerView tv_reward;
    private TextView tv_sign_desc;
    private RecyclerView rv_sign;
    private SignListAdapter mAdSignListAdapter;
    private TextView tv_ok;
    private TextView tv_double;
    private GDTNativeView gdt_native_view2;

    /**
     * Typed by the nested CommonDialogListener declared at the bottom of this class, which hides
     * BaseDialog's type of the same name inside this class.
     */
    private CommonDialogListener listener;
    private SignInfoBean reward;
    private CheckBox cb_double;
    private LinearLayout ll_double_desc;
    private InteractionManager mInteractionManager;
    /**
     * When true, show() displays the quadrupled amount and keeps the doubling controls; when false
     * it hides them.
     */
    boolean isVideoCached;

    public SignDialog(Activity activity, SignInfoBean reward, boolean isVideoCached, CommonDialogListener listener) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        this.listener = listener;
        this.reward = reward;
        this.isVideoCached = isVideoCached;
        init();
    }

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    protected void init() {
        super.init();
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_sign, null);

        // A screen height below 1700, as DeviceUtil reports it, switches to the dialog_sign2
        // layout, and the first inflated view is discarded.
        if (DeviceUtil.getScreenIntHeight(mContext) < 1700) {
            mDialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_sign2, null);
        }

        mDialog.setContentView(mDialogView);
        tv_reward = (TickerView) mDialogView.findViewById(R.id.tv_reward);
        // Starting at "0" lets the TickerView roll up over 800 ms to the gold amount set below.
        tv_reward.setCharacterList(TickerUtils.getDefaultNumberList());
        tv_reward.setAnimationDuration(800);
        tv_reward.setText("0");
        tv_sign_desc = (TextView) mDialogView.findViewById(R.id.tv_sign_desc);

        tv_double = (TextView) mDialogView.findViewById(R.id.tv_double);

        // Pulses tv_double between 90% and 110% scale, one cycle per 2000 ms, until dismissed.
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tv_double, "scaleX", 0.9f, 1.1f, 0.9f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(tv_double, "scaleY", 0.9f, 1.1f, 0.9f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(2000);
        animatorSet.start();
        tv_double.setOnClickListener(this);
        tv_ok = (TextView) mDialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        rv_sign = (RecyclerView) mDialogView.findViewById(R.id.rv_sign);
        ll_double_desc = (LinearLayout) mDialogView.findViewById(R.id.ll_double_desc);
        cb_double = (CheckBox) mDialogView.findViewById(R.id.cb_double);
        if (reward == null) {
            rv_sign.setVisibility(View.GONE);
            tv_double.setVisibility(View.GONE);
            ll_double_desc.setVisibility(View.GONE);
            // This uncheck runs before the checked-change listener is attached at the end of init,
            // so it never reaches that listener's reward.getGold() call.
            cb_double.setChecked(false);
            tv_sign_desc.setText("恭喜获得额外奖励");
        } else {
            // Shows the base gold, for example 50; the checkbox listener and show() can swap it
            // for 50 * 4 = 200.
            tv_reward.setText(reward.getGold() + "");
            // Reads as "signed in N days, sign in 7 days in a row for a big prize", with N from
            // getContinueDays().
            tv_sign_desc.setText("已签到" + reward.getContinueDays() + "天，连续签到7天领大奖！");
            List<String> dataList = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                dataList.add(i + "天");
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            // 设置布局管理器
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_sign.setLayoutManager(layoutManager);
            // The adapter gets the streak length together with the seven fixed labels 1天 to 7天,
            // and setData is then called with the same list.
            mAdSignListAdapter = new SignListAdapter(mActivity, dataList, reward.getContinueDays());
            rv_sign.setAdapter(mAdSignListAdapter);
            mAdSignListAdapter.setData(dataList);

        }
        gdt_native_view2 = (GDTNativeView) mDialogView.findViewById(R.id.gdt_native_view2);
        // Every dismissal, however it happens, stops the pulse and requests user info with no
        // callback.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                animatorSet.cancel();
                HttpManager.getUserInfo(null);
            }
        });
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);


        cb_double.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    // Checked shows gold times four and unchecked restores the base amount; with
                    // gold 50 the text flips between 200 and 50.
                    tv_reward.setText(reward.getGold() * 4 + "");
                } else {
                    tv_reward.setText(reward.getGold() + "");
                }
            }
        });
        // Created once per init and used in this class only for the interstitial ad loaded after a
        // plain sign-in.
        mInteractionManager = new InteractionManager(mActivity);
    }

    /**
     * Shows the given text as the reward, hides the doubling controls and relabels OK to 继续任务
     * ("continue task"), so the next OK click skips the sign-in request and only closes.
     */
    public void setGold(String text) {
        tv_reward.setText(text);
        tv_double.setVisibility(View.GONE);
        ll_double_desc.setVisibility(View.GONE);
        tv_ok.setText("继续任务");
    }

    @Override
    public void show() {
        if (mDialog == null) {
            init();
        }
        super.show();
        // The native ad view is hidden on each show and revealed 1000 ms later through mHandler.
        gdt_native_view2.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gdt_native_view2.setVisibility(View.VISIBLE);
            }
        }, 1000);

        if (isVideoCached) {
            // Sets the quadrupled text, so 50 becomes 200, without touching cb_double's checked
            // state.
            tv_reward.setText(reward.getGold() * 4 + "");
        } else {
            tv_double.setVisibility(View.GONE);
            ll_double_desc.setVisibility(View.GONE);
            // Unchecking fires the change listener only if the box was checked, and that listener
            // then restores the base gold text.
            cb_double.setChecked(false);
        }
    }

    @Override
    public void cancle() {
        // Calls Dialog.cancel directly, which also triggers the dismiss listener set in init.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public void onClick(View view) {
        //防止重复点击
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_ok:
                // The sign-in request fires only while OK still reads 领取 ("claim"); after setGold
                // relabels it, OK just closes.
                if ("领取".equals(tv_ok.getText().toString())) {
                    // The request is asynchronous, so the dialog may already be closed when
                    // onSuccess stores the sign date and sets the SP_CAIJI_DATE_NEW flag.
                    HttpManager.signIn(new IResponseDataListener<SignData>() {
                        @Override
                        public void onSuccess(SignData signInBean) {
                            if (signInBean != null) {
                                Log.e("hyw3", "onSuccess signData；" + signInBean);
                                PreferencesUtils.getInstance(mContext).putString(SpConstant.SP_SIGN_DATE, signInBean.getSigninDate());
                                PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_CAIJI_DATE_NEW, true);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                        }
                    });


                    // With doubling chosen, control passes to onSure and the dialog stays open;
                    // without it the dialog closes and a sign-in interstitial ad is loaded.
                    if (cb_double.isChecked()) {
                        if (listener != null) {
                            listener.onSure();
                        }
                        return;
                    } else {
                        cancle();
                        mInteractionManager.loadExpressAd("YOUR_AD_SLOT_ID");//签到 插屏
                    }
                }

                cancle();

                break;
            case R.id.tv_double:
                // Tapping the pulsing double button reports onSure without closing the dialog.
                if (listener != null) {
                    listener.onSure();
                }
                break;
        }
    }

    /**
     * onSure marks the doubling path; this class never calls onCancel.
     */
    public interface CommonDialogListener {

        void onSure();

        void onCancel();
    }
}
