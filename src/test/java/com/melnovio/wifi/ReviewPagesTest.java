/*
 * Hosts the review pages in a bare FragmentActivity and drives them under Robolectric. The home
 * page comes from MySimple2Adapter: it counts step-detector events into the "sp_step_count"
 * preference, opens its links in MdWebViewActivity, and sends the exchange button to LoginActivity
 * or to a dialog, depending on the stored login flag. The find page is FindFragment, with a
 * flipping banner and an eight-item link grid. host() builds a fresh activity for each test, and
 * nextStarted() reads launched intents back in order. Clicks are spaced by sleeps of over 500 ms
 * so that the app's double-tap guard lets them through.
 */
package com.melnovio.wifi;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.wifi.activity.LoginActivity;
import com.melnovio.wifi.activity.MdWebViewActivity;
import com.melnovio.wifi.adapter.MySimple2Adapter;
import com.melnovio.wifi.fragment.vest.FindFragment;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store-review pages, which nothing in the app hosts yet. */
public class ReviewPagesTest extends AppTestBase {
    /**
     * Kept so the exchange test can pause and resume the host, letting the page see a login flag
     * written between two clicks.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void host() {
        // setup() runs create, start and resume, so fragment transactions can be committed at
        // once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Each call takes the oldest launch not yet read and returns null if there is none, so
     * consecutive calls see launches in order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homePageCountsStepsOpensLinksAndExchangesOnceLoggedIn() throws Exception {
        // Seeds the stored count so the page shows 41 before any event, and the first step takes
        // it from 41 to 42.
        PreferencesUtils.getInstance(activity).putInt("sp_step_count", 41);
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(SensorManager.class));
        // A step detector is registered with the shadow manager so the page can find it, and so
        // that sendSensorEventToListeners reaches the page's listener.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(detector);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        MySimple2Adapter adapter = new MySimple2Adapter(activity.getSupportFragmentManager(), activity);
        pager.setAdapter(adapter);
        // Runs posted work so the pager's first page is created and has a view before it is read.
        ShadowLooper.idleMainLooper();
        // Relies on getItem(0) returning the instance the pager shows; a new instance would have
        // no view.
        View page = adapter.getItem(0).getView();
        assertEquals("41", ((TextView) page.findViewById(R.id.tv_steps)).getText().toString());

        // One event with value 1 adds one step, both on screen and in preferences.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        assertEquals("42", ((TextView) page.findViewById(R.id.tv_steps)).getText().toString());
        assertEquals(42, PreferencesUtils.getInstance(activity).getInt("sp_step_count"));
        // A rebuilt view counts each step once.
        Fragment home = adapter.getItem(0);
        // Detach then attach destroys and rebuilds the fragment's view; a listener left over from
        // the old view would count the next event twice, giving 44 instead of 43.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Re-read, because the rebuilt view replaces the one captured earlier.
        page = home.getView();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1f}).build());
        assertEquals(43, PreferencesUtils.getInstance(activity).getInt("sp_step_count"));

        RecyclerView links = page.findViewById(R.id.recyclerview);
        // Measure and layout give the list real bounds so it binds holders; without them
        // findViewHolderForAdapterPosition returns null.
        links.measure(0, 0);
        links.layout(0, 0, 480, 800);
        links.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = nextStarted();
        assertEquals(MdWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://p.pinduoduo.com/cyXvBPej", web.getStringExtra("md_activity_url"));

        // Waits past the double-tap guard so the exchange click is not dropped.
        Thread.sleep(510);
        page.findViewById(R.id.tv_exchange).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        PreferencesUtils.getInstance(activity).putBoolean("sp_is_user_login", true);
        // The page sees the login flag only after this pause and resume, so the second exchange
        // click opens a dialog with its own tv_exchange view instead of the login screen.
        controller.pause().resume();
        Thread.sleep(510);
        page.findViewById(R.id.tv_exchange).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange) != null);
    }

    @Test
    public void findPageShowsTheBannerAndTheLinkGrid() {
        Fragment find = FindFragment.newInstance();
        // commitNow makes the fragment's view exist before the next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        BannerView banner = find.getView().findViewById(R.id.mine_bannerview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isFlipping());
        banner.getCurrentView().performClick();
        assertEquals(MdWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        RecyclerView grid = find.getView().findViewById(R.id.recyclerview);
        // Eight links; position 7 is the last one, and its title extra is checked.
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals("如何练腹肌", nextStarted().getStringExtra("md_activity_title"));
    }
}
