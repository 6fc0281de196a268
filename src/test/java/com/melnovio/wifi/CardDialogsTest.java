/*
 * Builds each dialog straight from its constructor on a bare Activity, presses its buttons through
 * click() and checks texts, visibility and the listener callbacks recorded in heard. Delays such
 * as the flip animation, the late OK button and the chest countdown are advanced by idling the
 * main looper. The chest test loads award data from the backend through HttpManager, opens chests
 * through the dialog chain, and checks that the backend refuses a chest that was already claimed,
 * both through the dialog and through a direct request.
 */
package com.melnovio.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.bean.TimeAwardData;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.HttpUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.Rotate3dAnimation;
import com.melnovio.wifi.views.dialog.BaseDialog;
import com.melnovio.wifi.views.dialog.CpaRewardDialog;
import com.melnovio.wifi.views.dialog.CpaTaskDialog;
import com.melnovio.wifi.views.dialog.ExchangeDialog;
import com.melnovio.wifi.views.dialog.FeetExchangeDialog;
import com.melnovio.wifi.views.dialog.NewUserRewardDialog;
import com.melnovio.wifi.views.dialog.TaskQuitDialog;
import com.melnovio.wifi.views.dialog.TimeRewardDialog;
import com.melnovio.wifi.views.dialog.TimeRewardOpenDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dialogs nothing in the app builds yet, each from its constructor. */
public class CardDialogsTest extends AppTestBase {
    /**
     * A new host activity for each test, so dialogs from one test are not tied to an activity
     * finished in another.
     */
    private Activity activity;
    /**
     * Callbacks append their names in order, so "sure cancel " means onSure fired first and
     * onCancel second.
     */
    private String heard = "";
    private final BaseDialog.CommonDialogListener listener = new BaseDialog.CommonDialogListener() {
        public void onSure() { heard += "sure "; }
        public void onCancel() { heard += "cancel "; }
    };

