/*
 * Profile screen: it shows the saved user's gold, id, name and avatar, and loads the daily task
 * list into a RecyclerView. Taps are routed to the invitation, settings, withdrawal, about,
 * update-check, feedback and user-info screens. Display state is rebuilt by refreshData on every
 * resume and whenever a UserInfoUpdateEvent arrives through EventBus, which is registered while
 * the view is built and unregistered in onDestroy. Login state is read from preferences into a
 * static flag that also decides whether withdrawal goes to login first. Constants.isTaoPi changes
 * the layout: it hides the invite image, pushes the top block down, and hides the after-login
 * section for logged-out users.
 */
package com.melnovio.wifi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.wifi.Constants;
import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.AboutUsActivity;
import com.melnovio.wifi.activity.CashWithdrawalActivity;
import com.melnovio.wifi.activity.DebugActivity;
import com.melnovio.wifi.activity.FeedbackActivity;
import com.melnovio.wifi.activity.InviteFriendActivity;
import com.melnovio.wifi.activity.LoginActivity;
import com.melnovio.wifi.activity.SettingActivity;
import com.melnovio.wifi.activity.UserInfoActivity;
import com.melnovio.wifi.adapter.MineTaskdapter;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.bean.TaskListData;
import com.melnovio.wifi.bean.UpdateData;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.eventBus.UserInfoUpdateEvent;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.HttpUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.NumberUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.AppUpdatDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private TextView tv_total_gold;
    private TextView tv_id;
    private ImageView iv_head;
    private RelativeLayout rl_top;
    private TextView tv_name;
    /**
     * Static, so every instance and any other class reads the value stored by the latest
     * refreshData; onClick uses it to choose between login and withdrawal.
     */
    public static boolean isLogin;
    private LinearLayout ll_login_after;
    private ImageView iv_invit_friend;
    private RecyclerView rv_task;
    private MineTaskdapter mApplistAdapter;
    private TextView tv_more;
    Bitmap thumbBmp;

    public MineFragment() {
        // Required empty public constructor
    }
    /**
     * Builds the view, then starts the task request; the adapter starts with no data and is filled
     * when the request succeeds, while a failure leaves the list empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        // onCreateView can run again for the same fragment after its view is destroyed, so
        // registration is guarded against a second register; the single unregister happens in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApplistAdapter = new MineTaskdapter(mActivity,null);
        rv_task.setAdapter(mApplistAdapter);

        HttpManager.getTaskList(mContext, new IResponseDataListener<TaskListData>() {
            @Override
            public void onSuccess(TaskListData mTaskListData) {
                // Only the daily tasks from the response are shown; a null response is ignored.
                if(mTaskListData != null) {
                    mApplistAdapter.setData(mTaskListData.getDayTask());
                }
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        tv_total_gold = view.findViewById(R.id.tv_total_gold);
        tv_id = view.findViewById(R.id.tv_id);
        iv_head = view.findViewById(R.id.iv_head);
        rl_top= view.findViewById(R.id.rl_top);
        tv_name = view.findViewById(R.id.tv_name);
        ll_login_after = view.findViewById(R.id.ll_login_after);
        // Withdrawal, invite and all the setting rows share this fragment's onClick, which
        // dispatches on the view id.
        view.findViewById(R.id.tv_withdrawal).setOnClickListener(this);
        iv_invit_friend= view.findViewById(R.id.iv_invit_friend);
        iv_invit_friend.setOnClickListener(this);
        rv_task = view.findViewById(R.id.rv_task);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task.setLayoutManager(layoutManager);


        view.findViewById(R.id.iv_setting).setOnClickListener(this);

        /**我的任务 - 更多 */
        tv_more = view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);

        /**********设置**********/
        view.findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us).setOnClickListener(this);
        view.findViewById(R.id.rl_check_update).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        view.findViewById(R.id.rl_userinfo).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Writes to the views bound in initViews, so it must run after them; it is called from
     * onResume and from the EventBus handler.
     */
    private void refreshData() {

        // With no saved user, the previous texts and avatar stay as they are; the name shows the
        // id after a fixed label, e.g. id 1024 gives "游客：1024".
        if(userInfo != null){
            tv_total_gold.setText(""+ NumberUtil.formatDouble3(userInfo.getGold()));
            tv_id.setText(""+userInfo.getId());
            tv_name.setText("游客："+userInfo.getId());
            // Glide shows icon_head while loading and again if the avatar load fails.
            Glide.with(mContext).load(userInfo.getHeadImgurl()).placeholder(R.drawable.icon_head).error(R.drawable.icon_head).into(iv_head);
        }
        // Read after the user fields are filled, so the logged-out branch below can overwrite the
        // gold text with 0.
        isLogin = PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_IS_USER_LOGIN);
        // The after-login block is hidden only when the user is logged out and isTaoPi is set;
        // every other combination shows it.
        if(!isLogin && Constants.isTaoPi){
            ll_login_after.setVisibility(View.GONE);
            tv_total_gold.setText("0");
        }else{

            ll_login_after.setVisibility(View.VISIBLE);
        }

        if(Constants.isTaoPi){
            // setMargins replaces all four margins, so left, right and bottom become 0 and top
            // becomes 50dp in pixels; the cast requires rl_top's parent to be a LinearLayout, and
            // each refresh sets the same value again.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams(); //取控件当前的布局参数
            linearParams.setMargins(0, DeviceUtil.dp2px(mContext,50), 0, 0);// 控件的位置大小参数
            rl_top.setLayoutParams(linearParams);
            iv_invit_friend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after a previous one are dropped before any screen opens or
        // request starts.
        if(AppUtil.isFastClick()) return;
        switch (view.getId()) {
            // Both invite entry points fall through to the same screen.
            case R.id.iv_invit_friend://邀请好友
            case R.id.rl_invite_friend://邀请好友
                startActivity(new Intent(mActivity, InviteFriendActivity.class));
                break;
            case R.id.iv_setting://设置
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_withdrawal://提现
                // Same condition that hid the after-login block: logged-out users under isTaoPi
                // are sent to login instead of withdrawal.
                if(!isLogin &&Constants.isTaoPi ){
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mActivity, CashWithdrawalActivity.class));
                break;
            case R.id.rl_about_us://关于我们
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.rl_check_update://检查更新

                // Update check: code 200 opens the update dialog with the server's notes and
                // download URL, 204 toasts the server message, and any other code or an empty body
                // does nothing; onFail toasts the error text.
                HttpUtil.getAsyn(UrlConstant.getAppNewVersionUrl(mContext), new IResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        MyLog.i(TAG, "getAppNewVersionUrl onSuccess:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            CommonResponse<UpdateData> response = CommonResponse.fromJson(result, UpdateData.class);
                            if (response != null && "200".equals(response.getCode())) {
                                UpdateData data = response.getData();
                                AppUpdatDialog appUpdatDialog = new AppUpdatDialog(mActivity,data.getNotes(),data.getDownloadUrl(),null);
                                appUpdatDialog.show();
                            } else if (response != null && "204".equals(response.getCode())) {
                                // showToast posts to the main thread if this callback runs
                                // elsewhere, and skips an empty message.
                                showToast(response.getMessage());
                            }
                        }

                    }
                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                    }
                });

                break;
            case R.id.rl_debug://debug模式
                startActivity(new Intent(mActivity, DebugActivity.class));
                break;
            case R.id.rl_feedback://意见反馈
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.rl_userinfo://用户信息
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;
            case R.id.tv_more:
                // "More" shows a fixed toast instead of opening a screen.
                showToast("没有更多了哦");
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly; userInfo is reloaded from
     * preferences because this handler reads nothing from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        refreshData();
    }
}
