/*
 * Robolectric tests of the ad SDK layer: initialisation, screenshot tasks, banner, interstitial
 * and rewarded ads, and the WebView bridge. Callbacks append their outcome as text to answers in
 * arrival order, so a test can assert a whole sequence as one string. sent looks for an event with
 * a given kind and action among those the test server recorded. Tests that need a ready SDK start
 * with initSdk, which waits for a registered user, inits AdManager and clears answers.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.drabevia.sdk.mduisdk.ad.AdCallback;
import com.drabevia.sdk.mduisdk.ad.AdSdkHelper;
import com.drabevia.sdk.mduisdk.ad.BannerAdView;
import com.drabevia.sdk.mduisdk.ad.InteractionAd;
import com.drabevia.sdk.mduisdk.ad.RewardVideoManager2;
import com.drabevia.sdk.mduisdk.ad.ToutiaoAdModel;
import com.drabevia.sdk.mduisdk.model.ScreenShotBean;
import com.drabevia.sdk.mduisdk.model.ScreenShotResult;
import com.drabevia.sdk.mduisdk.shouguan.GetScreenShotAdListListener;
import com.drabevia.sdk.mduisdk.util.ConfigManager;
import com.melnovio.wifi.AppTestBase;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.manager.TaskDataGetManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AdManagerTest extends AppTestBase {
    /**
     * Shared by every recorder; initSdk clears it so a test asserts only its own callbacks.
     */
    private final List<String> answers = new ArrayList<>();

    private Context app() {
        return MyApplication.instance;
    }

    /**
     * Success is recorded as "ok" and failure as the message itself, so an error text can be
     * compared directly.
     */
    private CommonCallBack recorder() {
        return new CommonCallBack() {
            @Override
            public void onSuccess(String result) {
                answers.add("ok");
            }

            @Override
            public void onFailure(String msg) {
                answers.add(msg);
            }
        };
    }

    /**
     * Records each AdCallback event as one word, so an ad's lifecycle reads as a list such as
     * [loaded, shown, closed].
     */
    private AdCallback adRecorder() {
        return new AdCallback() {
            public void onAdLoaded() { answers.add("loaded"); }
            public void onAdFailed() { answers.add("failed"); }
            public void onAdComplete() { answers.add("complete"); }
            public void onAdClicked() { answers.add("clicked"); }
            public void onAdShown() { answers.add("shown"); }
            public void onAdClosed() { answers.add("closed"); }
        };
    }

    /** Inits the SDK for the registered user, as ZhuanZhuanFragment does. */
    private Activity initSdk() {
        waitFor(() -> MyApplication.sUserId != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance(activity).init(activity, "APP", MyApplication.sUserId, "KEY", recorder());
        // Waiting for "ok" makes every caller start with an initialised SDK, and clearing
        // afterwards keeps that "ok" out of the test's own assertions.
        waitFor(() -> answers.contains("ok"));
        answers.clear();
        return activity;
    }

    private boolean sent(String kind, String action) {
        // True when any event recorded by the test server has both the kind and the action; order
        // and count are ignored.
        for (Map<String, String> e : server.sdk().events()) {
            if (kind.equals(e.get("kind")) && action.equals(e.get("action"))) return true;
        }
        return false;
    }

    @Test
    public void taskDataManagerInitsTheSdkAndGetsTheScreenshotTasks() {
        waitFor(() -> MyApplication.sUserId != null);
        List<ScreenShotBean> tasks = new ArrayList<>();
        TaskDataGetManager.getInstance(app()).getScreenShotTask(true, new GetScreenShotAdListListener() {
            public void onLoadAdSuccess(List<ScreenShotBean> list) { tasks.addAll(list); }
            public void onLoadAdResultSuccess(ScreenShotResult result) { answers.add("result " + result.code); }
            public void onLoadAdFailure() { answers.add("failure"); }
        });
        waitFor(() -> !tasks.isEmpty());
        assertEquals("关注公众号并截图", tasks.get(0).title);
        assertEquals("[result 1]", answers.toString());
        ConfigManager config = ConfigManager.getInstance(app());
        assertEquals("YOUR_MD_APP_ID", config.getString(AdConfigKeys.APP_ID));
        assertEquals("YOUR_MD_APP_ID_reward", config.getString(AdConfigKeys.REWARD_AD_KEY));
        assertTrue(AdSdkHelper.initialized);
    }

    @Test
    public void initWithoutUserFailsAndTheSdkStaysUninitialised() {
        // A null user id makes init fail with the expected message, and the SDK then refuses the
        // screenshot task through onLoadAdFailure.
        AdManager.getInstance(app()).init(app(), "APP", null, "KEY", recorder());
        waitFor(() -> !answers.isEmpty());
        assertEquals("缺少user_id", answers.get(0));
        AdManager.getInstance(app()).getShotScreenTask(app(), new GetScreenShotAdListListener() {
            public void onLoadAdSuccess(List<ScreenShotBean> list) { fail(); }
            public void onLoadAdResultSuccess(ScreenShotResult result) { fail(); }
            public void onLoadAdFailure() { answers.add("failure"); }
        });
        // Asserted without waiting, so the failure must be reported before getShotScreenTask
        // returns.
        assertEquals("failure", answers.get(1));
    }

    @Test
    public void bannerShowsAndReportsOrHidesWithoutSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView failed = new BannerAdView(activity);
        // Logging is on so the load error shows as a toast; without init the banner has no code id
        // and hides itself.
        AdManager.getInstance(activity).enableLog(true);
        failed.load(activity, 300, 100);
        waitFor(() -> failed.getVisibility() == View.GONE);
        AdManager.getInstance(activity).enableLog(false);
        assertEquals("load error : -1, code id is empty", ShadowToast.getTextOfLatestToast());

        initSdk();
        BannerAdView banner = new BannerAdView(activity);
        activity.setContentView(banner);
        banner.load(activity, 300, 100);
        FrameLayout container = banner.findViewById(R.id.banner_container);
        // Success needs both the ad view in the container and a show event of kind "2" at the
        // server.
        waitFor(() -> container.getChildCount() == 1 && sent("2", "show"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Backing out of the dislike dialog keeps the banner; choosing a reason hides it.
        container.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().cancel();
        // Runs the cancel's queued main-thread work before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        container.getChildAt(0).performLongClick();
        // Choosing the first reason takes effect at once, with no looper idle needed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interactionAdShowsAndReportsToItsCallback() {
        Activity activity = initSdk();
        InteractionAd ad = new InteractionAd(activity);
        // An empty code id fails; answers is then cleared so the second load's sequence is
        // asserted alone.
        ad.load("", 300, 300, adRecorder());
        waitFor(() -> answers.contains("failed"));
        answers.clear();
        ad.load("APP_interaction", 300, 300, adRecorder());
        waitFor(() -> answers.contains("shown"));
        // Dismissing the interstitial's dialog is what produces closed.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> answers.contains("closed"));
        assertEquals("[loaded, shown, closed]", answers.toString());
    }

    @Test
    public void rewardVideoLoadsShowsAndCompletes() {
        Activity activity = initSdk();
        RewardVideoManager2 video = new RewardVideoManager2(activity);
        video.load(adRecorder());
        // show is called only after isReady, so the video plays at once and the callbacks run
        // loaded, shown, complete, closed.
        waitFor(video::isReady);
        video.show(adRecorder());
        waitFor(() -> answers.contains("closed"));
        assertEquals("[loaded, shown, complete, closed]", answers.toString());
        assertFalse(video.isReady());
        // A show with no video ready loads the configured one for next time.
        video.show(adRecorder());
        waitFor(video::isReady);
        // The reload used the configured reward code id, as read from TTAdNative.lastRewardCodeId.
        assertEquals("APP_reward", TTAdNative.lastRewardCodeId);
    }

    @Test
    public void adsRefuseBeforeTheAdSdkIsInitialised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Forcing the flag off makes the WebView model return no reward ad and report 0 to the
        // page, and makes RewardVideoManager2's constructor throw with "not init".
        AdSdkHelper.initialized = false;
        WebView webView = new WebView(activity);
        ToutiaoAdModel model = new ToutiaoAdModel(activity, webView);
        assertNull(model.getRewardVideoAd());
        model.showRewardVideo("7", "9");
        assertEquals("javascript:loadRewardVideoResult(0)", shadowOf((android.webkit.WebView) webView.getView()).getLastEvaluatedJavascript());
        try {
            new RewardVideoManager2(activity);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("not init"));
        }
    }

    @Test
    public void pageAdsAnswerThroughTheWebViewAndReachTheServer() {
        Activity activity = initSdk();
        RelativeLayout layout = new RelativeLayout(activity);
        WebView webView = new WebView(activity);
        layout.addView(webView);
        activity.setContentView(layout);
        ToutiaoAdModel model = new ToutiaoAdModel(activity, webView);
        android.webkit.WebView page = (android.webkit.WebView) webView.getView();

        model.loadRewardVideo();
        // Each step is checked through the last JavaScript the page evaluated: 1 for a loaded
        // video, then completion with the two ids passed to showRewardVideo.
        waitFor(() -> "javascript:loadRewardVideoResult(1)".equals(shadowOf(page).getLastEvaluatedJavascript()));
        model.showRewardVideo("7", "9");
        waitFor(() -> "javascript:rewardVideoPlayComplete(7,9)".equals(shadowOf(page).getLastEvaluatedJavascript()));
        model.showExpressAd("5", "x");
        model.showBannerView(layout, 0, 10, 300, 100, "p", "c");
        waitFor(() -> sent("1", "show") && sent("3", "request") && sent("3", "show") && sent("2", "show"));
        // The layout holds the WebView plus the banner, and removeBannerView takes the banner back
        // out.
        assertEquals(2, layout.getChildCount());
        model.removeBannerView(layout);
        assertEquals(1, layout.getChildCount());
        // Nothing was clicked, so no click event of kind "1" may reach the server.
        assertFalse(sent("1", "click"));
    }
}
