/*
 * Exercises TurntableActivity against a backend that TurntableModel also reaches directly. Each
 * test first waits for a stored UserInfo. open() builds the activity and waits until its counters
 * arrive. elsewhere() makes model requests as another device would and blocks until the request
 * succeeds or fails. This lets tests change the backend under a screen that is already open. tap()
 * clicks, waits past the double-tap guard, and runs the main looper in 100 ms steps until a
 * condition holds. rewardShown() reports whether the latest dialog's ticker shows a given amount.
 * Together these check spins, doubling, repeat spins with an interstitial, chest claims, backend
 * refusals, and a chest tapped with no counters.
 */
package com.melnovio.wifi;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.wifi.activity.TurntableActivity;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.turntable.TurntableModel;
import com.robinhood.ticker.TickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TurntableTest extends AppTestBase {
    /**
     * Kept so a test can pause and resume the activity, which reloads the counters.
     */
    private ActivityController<TurntableActivity> controller;

    @Before
    public void registered() {
        // Waits until a UserInfo is stored under "sp_user_info", so the activity's requests carry
        // a known user.
        waitFor(() -> PreferencesUtils.getInstance(MyApplication.instance).getData("sp_user_info", UserInfo.class) != null);
    }

    private TurntableActivity open() {
        controller = Robolectric.buildActivity(TurntableActivity.class).setup();
        TurntableActivity a = controller.get();
        // Chest 1's counter reads "0" until the backend answers, so any other value means the
        // counters have loaded.
        waitFor(() -> !"0".equals(text(a, R.id.tv_treasure_chest1)));
        return a;
    }

    private static String text(TurntableActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A request as another device would make it, straight through the model. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void elsewhere(Consumer<IResponseDataListener> request) {
        // Atomic because the model may answer on a thread other than the polling one.
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new IResponseDataListener() {
            // Either outcome ends the wait; the result is ignored, because only the change on the
            // backend matters.
            public void onSuccess(Object result) { done.set(true); }
            public void onFail(String msg) { done.set(true); }
        });
        waitFor(done::get);
    }

    private static void spinElsewhere(int times) {
        for (int i = 0; i < times; i++) {
            // Each call uses up one spin on the backend through a fresh model.
            elsewhere(l -> new TurntableModel().getTurntableAward(l));
        }
    }

    /** Taps a view, lets the app's 500 ms double-tap guard pass, and runs the clock until cond holds. */
    private static void tap(View v, Callable<Boolean> cond) throws Exception {
        v.performClick();
        // Sleeping after the click lets the next tap clear the guard.
        Thread.sleep(510);
        waitFor(() -> {
            // Each poll advances 100 ms of main-looper time, so animations and delayed posts move
            // forward until cond holds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return cond.call();
        });
    }

    private static void toasted(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    private static TickerView rewardShown(int amount) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null instead of failing, so waitFor can keep polling while the dialog is still
        // missing or empty.
        if (d == null || !d.isShowing() || d.findViewById(R.id.tv_reward_num) == null) {
            return null;
        }
        TickerView ticker = d.findViewById(R.id.tv_reward_num);
        // Compares as text, for example 10 against "10"; any other amount gives null.
        return ("" + amount).equals(ticker.getText()) ? ticker : null;
    }

    @Test
    public void spinTurnsToTheCoinsAndTheVideoDoublesThem() throws Exception {
        TurntableActivity a = open();
        // Before any spin, 10 spins are left and chest 4 shows 10.
        assertEquals("10", text(a, R.id.tv_lottery_left));
        assertEquals("10", text(a, R.id.tv_treasure_chest4));
        // The first spin's prize is 10 coins.
        tap(a.findViewById(R.id.iv_lottery_draw), () -> rewardShown(10) != null);
        // The counters come with the refresh that follows the reward dialog.
        waitFor(() -> "9".equals(text(a, R.id.tv_lottery_left))
                && ((ProgressBar) a.findViewById(R.id.pb_lottery)).getProgress() == 12);
        // A native ad has been placed in the activity's ad container.
        assertTrue(((ViewGroup) a.findViewById(R.id.gdt_native_view)).getChildCount() > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        View twice = dialog.findViewById(R.id.tv_reward_double);
        assertEquals(View.VISIBLE, twice.getVisibility());
        // Doubling shows 20, twice the 10 just won.
        tap(twice, () -> rewardShown(20) != null);
    }

    @Test
    public void againSpinsOnceMoreAndAGiftBringsTheInterstitial() throws Exception {
        TurntableActivity a = open();
        tap(a.findViewById(R.id.iv_lottery_draw), () -> rewardShown(10) != null);
        // Spinning again from the dialog gives the second prize, 20.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lottery_again), () -> rewardShown(20) != null);
        // The third prize is a gift: the interstitial stays until closed, then auto mode spins on.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lottery_again),
                () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_num) == null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // After the ad closes, auto mode spins on by itself; the fourth prize is 50 coins.
        Thread.sleep(510);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rewardShown(50) != null;
        });
        // Four spins starting from 10 leave 6.
        waitFor(() -> "6".equals(text(a, R.id.tv_lottery_left)));
    }

    @Test
    public void aReachedChestPaysOnceAndOthersAreRefused() throws Exception {
        // Two spins made elsewhere meet chest 1's condition but not chest 2's.
        spinElsewhere(2);
        TurntableActivity a = open();
        // Chest 2 is refused with a toast and no dialog.
        a.findViewById(R.id.iv_gift2).performClick();
        toasted("条件不满足");
        tap(a.findViewById(R.id.iv_gift1), () -> rewardShown(20) != null);
        ImageView gift1 = a.findViewById(R.id.iv_gift1);
        // Once it has paid out, chest 1 shows the open image, and a second tap is refused.
        waitFor(() -> shadowOf(gift1.getDrawable()).getCreatedFromResId() == R.drawable.turntable_gift_open1);
        gift1.performClick();
        toasted("已领取过奖励");
    }

    @Test
    public void theBackendRefusesSpinsAndChestsTheScreenStillOffers() throws Exception {
        spinElsewhere(2);
        TurntableActivity a = open();
        // Another device uses up the spins and claims the first chest.
        elsewhere(l -> new TurntableModel().getTurntableExtraAward(1, l));
        spinElsewhere(8);
        a.findViewById(R.id.iv_gift1).performClick();
        toasted("已领取过奖励");
        a.findViewById(R.id.iv_lottery_draw).performClick();
        toasted("今日抽奖次数已用完");
        // A refused spin opens no reward dialog.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The refused spin's counters come from the backend again.
        waitFor(() -> "0".equals(text(a, R.id.tv_lottery_left)));

        // After a reload shows 0 spins left, the spin button gives a different refusal toast.
        controller.pause().resume();
        waitFor(() -> "0".equals(text(a, R.id.tv_lottery_left)));
        a.findViewById(R.id.iv_lottery_draw).performClick();
        toasted("今天已达上限");
    }

    @Test
    public void aChestTappedWithoutTheCountersDoesNothing() {
        // The backend no longer knows the user, so the counters never arrive.
        server.reset();
        // Built without open(), since its wait for counters would never end here.
        TurntableActivity a = Robolectric.buildActivity(TurntableActivity.class).setup().get();
        a.findViewById(R.id.iv_gift1).performClick();
        // The chest counter stays "0" after the tap.
        assertEquals("0", text(a, R.id.tv_treasure_chest1));
    }
}
