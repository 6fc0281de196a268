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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class WifiToolsTest extends AppTestBase {

    /** Moves the main looper's clock on in 20 ms steps, giving worker threads real time, until cond holds. */
    static void advanceUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestMeasuresTheLocalBackendThenOpensOneResultPage() throws Exception {
        WifiSpeedTestActivity activity = Robolectric.buildActivity(WifiSpeedTestActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        advanceUntil(() -> shadow.peekNextStartedActivity() != null);

        assertTrue(text(activity, R.id.tx_delay).matches("\\d+"));
        assertTrue(Float.parseFloat(text(activity, R.id.tx_up)) > 0);
        Intent result = shadow.getNextStartedActivity();
        assertEquals(WifiSpeedTestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
        assertTrue(Float.parseFloat(result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED)) > 0);
        assertTrue(result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED_UNIT).matches("[KMG]B/S"));
        assertTrue(activity.isFinishing());
        assertNull(shadow.getNextStartedActivity());
    }

    private WifiSpeedTestResultActivity resultPage(String speed, String unit, int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WifiSpeedTestResultActivity.openPage(caller, speed, unit, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WifiSpeedTestResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultPageShowsSpeedAppCountOrCooling() {
        WifiSpeedTestResultActivity speed = resultPage("3.90", "MB/S", 0);
        assertEquals("网络测速", text(speed, R.id.tv_title));
        assertEquals("3.90", text(speed, R.id.tv_speed));
        assertEquals("30 ~ 50M", text(speed, R.id.tv_bandwith));
        assertEquals(View.VISIBLE, speed.findViewById(R.id.ll_wifi_result).getVisibility());

        WifiSpeedTestResultActivity accelerate = resultPage("7", "", 1);
        assertEquals("手机加速", text(accelerate, R.id.tv_title));
        assertEquals("7款", text(accelerate, R.id.tv_app_num));
        assertEquals(View.GONE, accelerate.findViewById(R.id.ll_wifi_result).getVisibility());

        WifiSpeedTestResultActivity cooling = resultPage("7", "", 2);
        assertEquals("手机降温", text(cooling, R.id.tv_title));
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.ll_cooling_result).getVisibility());
    }

    /** Lists the installed apps, presses the button and returns the result page it opens. */
    private Intent listAndPress(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_applist);
        int apps = AppUtil.getApplist(activity).size();
        advanceUntil(() -> list.getChildCount() > 0);
        assertEquals(apps, list.getAdapter().getItemCount());
        assertEquals(AppUtil.getApplist(activity).get(0).appName,
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        Thread.sleep(600); // past AppUtil.isFastClick's window
        activity.findViewById(R.id.tv_accelerate).performClick();
        advanceUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        // the shared app list survives the screen emptying its own rows
        assertEquals(apps, AppUtil.getApplist(activity).size());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals("" + apps, result.getStringExtra(WifiSpeedTestResultActivity.WIFI_SPEED));
        return result;
    }

    @Test
    public void coolingAndAccelerateListAppsThenOpenTheirResultPages() throws Exception {
        assertEquals(2, listAndPress(CoolingActivity.class).getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
        assertEquals(1, listAndPress(AccelerateActivity.class).getIntExtra(WifiSpeedTestResultActivity.TYPE_SCAN, -1));
    }
}
