/*
 * Drives the Wi-Fi scan screen and its result page under Robolectric against a faked Wi-Fi state.
 * setWifi installs matching connectivity, connection and DHCP shadows, then broadcasts the network
 * change and drains the main looper so the app's receivers react before the test goes on. scan
 * builds the scan activity, steps the clock until it hands off to the result page, and checks the
 * neighbour count only when the shared WifiApManager reports a connection. The reset before each
 * test lets WifiApManager, WifiPingTester and WifiSpeedTestUtils be built again for the current
 * test's application. The tests cover the connected and disconnected outcomes, a listener that
 * removes itself while being notified, and a repeated connect broadcast arriving during a speed
 * test.
 */
package com.melnovio.wifi;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.activity.WifiScanActivity;
import com.melnovio.wifi.activity.WifiScanResultActivity;
import com.melnovio.wifi.views.FlickerView;
import com.melnovio.wifi.wifi.WifiApManager;
import com.melnovio.wifi.wifi.WifiPingTester;
import com.melnovio.wifi.wifi.WifiSpeedTestUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;

import static com.melnovio.wifi.WifiToolsTest.advanceUntil;
import static com.melnovio.wifi.WifiToolsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi scan on a network whose device address and gateway are 127.0.0.23 and 127.0.0.1, so
 * the neighbour scan probes 127.0.0.x only. The portal probe and speed-test URLs are public
 * addresses that can't be reached here, so a connected scan ends at "no internet".
 */
public class WifiScanTest extends AppTestBase {

    /**
     * Runs before each test, so it happens before any getInstance call the test makes;
     * getDeclaredField throws NoSuchFieldException if one of the classes has no sInstance field,
     * and that fails every test in the class.
     */
    @Before
    public void freshWifiSingletons() throws Exception {
        // They hold the application of the test that created them.
        for (Class<?> c : new Class<?>[]{WifiApManager.class, WifiPingTester.class, WifiSpeedTestUtils.class}) {
            Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The receiver argument is null because the field is static.
            instance.set(null, null);
        }
    }

