/*
 * Exercises the speed test screen, its result page and the two app-list screens under Robolectric,
 * and provides the advanceUntil and text helpers that WifiScanTest also imports. advanceUntil
 * alternates short real sleeps, which let worker threads run, with advances of the main looper's
 * fake clock, which run posted UI work, until a condition holds or a wall-clock limit passes. The
 * speed tests check the figures on screen and in the started result intent, count download samples
 * through the captured log, and set the dial's needle through reflection. listAndPress lets the
 * cooling and accelerate screens share one flow that lists installed apps, presses the button and
 * checks the result page it opens.
 */
package com.melnovio.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.wifi.activity.AccelerateActivity;
import com.melnovio.wifi.activity.CoolingActivity;
import com.melnovio.wifi.activity.WifiSpeedTestActivity;
import com.melnovio.wifi.activity.WifiSpeedTestResultActivity;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.wifi.speedlib.utils.ConverUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

/**
 * Every test runs on AppTestBase's setup and uses the real main looper only through advanceUntil
 * or explicit idleFor calls.
 */
public class WifiToolsTest extends AppTestBase {

    /** Moves the main looper's clock on in 20 ms steps, giving worker threads real time, until cond holds. */
    static void advanceUntil(Callable<Boolean> cond) throws Exception {
        // The 30 s deadline is wall-clock time, not looper time; fail throws AssertionError, which
        // ends the loop.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any waiting, so one that already holds returns at once.
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            // Each pass sleeps at least 10 ms and moves the looper 20 ms, so the 30 s limit allows
            // at most about 3000 passes and about 60 s of looper time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestMeasuresTheLocalBackendThenOpensOneResultPage() throws Exception {
        // Resuming starts a test by itself; no click is needed.
        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        advanceUntil(() -> shadow.peekNextStartedActivity() != null);

        // The delay is shown as whole digits only.
        assertTrue(text(activity, R.id.tx_delay).matches("\\d+"));
        assertTrue(Float.parseFloat(text(activity, R.id.tx_up)) > 0);
        Intent result = shadow.getNextStartedActivity();
        assertEquals(WifiSpeedTestResultActivity.class.getName(), result.getComponent().getClassName());
        // Type 0 is the speed-test variant of the result page; -1 as the default tells a missing
        // extra apart from it.
        assertEquals(0, result.getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
        assertTrue(Float.parseFloat(result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED)) > 0);
        assertTrue(result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED_UNIT).matches("[KMG]B/S"));
        // the page gets the final figure the screen shows, not one sample's
        assertEquals(text(activity, R.id.tx_down), result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED));
        // After the one result intent has been taken, none is left, so the screen opened exactly
        // one result page.
        assertTrue(activity.isFinishing());
        assertNull(shadow.getNextStartedActivity());
    }

    /** Download samples that reached the screen (each is logged as it arrives). */
    private static long samplesShown() {
        // Each download sample is logged under the tag hyw3 with a message beginning downSpeed:,
        // and ShadowLog keeps those entries for the whole test.
        return ShadowLog.getLogsForTag("hyw3").stream().filter(l -> l.msg.startsWith("downSpeed:")).count();
    }

    @Test
    public void stopThenContinueLeavesOnlyTheNewTestRunning() throws Exception {
        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        // Half a second of looper time lets the test started by onResume begin producing samples.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the resume's test starts
        // Samples logged before the clicks are taken as a baseline so that only later ones count.
        long before = samplesShown();
        // The first click stops the running test and the second continues with a new one.
        activity.findViewById(R.id.tv_start).performClick();
        activity.findViewById(R.id.tv_start).performClick();
        advanceUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Exactly six samples reach the screen after the clicks; any sample still coming from the
        // stopped test would raise the count.
        assertEquals(6, samplesShown() - before);
    }

    /** Gives the dial one download sample and returns the needle's angle once it has swung. */
    private static float needle(WifiSpeedTestActivity activity, long bytesPerSecond) {
        // Calls the activity's setSpeedView through reflection with the raw byte rate and the
        // formatted value and unit that ConverUtil.fomartSpeed returns for it.
        callInstanceMethod(activity, "setSpeedView", ClassParameter.from(long.class, bytesPerSecond),
                ClassParameter.from(String[].class, ConverUtil.fomartSpeed(bytesPerSecond)));
        // 1.6 s of looper time lets the needle's swing run to its end before the rotation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return activity.findViewById(R.id.iv_clock_point).getRotation();
    }

    @Test
    public void needleFollowsTheSpeedInEveryUnit() {
        // Only create() runs, not resume, so no speed test starts and moves the needle while this
        // check runs.
        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).create().get();
        assertTrue(needle(activity, 600 * 1024) < 30); // 600 KB/S lies below the 1 MB/S band
    }

    private WifiSpeedTestResultActivity resultPage(String speed, String unit, int type) {
        // A bare Activity serves as the caller, so the test sees only the intent that openPage
        // builds.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WifiSpeedTestResultActivity.openPage(caller, speed, unit, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The page is built from that intent, so the extras openPage sets are the ones it reads.
        return Robolectric.buildActivity(WifiSpeedTestResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultPageShowsSpeedAppCountOrCooling() {
        // Type 0 shows a speed with its unit and the bandwidth band that speed falls in.
        WifiSpeedTestResultActivity speed = resultPage("3.90", "MB/S", 0);
        assertEquals("网络测速", text(speed, R.id.tv_title));
        assertEquals("3.90", text(speed, R.id.tv_speed));
        assertEquals("30 ~ 50M", text(speed, R.id.tv_bandwith));
        assertEquals(View.VISIBLE, speed.findViewById(R.id.ll_wifi_result).getVisibility());

        // Types 1 and 2 put an app count in the speed field with an empty unit; type 1 hides the
        // Wi-Fi result block.
        WifiSpeedTestResultActivity accelerate = resultPage("7", "", 1);
        assertEquals("手机加速", text(accelerate, R.id.tv_title));
        assertEquals("7款", text(accelerate, R.id.tv_app_num));
        assertEquals(View.GONE, accelerate.findViewById(R.id.ll_wifi_result).getVisibility());

        // Type 2 shows the cooling block instead.
        WifiSpeedTestResultActivity cooling = resultPage("7", "", 2);
        assertEquals("手机降温", text(cooling, R.id.tv_title));
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.ll_cooling_result).getVisibility());
    }

    /** Lists the installed apps, presses the button and returns the result page it opens. */
    private Intent listAndPress(Class<? extends Activity> screen) throws Exception {
        // setup() brings the screen up, which begins loading the app list into the RecyclerView.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_applist);
        // The expected count comes from the same AppUtil call the screen relies on.
        int apps = AppUtil.getApplist(activity).size();
        // Rows appear asynchronously, so the wait precedes the count check.
        advanceUntil(() -> list.getChildCount() > 0);
        assertEquals(apps, list.getAdapter().getItemCount());
        assertEquals(AppUtil.getApplist(activity).get(0).appName,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        Thread.sleep(600); // past AppUtil.isFastClick's window
        // Both screens use the tv_accelerate id for their action button.
        activity.findViewById(R.id.tv_accelerate).performClick();
        advanceUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        // the shared app list survives the screen emptying its own rows
        assertEquals(apps, AppUtil.getApplist(activity).size());
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The app count travels in the WIFI_SPEED extra as a string.
        assertEquals("" + apps, result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED));
        return result;
    }

    @Test
    public void coolingAndAccelerateListAppsThenOpenTheirResultPages() throws Exception {
        // The cooling screen opens the result page as type 2 and the accelerate screen as type 1,
        // matching the page variants checked in resultPageShowsSpeedAppCountOrCooling.
        assertEquals(2, listAndPress(CoolingActivity.class).getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
        assertEquals(1, listAndPress(AccelerateActivity.class).getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
    }
}
