/*
 * Drives the start and main screens. SplashActivity's privacy dialog, permission request, network
 * check, update check and download lead on to MainActivity, whose tabs, sign-in dialog, reward
 * bubbles, rule dialog and mine entries are then checked. Clicks, dialog clicks, sleeps and the
 * permission list come from StartTest. Backend behaviour is set per test through
 * server.setLatestVersion, server.reset and system properties that each test clears in finally.
 * Splash and reward timers are moved on with idleFor, and replies from the backend are awaited
 * with waitFor.
 */
package com.melnovio.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnovio.wifi.activity.AboutUsActivity;
import com.melnovio.wifi.activity.AccelerateActivity;
import com.melnovio.wifi.activity.CashWithdrawalActivity;
import com.melnovio.wifi.activity.CoolingActivity;
import com.melnovio.wifi.activity.FeedbackActivity;
import com.melnovio.wifi.activity.InviteFriendActivity;
import com.melnovio.wifi.activity.LoginActivity;
import com.melnovio.wifi.activity.MainActivity;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.activity.SettingActivity;
import com.melnovio.wifi.activity.SplashActivity;
import com.melnovio.wifi.activity.UserInfoActivity;
import com.melnovio.wifi.activity.WifiSpeedTestActivity;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.manager.DownLoadApkManager;
import com.melnovio.wifi.mdinterface.IAppDownloadListener;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.melnovio.wifi.StartTest.PERMISSIONS;
import static com.melnovio.wifi.StartTest.click;
import static com.melnovio.wifi.StartTest.clickInDialog;
import static com.melnovio.wifi.StartTest.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private UserInfo user() {
        // Blocks until registration has stored the user and returns it; tests call it first so
        // that later requests carry a user id.
        waitFor(() -> PreferencesUtils.getInstance(app).getData("sp_user_info", UserInfo.class) != null);
        return PreferencesUtils.getInstance(app).getData("sp_user_info", UserInfo.class);
    }

    /** A later start: privacy agreed before, permissions granted or not. */
    private SplashActivity laterStart(boolean granted) {
        // Marking privacy as shown makes the splash skip its dialog, and granted decides whether
        // the permission request comes up.
        PreferencesUtils.getInstance(app).putBoolean("sp_have_show_privacy_dialog", true);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as one for a settings screen, is identified by its
        // action.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The showing dialog that holds the view id. */
    private static Dialog dialogWith(int id) {
        // Checks dialogs from oldest to newest and only those still showing; null when none
        // matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void declinedPrivacyClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancel in the privacy dialog finishes the splash and leaves the privacy flag unset.
        clickInDialog(R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesUtils.getInstance(app).getBoolean("sp_have_show_privacy_dialog"));
    }

    @Test
    public void laterStartSkipsPrivacyShowsTheSplashAdThenTheMainScreen() {
        user();
        SplashActivity splash = laterStart(true);
        assertNull(dialogWith(R.id.tv_cancel));
        idleFor(100);
        // After 100 ms the bottom area is visible, and 3.1 s later the main screen has been
        // started.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_bottom).getVisibility());
        idleFor(3100);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void laterStartLogsTheStoredUserInAndTheBubblesPay() {
        UserInfo user = user();
        // A new process: the statics start empty, the stored user and the permissions stay.
        MyApplication.sUserId = null;
        MyApplication.isRegister = false;
        ((MyApplication) app).onCreate();
        assertEquals("" + user.getId(), MyApplication.sUserId);
        SplashActivity splash = laterStart(true);
        idleFor(3200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        TextView bubble = main.findViewById(R.id.iv_left_top);
        // The left-top bubble shows 10 once the bubbles arrive; tapping it opens a reward dialog
        // for 10 and the stored gold becomes 10.
        waitFor(() -> "10".equals(bubble.getText().toString()));
        click(bubble);
        waitFor(() -> dialogWith(R.id.jrtt_native_view) != null);
        assertEquals("10", text(dialogWith(R.id.jrtt_native_view).getWindow().getDecorView(), R.id.tv_reward));
        waitFor(() -> user().getGold() == 10);
    }

    @Test
    public void storeReviewModeHidesTheMineSectionAndWithdrawalAsksForLogin() {
        user();
        // This start's config reply (review mode off) is stored before the setting changes.
        waitFor(() -> !PreferencesUtils.getInstance(app).getBoolean("sp_is_taopi", true));
        // With this property set, the next config reply turns review mode on and sp_is_taopi
        // becomes true.
        System.setProperty("backend.marketAudit", "true");
        try {
            ((MyApplication) app).onCreate();
            waitFor(() -> PreferencesUtils.getInstance(app).getBoolean("sp_is_taopi"));
            SplashActivity splash = laterStart(true);
            idleFor(3200);
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
            // In review mode the logged-in part of the mine tab is hidden, gold shows 0, and
            // withdrawal leads to login.
            assertEquals(View.GONE, main.findViewById(R.id.ll_login_after).getVisibility());
            assertEquals("0", text(main.getWindow().getDecorView(), R.id.tv_total_gold));
            click(main.findViewById(R.id.tv_withdrawal));
            assertEquals(LoginActivity.class.getName(), nextStarted(main));
        } finally {
            // Clearing the property and the static flag keeps later tests in the same process out
            // of review mode.
            System.clearProperty("backend.marketAudit");
            Constants.isTaoPi = false;
        }
    }

    @Test
    public void withoutNetworkTheNetworkDialogOpensWifiSettings() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash stays past its 3.2 s, and the dialog's OK opens Wi-Fi
        // settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = laterStart(true);
        idleFor(3200);
        assertFalse(splash.isFinishing());
        clickInDialog(R.id.tv_ok);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(splash));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndItsDownloadProgress() {
        // A latest version of 2 on the backend makes the update check find a newer version.
        server.setLatestVersion(2);
        SplashActivity splash = laterStart(false);
        clickInDialog(R.id.tv_open);
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        // Request code 1024 with every permission granted lets the splash go on to the update
        // check.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idleFor(1600);
        waitFor(() -> dialogWith(R.id.fl_download) != null);
        Dialog update = dialogWith(R.id.fl_download);
        assertTrue(text(update.getWindow().getDecorView(), R.id.tv_content).contains("发现新版本 2"));
        click(update.findViewById(R.id.fl_download));
        // The progress label changes to the install text when the download ends; the file is saved
        // under files/apk and is 262144 bytes (256 × 1024).
        waitFor(() -> "安装".equals(text(update.getWindow().getDecorView(), R.id.mdtec_tv_progress)));
        assertFalse(splash.isFinishing());
        assertEquals(262144, new File(app.getFilesDir(), "apk/蜜蜂赚钱.apk").length());
    }

    @Test
    public void permissionsGrantedInSettingsGoOnToTheUpdateCheck() {
        server.setLatestVersion(2);
        PreferencesUtils.getInstance(app).putBoolean("sp_have_show_privacy_dialog", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        clickInDialog(R.id.tv_open);
        // Denying all three brings up an alert; its positive button is pressed, and the grant made
        // afterwards takes effect when the activity is stopped, restarted and resumed.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        controller.pause().stop().restart().start().resume();
        idleFor(1600);
        waitFor(() -> dialogWith(R.id.fl_download) != null);
    }

    @Test
    public void aRefusedDownloadIsReportedAndCanBeTriedAgain() {
        List<String> failures = new ArrayList<>();
        IAppDownloadListener listener = new IAppDownloadListener() {
            @Override
            public void onProgressUpdate(String url, int progress) {
            }

            @Override
            public void onDownloadFail(String url, String msg) {
                failures.add(msg);
            }
        };
        // The URL is under the app's home URL, where missing.apk is not served, so the download
        // fails.
        String url = app.getString(R.string.FZ_HOME_URL) + "missing.apk";
        DownLoadApkManager.getInstance(app).startDownload(url, "missing", "com.example.missing", listener);
        waitFor(() -> failures.size() == 1);
        // A second start for the same URL reports a second failure, so the failed attempt does not
        // block a retry.
        DownLoadApkManager.getInstance(app).startDownload(url, "missing", "com.example.missing", listener);
        waitFor(() -> failures.size() == 2);
    }

    @Test
    public void mainScreenTabsNewUserRewardAndQuit() {
        user();
        // With isRegister set, the main screen opens the new-user reward dialog, 0.3 元.
        MyApplication.isRegister = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog reward = dialogWith(R.id.tv_unit);
        assertEquals("0.3", text(reward.getWindow().getDecorView(), R.id.tv_reward));
        assertEquals("元", text(reward.getWindow().getDecorView(), R.id.tv_unit));

        ViewPager pager = main.findViewById(R.id.viewpager);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_total_gold).isShown());

        // Back press asks before quitting, and the dialog's cancel button finishes the activity.
        main.onBackPressed();
        clickInDialog(R.id.tv_cancel);
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInDialogSignsAndDoublesByRewardVideo() {
        user();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-in dialog opens by itself and shows seven days and a reward of 40.
        waitFor(() -> dialogWith(R.id.cb_double) != null);
        View sign = dialogWith(R.id.cb_double).getWindow().getDecorView();
        assertEquals("已签到0天，连续签到7天领大奖！", text(sign, R.id.tv_sign_desc));
        assertEquals(7, ((RecyclerView) sign.findViewById(R.id.rv_sign)).getAdapter().getItemCount());
        assertEquals("40", ((TickerView) sign.findViewById(R.id.tv_reward)).getText());
        // The wait passes the click guard; the OK press then plays a reward video before the
        // sign-in is sent.
        sleep(510);
        sign.findViewById(R.id.tv_ok).performClick();
        // The stand-in video closes at once: the sign-in reaches the backend before signinMulti.
        sleep(300);
        // The stored sign date and the changed button text show the sign-in went through; the
        // reward shown stays 40.
        waitFor(() -> PreferencesUtils.getInstance(app).getString("sp_sign_date") != null);
        waitFor(() -> "继续任务".equals(text(sign, R.id.tv_ok)));
        assertEquals("40", ((TickerView) sign.findViewById(R.id.tv_reward)).getText());

        // A holder of the red-packet row, bound again for an unsigned day, shows its icon again.
        RecyclerView list = sign.findViewById(R.id.rv_sign);
        RecyclerView.Adapter days = list.getAdapter();
        // The holder is bound first to position 6 and then to position 1, so the icon's visibility
        // must be reset when a holder is reused for another day.
        RecyclerView.ViewHolder holder = days.createViewHolder(list, 0);
        days.bindViewHolder(holder, 6);
        days.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_score).getVisibility());
    }

    @Test
    public void wifiTabShowsTheNetworkBubblesRuleTasksAndTools() {
        // The faked connection's SSID appears on the tab as "wifi:TestNet".
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("TestNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        user();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("wifi:TestNet", text(main.getWindow().getDecorView(), R.id.tv_wifi_name));

        TextView bubble = main.findViewById(R.id.iv_left_top);
        waitFor(() -> "10".equals(bubble.getText().toString()));
        click(bubble);
        waitFor(() -> dialogWith(R.id.jrtt_native_view) != null);
        assertEquals("10", text(dialogWith(R.id.jrtt_native_view).getWindow().getDecorView(), R.id.tv_reward));
        dialogWith(R.id.jrtt_native_view).dismiss();

        // The right-bottom bubble pays 50 in its reward dialog.
        click(main.findViewById(R.id.iv_right_bottom));
        waitFor(() -> dialogWith(R.id.jrtt_native_view) != null);
        assertEquals("50", text(dialogWith(R.id.jrtt_native_view).getWindow().getDecorView(), R.id.tv_reward));

        click(main.findViewById(R.id.ll_rule));
        clickInDialog(R.id.iv_close);
        assertNull(dialogWith(R.id.iv_close));

        ExpandableListView tasks = main.findViewById(R.id.expand_listview);
        // The first task row is built straight from the adapter; tapping its item view opens
        // MdWebViewActivity.
        View row = tasks.getExpandableListAdapter().getChildView(0, 0, false, null, tasks);
        click(row.findViewById(R.id.itemView));
        assertEquals(MdWebViewActivity.class.getName(), nextStarted(main));

        // Entries and screens are paired by index, and each click must start the screen at the
        // same index.
        int[] ids = {R.id.ll_wifi_speed_test, R.id.ll_accelerate, R.id.ll_cooling, R.id.ll_exchange};
        Class<?>[] screens = {WifiSpeedTestActivity.class, AccelerateActivity.class, CoolingActivity.class,
                CashWithdrawalActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            assertEquals(screens[i].getName(), nextStarted(main));
        }
    }

    @Test
    public void bubblesTappedBeforeTheBubblesArriveDoNothing() {
        user();
        // The backend no longer knows the user, so the bubbles never arrive.
        server.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_left_top));
        click(main.findViewById(R.id.iv_right_bottom));
        assertNull(dialogWith(R.id.jrtt_native_view));
    }

    @Test
    public void withoutAVideoTheRightBottomBubblePaysItsOwnGold() {
        // With no ad fill, the right-bottom bubble still opens its reward dialog and then turns
        // invisible once paid.
        System.setProperty("ttad.noFill", "true");
        try {
            user();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView bubble = main.findViewById(R.id.iv_right_bottom);
            // A left-top bubble showing 10 means the bubbles have arrived.
            waitFor(() -> "10".equals(text(main.getWindow().getDecorView(), R.id.iv_left_top)));
            click(bubble);
            waitFor(() -> dialogWith(R.id.jrtt_native_view) != null);
            waitFor(() -> bubble.getVisibility() == View.INVISIBLE);
        } finally {
            System.clearProperty("ttad.noFill");
        }
    }

    @Test
    public void mineTabShowsTheUserTasksUpdatesAndEntries() {
        UserInfo user = user();
        // An avatar URI pointing at a drawable of the app; the bind call stores it on the user,
        // and the head image must move off the default icon_head.
        String avatar = "android.resource://" + app.getPackageName() + "/" + R.drawable.icon_brand;
        HttpManager.bindWeChat("union", "open", "name", avatar, "");
        waitFor(() -> avatar.equals(user().getHeadImgurl()));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        View mine = main.getWindow().getDecorView();
        ImageView head = main.findViewById(R.id.iv_head);
        waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_head);
        // A resume finds the avatar in memory and keeps it.
        screen.pause().resume();
        assertNotEquals(R.drawable.icon_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("" + user.getId(), text(mine, R.id.tv_id));
        assertEquals("游客：" + user.getId(), text(mine, R.id.tv_name));
        assertEquals("0", text(mine, R.id.tv_total_gold));
        RecyclerView tasks = main.findViewById(R.id.rv_task);
        // The mine tab lists two tasks once the backend replies.
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);

        // The first update check finds nothing newer and shows a toast; after the latest version
        // is raised to 2, the update dialog opens.
        click(main.findViewById(R.id.rl_check_update));
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setLatestVersion(2);
        click(main.findViewById(R.id.rl_check_update));
        waitFor(() -> dialogWith(R.id.fl_download) != null);

        // Entries and screens are paired by index, and each click must start the screen at the
        // same index.
        int[] ids = {R.id.iv_setting, R.id.rl_userinfo, R.id.tv_withdrawal, R.id.rl_invite_friend,
                R.id.rl_about_us, R.id.rl_feedback};
        Class<?>[] screens = {SettingActivity.class, UserInfoActivity.class, CashWithdrawalActivity.class,
                InviteFriendActivity.class, AboutUsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            assertEquals(screens[i].getName(), nextStarted(main));
        }
    }
}