    /**
     * Builds one consistent Wi-Fi state: the same NetworkInfo goes to the connectivity shadow and
     * into the broadcast, so code that queries ConnectivityManager and code that reads the intent
     * extra agree.
     */
    private void setWifi(boolean connected) throws Exception {
        MyApplication app = MyApplication.instance;
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // ShadowNetworkInfo.newInstance takes the detailed state, network type, subtype,
        // availability flag and coarse state; only the two states depend on the connected flag.
        NetworkInfo network = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, as Android reports it; the tests later expect LabNet without
        // quotes in the result intent and on the page.
        shadowOf(info).setSSID("\"LabNet\"");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.23"));
        shadowOf(info).setRssi(-60);
        // The connection info and DHCP info are stored before the broadcast, so any receiver that
        // reads WifiManager while handling it already sees the new values.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, first octet in the lowest byte
        shadowOf(wifi).setDhcpInfo(dhcp);
        Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        app.sendBroadcast(change.putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // Delivers the broadcast and any work it posts on the main thread before setWifi returns,
        // so the caller can assert right away.
        ShadowLooper.idleMainLooper();
    }

    /** Runs a scan to its end and returns the result page it opens. */
    private Intent scan() throws Exception {
        // setup() takes the activity through create, start and resume, which is what begins the
        // scan.
        ActivityController<WifiScanActivity> controller = Robolectric.buildActivity(WifiScanActivity.class).setup();
        WifiScanActivity activity = controller.get();
        advanceUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, unlike the peek used
        // in the wait above.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiScanResultActivity.class.getName(), result.getComponent().getClassName());
        // Only a connected scan probes neighbours; a disconnected one skips this check.
        if (WifiApManager.getInstance().isWifiConnected()) {
            FlickerView ping = activity.findViewById(R.id.view_ping);
            // The count is read from the third child of the FlickerView; parseInt fails the test
            // with NumberFormatException if that text is not a plain integer, and the assertion
            // message carries the text itself.
            String neighbours = ((TextView) ping.getChildAt(2)).getText().toString();
            assertTrue(neighbours, Integer.parseInt(neighbours) > 1);
        }
        // Destroyed only after its views have been read, so the scan activity does not outlive the
        // test.
        controller.destroy();
        return result;
    }

    @Test
    public void connectedScanCountsNeighboursAndReportsNoInternet() throws Exception {
        setWifi(true);
        Intent result = scan();
        // A default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(WifiScanActivity.WIFI_SCAN_INTERNET_AVAILABILITY, result.getIntExtra("wifi-problems", 0));
        assertEquals("LabNet", result.getStringExtra("wifi-name"));

        // The page is built from the very intent the scan produced, so it sees the same extras.
        WifiScanResultActivity page = Robolectric.buildActivity(WifiScanResultActivity.class, result).setup().get();
        assertEquals(page.getString(R.string.wifi_scanning_result_title_no_internet), text(page, R.id.tv_issues_title));
        assertEquals(page.getString(R.string.wifi_scanning_result_desc_no_internet, "LabNet"), text(page, R.id.tv_issues_found));
        assertEquals(View.GONE, page.findViewById(R.id.wifi_security_container).getVisibility());
        // still on the scanned network: the button opens the Wi-Fi settings
        page.findViewById(R.id.btn_action).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void scanWithoutWifiReportsItAndRescansOnceConnected() throws Exception {
        // Disconnected, so the scan ends at the Wi-Fi availability problem and carries no network
        // name.
        setWifi(false);
        Intent result = scan();
        assertEquals(WifiScanActivity.WIFI_SCAN_WIFI_AVAILABILITY, result.getIntExtra("wifi-problems", 0));
        assertNull(result.getStringExtra("wifi-name"));

        WifiScanResultActivity page = Robolectric.buildActivity(WifiScanResultActivity.class, result).setup().get();
        assertEquals(page.getString(R.string.wifi_scanning_result_title_no_wifi), text(page, R.id.tv_issues_title));
        page.findViewById(R.id.btn_action).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        // Connecting while the result page is open must update that page in place: the button text
        // switches to a rescan offer naming the network.
        setWifi(true);
        assertEquals(page.getString(R.string.wifi_scanning_result_scan_wifi, "LabNet"), text(page, R.id.btn_action_text));
        page.findViewById(R.id.btn_action).performClick();
        // Pressing the button now starts a new scan and closes this page, instead of opening the
        // Wi-Fi settings as it did before.
        Intent rescan = shadowOf(page).getNextStartedActivity();
        assertEquals(WifiScanActivity.class.getName(), rescan.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void disconnectReachesTheListenerAfterOneThatRemovesItself() throws Exception {
        setWifi(true);
        WifiApManager manager = WifiApManager.getInstance();
        // A one-element array lets the anonymous listener record the call, since it may only
        // capture effectively final locals.
        boolean[] heard = new boolean[1];
        manager.addWifiConnectionListener(new WifiApManager.WifiConnectionListener() {
            public void connectedToWifi() {
            }

            public void disconnectedFromWifi() {
                // Removes itself from the listener list while the manager is still notifying; the
                // assertion below requires that this neither skips the next listener nor throws.
                manager.removeWifiConnectionListener(this);
            }
        });
        manager.addWifiConnectionListener(new WifiApManager.WifiConnectionListener() {
            public void connectedToWifi() {
            }

            public void disconnectedFromWifi() {
                heard[0] = true;
            }
        });
        // Only the switch from connected to disconnected is under test, so the state is made
        // connected first.
        setWifi(false);
        assertTrue(heard[0]);
    }

    @Test
    public void repeatedConnectBroadcastLeavesTheRunningSpeedTestToEnd() throws Exception {
        setWifi(true);
        WifiSpeedTestUtils tester = WifiSpeedTestUtils.getInstance();
        // startTest returns true when a new test begins.
        assertTrue(tester.startTest(WifiSpeedTestUtils.KEY_TEST_FROM_WIFI_SCAN));
        // mAllAdd is read through reflection only to get the object the worker synchronises on.
        Field queue = WifiSpeedTestUtils.class.getDeclaredField("mAllAdd");
        queue.setAccessible(true);
        // Holding this monitor keeps the worker from moving on, so the test is certainly still
        // running while the second connect broadcast arrives.
        synchronized (queue.get(tester)) { // the speed test waits here before its next address
            setWifi(true);
            assertTrue(tester.isTesting());
            // A second start is refused while the first test runs.
            assertFalse(tester.startTest(WifiSpeedTestUtils.KEY_TEST_FROM_WIFI_SCAN));
        }
        // Leaving the synchronized block releases the worker, and the loop steps the clock until
        // the test finishes.
        advanceUntil(() -> !tester.isTesting());
        // every address failed here, and the test says so
        assertEquals(WifiSpeedTestUtils.TEST_ERROR_BELOW_LIMIT, tester.getErrorCode());
    }
}