    /** Built after the backend's reset, so the app registers with the fresh backend. */
    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks after the app's 500 ms double-tap guard has passed. */
    static void click(Dialog dialog, int id) throws InterruptedException {
        Thread.sleep(510);
        dialog.findViewById(id).performClick();
        // Runs the work the click posted, such as a dismiss, before the test checks the dialog.
        ShadowLooper.idleMainLooper();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeDialogFlipsInThePriceAndReportsKnow() throws Exception {
        // ExchangeDialog takes its own listener type, so the shared listener cannot be passed and
        // an equivalent one is written here.
        new ExchangeDialog(activity, "8.8元", new ExchangeDialog.CommonDialogListener() {
            public void onSure() { heard += "sure "; }
            public void onCancel() { heard += "cancel "; }
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("8.8元", text(dialog, R.id.tv_price));
        // By 150 ms the card holding rl_reward carries a Rotate3dAnimation.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        View card = (View) dialog.findViewById(R.id.rl_reward).getParent();
        assertTrue(card.getAnimation() instanceof Rotate3dAnimation);
        // The know button reports onCancel and closes the dialog.
        click(dialog, R.id.iv_know);
        assertEquals("cancel ", heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void taskDialogsShowTheTextAndReportEachButton() throws Exception {
        new CpaTaskDialog(activity, "下载并试玩3分钟", listener).show();
        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals("下载并试玩3分钟", text(task, R.id.tv_content));
        // OK on the task dialog reports onSure and the quit dialog's cancel reports onCancel,
        // which gives "sure cancel " in that order.
        click(task, R.id.tv_ok);
        assertFalse(task.isShowing());

        new TaskQuitDialog(activity, "任务还没完成，确定退出吗？", listener).show();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("任务还没完成，确定退出吗？", text(quit, R.id.tv_content));
        click(quit, R.id.tv_cancel);
        assertFalse(quit.isShowing());
        assertEquals("sure cancel ", heard);
    }

    @Test
    public void feetExchangeRefusesTooFewSteps() throws Exception {
        // Even with 99999 stored under sp_step_count, the exchange is refused with a toast and the
        // dialog stays open.
        PreferencesUtils.getInstance(activity).putInt("sp_step_count", 99999);
        new FeetExchangeDialog(activity, "", listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.tv_exchange);
        assertEquals("步数不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cpaRewardShowsTheAmountAndItsOkComesAfterThreeSeconds() throws Exception {
        new CpaRewardDialog(activity, "300", "金币", listener).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("300", text(dialog, R.id.tv_reward));
        assertEquals("金币", text(dialog, R.id.tv_unit));
        // OK starts invisible and can be pressed only after the three seconds idled below.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_ok).getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(dialog, R.id.tv_ok);
        assertEquals("sure ", heard);
        assertFalse(dialog.isShowing());

        // For a finishing activity no view is built, and the delayed reveals have none to show.
        activity.finish();
        new CpaRewardDialog(activity, "300", "金币", listener).show();
        new NewUserRewardDialog(activity, "0.3", "元", listener).show();
        // Runs the delayed reveals of both dialogs; the test passes as long as nothing throws
        // while no view exists.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** The newest shown dialog holding the view id; ads may show dialogs of their own on top. */
    static Dialog dialogWith(int id) {
        // Searched from newest to oldest, so a dialog an ad put on top does not hide the one
        // wanted; null when none has the id.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private TimeAwardData timeAward() {
        // onFail leaves the reference empty, so a refused request ends in waitFor's timeout
        // instead of returning null.
        AtomicReference<TimeAwardData> data = new AtomicReference<>();
        HttpManager.getTimeAward(new IResponseDataListener<TimeAwardData>() {
            public void onSuccess(TimeAwardData result) { data.set(result); }
            public void onFail(String msg) { }
        });
        waitFor(() -> data.get() != null);
        return data.get();
    }

    @Test
    public void timedChestOpensWhenDueAndPaysOnce() throws Exception {
        // Waits until registration has stored the user before asking for award data.
        waitFor(() -> PreferencesUtils.getInstance(activity).getData("sp_user_info", UserInfo.class) != null);
        new TimeRewardDialog(activity, timeAward(), null).show();
        Dialog chests = dialogWith(R.id.iv_left);
        assertEquals("0分钟", text(chests, R.id.tv_left));
        assertEquals("5分钟", text(chests, R.id.tv_center));
        // Tapping the due left chest closes the chest dialog and opens the open dialog; opening it
        // brings a reward dialog showing 20.
        click(chests, R.id.iv_left);
        assertFalse(chests.isShowing());
        click(dialogWith(R.id.iv_open), R.id.iv_open);
        waitFor(() -> dialogWith(R.id.tv_price) != null);
        assertEquals("20", text(dialogWith(R.id.tv_price), R.id.tv_price));

        // The next chest waits five minutes and counts down from there.
        new TimeRewardDialog(activity, timeAward(), null).show();
        chests = dialogWith(R.id.iv_left);
        assertEquals("已领取", text(chests, R.id.tv_left));
        assertEquals("倒计时：00:05:00", text(chests, R.id.tv_countdown));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("倒计时：00:04:59", text(chests, R.id.tv_countdown));
        // The center chest tapped before its time only shows a toast.
        click(chests, R.id.iv_center);
        assertEquals("时间还未到", ShadowToast.getTextOfLatestToast());

        // A chest already claimed is refused by the backend.
        new TimeRewardOpenDialog(activity, "1", null).show();
        click(dialogWith(R.id.iv_open), R.id.iv_open);
        waitFor(() -> "该宝箱已领取".equals(ShadowToast.getTextOfLatestToast()));
        // So is a claim at the URL that UrlConstant builds for it.
        AtomicReference<String> reply = new AtomicReference<>();
        // Both callbacks store their text, so the check passes whether the refusal arrives as a
        // failure or inside a success body.
        HttpUtil.getAsyn(UrlConstant.getReceiveTimeAwardUrl(1), new IResponseListener() {
            public void onSuccess(String json) { reply.set(json); }
            public void onFail(String msg) { reply.set(msg); }
        });
        waitFor(() -> reply.get() != null);
        assertTrue(reply.get().contains("该宝箱已领取"));
    }
}
