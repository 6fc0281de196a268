/*
 * Starts SplashActivity the way a first launch does and follows it to MainActivity. A click on
 * tv_ok in the consent dialog stores "sp_have_show_privacy_dialog", and tv_open asks for the three
 * PERMISSIONS in one request. The test then reports the results itself through
 * onRequestPermissionsResult, waits for MyApplication.sUserId to be set, and moves the main-looper
 * clock forward until the splash finishes and launches the main screen. The second test denies
 * location and still gets there.
 */
package com.melnovio.wifi;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnovio.wifi.activity.MainActivity;
import com.melnovio.wifi.activity.SplashActivity;
import com.melnovio.wifi.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity, as a user does on first start: privacy consent,
 * permissions, registration, main screen.
 */
public class StartTest extends AppTestBase {

    /**
     * The grant-result arrays in the tests line up with this order by index, so location is index
     * 2, the one the second test denies.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void firstStartReachesTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickInDialog(R.id.tv_ok);
        assertTrue(PreferencesUtils.getInstance(splash).getBoolean("sp_have_show_privacy_dialog"));

        clickInDialog(R.id.tv_open);
        // All three are asked for in a single request.
        assertEquals(PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Granting in the shadow application keeps later permission checks consistent with the
        // results reported on the next line.
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        // Robolectric does not deliver the result on its own, so the callback is called with code
        // 1024 and results aligned to PERMISSIONS.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // waitFor polls until registration has filled MyApplication.sUserId, before any clock is
        // advanced.
        waitFor(() -> MyApplication.sUserId != null);

        // Moves the main-looper clock 1600 ms so the splash's delayed step runs; the test then
        // waits for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so whatever extras it carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.tv_wifi_name));
    }

    @Test
    public void firstStartWithoutTheOptionalLocationReachesTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickInDialog(R.id.tv_ok);
        clickInDialog(R.id.tv_open);
        // Only the first two are granted, matching the DENIED entry at index 2 below.
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> MyApplication.sUserId != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks a view of the latest dialog. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if the latest dialog has already been dismissed, rather than clicking a dead
        // view.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(id));
    }

    /** Clicks past the app's 500 ms double-tap guard (AppUtil.isFastClick reads the real clock). */
    static void click(android.view.View view) {
        // Sleeping before the click clears the guard even right after a click in an earlier step.
        sleep(510);
        view.performClick();
        // Runs what the click posted, such as the next dialog, before a following clickInDialog
        // reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
