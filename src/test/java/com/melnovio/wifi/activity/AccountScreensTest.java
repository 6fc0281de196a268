/*
 * Tests the account-related screens under Robolectric: withdrawal history, avatar picking, login,
 * feedback, about, invite sharing and the debug switches. Tests that need an account first wait
 * for the user that start-up stores, then either call the backend directly through HttpManager
 * with await or tap through the screen with click. Results are checked on views, in toasts, in
 * started intents and in the values kept by PreferencesUtils. Long operations are waited on with
 * waitFor rather than by idling the looper by hand.
 */
package com.melnovio.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share click, text, item and registered from ScreenTestBase.
 */
public class AccountScreensTest extends ScreenTestBase {

    /**
     * Reads and writes the same preference store the screens use, through the application
     * instance.
     */
    private static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance(MyApplication.instance);
    }

    @Test
    public void historyShowsTheEmptyViewThenRowsUnderTheirDay() {
        registered();
        WithdrawalHistoryActivity empty = Robolectric.buildActivity(WithdrawalHistoryActivity.class).setup().get();
        // A new user has no withdrawals, so the first screen shows the empty view.
        waitFor(() -> empty.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // Binding an account first lets the withdrawal request go through; both calls are awaited,
        // so the record exists before the second screen loads.
        await(l -> HttpManager.bindAlipay("a@b.cn", "张三", l));
        await(l -> HttpManager.withdrawApply("1", 0.3, 2, l));
        // A new screen is built so its first load already includes the withdrawal.
        WithdrawalHistoryActivity h = Robolectric.buildActivity(WithdrawalHistoryActivity.class).setup().get();
        RecyclerView rv = h.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = item(rv, 0);
        // The row is grouped under today's date, formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.tv_date));
        // Type, amount and status are joined with spaces and checked in one assertion.
        assertEquals("支付宝 0.3 审核中", text(row, R.id.tv_withdrawal_type) + " "
                + text(row, R.id.tv_withdrawal_price) + " " + text(row, R.id.tv_withdrawal_status));
        assertEquals(View.GONE, h.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void pickedAvatarIsCompressedAndShown() throws Exception {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(a.findViewById(R.id.image_head));
        // Tapping the avatar opens a chooser rather than a specific picker.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File picked = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1000 by 800 PNG, larger than the screen's limit, is written to a temporary file to
            // act as the picked image.
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back as if the chooser had returned it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Traced with the 1000 by 800 image: one halving gives 500 by 400, still with a side over
        // 480, so a second gives 250 by 200.
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image_head)).getDrawable()).getBitmap();
        // Halved until no side exceeds 480 pixels.
        assertEquals(250, shown.getWidth());
    }

    @Test
    public void loginBindsWeChatAndMarksTheUserLoggedIn() throws Exception {
        registered();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a.findViewById(R.id.tv_login));
        // The login flag in preferences and the screen closing are checked together; the bind flag
        // is then waited for on its own.
        waitFor(() -> prefs().getBoolean("sp_is_user_login") && a.isFinishing());
        waitFor(() -> user().isBindWeixin());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        registered();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(a.findViewById(R.id.tv_submit));
        // Submitting with nothing typed only shows a toast and leaves the screen open.
        waitFor(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.et_content)).setText("信号很好");
        ((EditText) a.findViewById(R.id.et_contact)).setText("13800000000");
        click(a.findViewById(R.id.tv_submit));
        // With content and contact filled in, the submission succeeds and the screen closes.
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensThePolicies() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本号：1", text(a, R.id.tv_version));
        click(a.findViewById(R.id.tv_privacy));
        Intent web = shadowOf(a).getNextStartedActivity();
        // The policy link opens the web screen with the URL in its md_activity_url extra.
        assertEquals(UrlConstant.PRIVACY_URL, web.getStringExtra("md_activity_url"));
    }

    @Test
    public void inviteSharesTheInviteLink() throws Exception {
        String link = registered().getInvitePath();
        // The invite link is expected to begin with the local backend's address and to end with
        // the user's id after an equals sign.
        assertTrue(link, link.startsWith("http://127.0.0.1:8083/") && link.endsWith("=" + user().getId()));
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(link, text(a, R.id.tv_invite_path));
        click(a.findViewById(R.id.tv_share));
        // The share intent is wrapped in a chooser; EXTRA_INTENT holds the inner one that carries
        // the text.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void debugSwitchesAreSavedAndTheCrashLogShown() throws Exception {
        // The log is stored before the screen is built, so onCreate already finds it.
        prefs().putString("sp_exception_log", "java.lang.IllegalStateException");
        DebugActivity a = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("java.lang.IllegalStateException", text(a, R.id.tv_exception_log));
        click(a.findViewById(R.id.cb_md_sdk_log));
        assertTrue(((CheckBox) a.findViewById(R.id.cb_md_sdk_log)).isChecked());
        // Ticking the box is also saved to preferences at once.
        assertTrue(prefs().getBoolean("sp_test_service_md_sdk"));
    }
}
