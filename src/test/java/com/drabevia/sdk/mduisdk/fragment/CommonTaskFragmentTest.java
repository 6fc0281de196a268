package com.drabevia.sdk.mduisdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.drabevia.sdk.mduisdk.CommonCallBack;
import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.TipActivity2;
import com.melnovio.wifi.AppTestBase;
import com.melnovio.wifi.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tests act as the page: they call the midong bridge, hand mdtec:// links to the WebViewClient and read the JS sent back. */
public class CommonTaskFragmentTest extends AppTestBase {
    /**
     * Prefix of the list page URL the fragment is expected to load, and of the page URLs the tests
     * hand back to it in commands.
     */
    private static final String HOST = "http://127.0.0.1:8083/";
    /**
     * Target app package; it counts as installed only in tests that call installApp, so the
     * refusal test finds it missing.
     */
    private static final String GAME = "com.example.game";
    /**
     * open() sets these three fields, and each test calls open before touching them.
     */
    private ActivityController<AsoWebViewActivity> controller;
    private AsoWebViewActivity activity;
    private CommonTaskFragment fragment;

    private static Context app() {
        return MyApplication.instance;
    }

    /**
     * Blocks until the application has a user id, then runs AdManager.init and waits for its
     * callback. Either outcome ends the wait, because onFailure adds its message to the same list,
     * and the result is not asserted here.
     */
    private void initSdk() {
        waitFor(() -> MyApplication.sUserId != null);
        List<String> answers = new ArrayList<>();
        AdManager.getInstance(app()).init(app(), "APP", MyApplication.sUserId, "KEY", new CommonCallBack() {
            public void onSuccess(String result) { answers.add("ok"); }
            public void onFailure(String msg) { answers.add(msg); }
        });
        waitFor(() -> !answers.isEmpty());
    }

    /** The common task list, as AdManager opens it, with the given task terms. */
    private void open(String pageParam) {
        // The bare activity stands in as the launcher so the intent AdManager starts can be read
        // back from its shadow instead of being launched.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance(launcher).openCommonTaskList(launcher);
        // The page parameter is added after AdManager has built the intent, which lets a test set
        // the task terms that the real caller would not.
        Intent intent = shadowOf(launcher).getNextStartedActivity().putExtra(AdConfigKeys.PAGE_PARAM, pageParam);
        controller = Robolectric.buildActivity(AsoWebViewActivity.class, intent).setup();
        activity = controller.get();
        // The cast assumes R.id.sdk_aso_container holds a CommonTaskFragment once setup() has run.
        fragment = (CommonTaskFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sdk_aso_container);
    }

    private WebView page() {
        // The WebView is read afresh on each call because newDetailPageClose replaces it, as
        // pageCommandsNavigate checks.
        return (WebView) fragment.webView.getView();
    }

    private boolean go(String url) {
        // Calls the client directly as if the page had navigated; the return value tells whether
        // the fragment took the URL as handled.
        return shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), url);
    }

    private String js() {
        // Only the most recent script is kept, so waits compare against whatever the fragment
        // evaluated last.
        return shadowOf(page()).getLastEvaluatedJavascript();
    }

    private Intent started() {
        // Each call takes the next intent off the shadow's queue and returns null once none is
        // left, which the assertNull checks depend on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * True only when one recorded event holds both pairs. For example, sent("kind", "3", "action",
     * "show") needs an event with kind=3 and action=show together, not two separate events. The
     * server is reset before each test, so only this test's events are scanned.
     */
    private static boolean sent(String key, String value, String key2, String value2) {
        for (Map<String, String> e : server.sdk().events()) {
            if (value.equals(e.get(key)) && value2.equals(e.get(key2))) return true;
        }
        return false;
    }

    private static void installApp(String pkg) {
        // An activity with a MAIN/LAUNCHER filter is what makes the package resolvable as a
        // launchable app.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static void inForeground(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped one second in the past, so a usage query that ends at the current
        // time includes it.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private static void idle(int seconds) {
        // Moves the main looper clock forward and runs the tasks that come due; idle(0) runs only
        // tasks that are already due.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void loadPage(String url) {
        // Loading under Robolectric fires no progress callbacks, so progress 10 and then 100 are
        // reported by hand to mark the start and the finish of the page.
        fragment.webView.loadUrl(url);
        WebChromeClient chrome = shadowOf(page()).getWebChromeClient();
        chrome.onProgressChanged(page(), 10);
        chrome.onProgressChanged(page(), 100);
    }

    private void swipe(View view, float fromY, float toY) {
        // Down, move and up at x = 100. Going from y 600 to 100 drags 500 px upward, while equal y
        // values make the gesture a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void bridgeShowsAdsAndAnswersThePage() {
        initSdk();
        open(null);
        // The object registered under "midong" is the fragment itself, so the test calls its
        // bridge methods directly.
        CommonTaskFragment midong = (CommonTaskFragment) shadowOf(page()).getJavascriptInterface("midong");
        midong.loadRewardVideo();
        waitFor(() -> "javascript:loadRewardVideoResult(1)".equals(js()));
        // The two arguments come back unchanged in the page callback rewardVideoPlayComplete(7,9).
        midong.showRewardVideo("7", "9");
        waitFor(() -> "javascript:rewardVideoPlayComplete(7,9)".equals(js()));
        midong.showExpressAd("5", "x");
        midong.showBannerView(20, 10, 300, 100, "p", "c");
        // Each ad call is checked by its own backend event; the banner's last two arguments arrive
        // as pos_id and extra.
        waitFor(() -> sent("kind", "1", "action", "show") && sent("kind", "3", "action", "request")
                && sent("kind", "3", "action", "show") && sent("pos_id", "p", "action", "show"));
        assertTrue(sent("extra", "c", "action", "show"));
        assertEquals(1, fragment.adContainer.getChildCount());
        // The banner's x of 20 is in dp: the translation is 20 × density px, within 1 px. At a
        // density of 1.5 that is 30 px.
        assertEquals(fragment.adContainer.getChildAt(0).getTranslationX(), 20 * activity.getResources().getDisplayMetrics().density, 1);
        midong.removeBannerView();
        assertEquals(0, fragment.adContainer.getChildCount());
    }

    @Test
    public void pageCommandsNavigate() {
        open(null);
        assertEquals("任务列表", ((TextView) activity.findViewById(R.id.sdk_aso_title)).getText().toString());
        assertTrue(shadowOf(page()).getLastLoadedUrl().startsWith(HOST + "sdk/tasks/common?app_id="));
        // Title and page_param arrive URL-encoded; the started intent must carry them decoded, and
        // true means the fragment consumed the URL.
        assertTrue(go("mdtec://jumpNewPage?title=%E9%98%85%E8%AF%BB&page_param=%7B%22pageType%22%3A2%7D&pageUrl=" + HOST + "sdk/tasks/read"));
        Intent next = started();
        assertEquals(AsoWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOST + "sdk/tasks/read", next.getStringExtra(AdConfigKeys.URL));
        assertEquals("阅读", next.getStringExtra(AdConfigKeys.TITLE));
        assertEquals("{\"pageType\":2}", next.getStringExtra(AdConfigKeys.PAGE_PARAM));
        // With isnews=1 and no page_param, the next page still receives {"pageType":2}.
        go("mdtec://jumpNewPage?isnews=1&title=" + Uri.encode("资讯") + "&pageUrl=" + HOST + "sdk/tasks/read");
        next = started();
        assertEquals("资讯", next.getStringExtra(AdConfigKeys.TITLE));
        assertEquals("{\"pageType\":2}", next.getStringExtra(AdConfigKeys.PAGE_PARAM));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page().getSettings().getMixedContentMode());

        // loadNewPage loads into the same WebView instead of starting an activity.
        go("mdtec://loadNewPage?pageUrl=" + Uri.encode(HOST + "sdk/tasks/yyz"));
        assertEquals(HOST + "sdk/tasks/yyz", shadowOf(page()).getLastLoadedUrl());

        // The old WebView is kept so the test can check it was destroyed after the close command
        // put a new one in its place.
        WebView old = page();
        go("mdtec://newDetailPageClose?listPageUrl=" + Uri.encode(HOST + "sdk/tasks/wechat"));
        assertNotSame(old, page());
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertEquals(HOST + "sdk/tasks/wechat", shadowOf(page()).getLastLoadedUrl());

        // While the page has history, onBackHome goes back instead of finishing the activity;
        // after prepareClosePage the next onBackHome finishes it.
        shadowOf(page()).setCanGoBack(true);
        go("mdtec://onBackHome");
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        go("mdtec://prepareClosePage");
        go("mdtec://onBackHome");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taskFinishRefreshesTheTaskList() {
        initSdk();
        open(null);
        go("mdtec://taskFinish");
        waitFor(() -> sent("name", "refresh", "source", "task_page"));
    }

    @Test
    public void openAppCountsTheUseTimeToDone() {
        initSdk();
        installApp(GAME);
        open(null);
        // isDoActivedTask=1 with time=2 starts the app and then polls usage stats for it. After
        // one second in the foreground taskStatus is 2 with remainingTime 1, and after the second
        // second it is 3.
        go("mdtec://openApp?packageName=" + GAME + "&isDoActivedTask=1&time=2");
        assertEquals(GAME, started().getComponent().getPackageName());
        idle(0); // no app reported on top yet: the next poll looks again
        inForeground(GAME);
        idle(1);
        assertEquals(2, fragment.taskStatus);
        assertEquals(1, fragment.remainingTime);
        idle(1);
        assertEquals(3, fragment.taskStatus);
        // Completion is reported and shown only when the activity comes back to the front.
        controller.pause().resume();
        waitFor(() -> sent("name", "task_event", "type", "5") && sent("name", "complete", "package", GAME));
        waitFor(() -> "任务已完成".equals(fragment.progressText.getText().toString()));
    }

    @Test
    public void appCommandsOpenTargetsAndCpaApps() {
        initSdk();
        installApp(GAME);
        open(null);
        // activities names the exact component to start inside the package.
        go("mdtec://openTargetPage?packageName=" + GAME + "&activities=" + GAME + ".Main");
        assertEquals(GAME + ".Main", started().getComponent().getClassName());
        // For an installed app the cpa click opens it and reports isSignType to the backend as
        // sign_type.
        go("mdtec://cpaDetailClick?package_name=" + GAME + "&task_id=3&isSignType=1");
        assertEquals(GAME, started().getComponent().getPackageName());
        waitFor(() -> sent("name", "cpa", "sign_type", "1"));
    }

    @Test
    public void refusalsOfMissingAppsUsageAccessAndBadCommands() {
        open(null);
        // GAME was not installed in this test, so both app commands end in toasts.
        go("mdtec://openApp?packageName=" + GAME);
        assertEquals("应用不存在，请先下载安装", ShadowToast.getTextOfLatestToast());
        go("mdtec://openTargetPage?packageName=" + GAME + "&activities=" + GAME + ".Main");
        assertEquals("应用打开失败，请手动打开", ShadowToast.getTextOfLatestToast());

        AppOpsManager ops = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // With the usage-stats app-op denied, capItemClick starts the TipActivity2 guide instead
        // of tracking use time.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_IGNORED);
        go("mdtec://capItemClick?package_name=" + GAME + "&time=5");
        Intent tip = started();
        assertEquals(TipActivity2.class.getName(), tip.getComponent().getClassName());
        ActivityController<TipActivity2> tipController = Robolectric.buildActivity(TipActivity2.class, tip).setup();
        TipActivity2 guide = tipController.get();
        // The guide's open button goes to usage access settings, and once access is allowed the
        // guide finishes on its next resume.
        guide.findViewById(R.id.sdk_tip_open).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        tipController.pause().resume();
        assertTrue(guide.isFinishing());

        String loaded = shadowOf(page()).getLastLoadedUrl();
        // An unknown command is still consumed (true) but starts nothing and loads nothing.
        assertTrue(go("mdtec://noSuchCommand?x=1"));
        assertNull(started());
        assertEquals(loaded, shadowOf(page()).getLastLoadedUrl());

        // A QQ mini app link opens only what a browser link may open.
        go("mqqapi://microapp/open?appid=1&url=pages%2Findex");
        assertTrue(started().hasCategory(Intent.CATEGORY_BROWSABLE));
        // A page from another site gives no commands.
        fragment.webView.loadUrl("https://news.example.com/1.html");
        go("mdtec://jumpNewPage?pageUrl=" + HOST + "sdk/tasks/read");
        assertNull(started());
    }

    @Test
    public void installedAppGivesTheSecondRewardAndOpens() {
        initSdk();
        open(null);
        // For an app not yet installed under reward_mode=1, a dialog shows the second reward of 2.
        go("mdtec://cpaDetailClick?package_name=" + GAME + "&task_id=8&reward_mode=1&first_reward=1&second_reward=2&tip=go");
        View guide = ShadowDialog.getLatestDialog().findViewById(R.id.sdk_reward_second);
        assertEquals("安装并打开再得 +2", ((TextView) guide).getText().toString());
        installApp(GAME);
        // The package-added broadcast is handled on the next looper pass: the guide dialog closes,
        // a +2 reward dialog opens, and the app is started five seconds later.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        idle(0);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals("+2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sdk_reward_text)).getText().toString());
        idle(5);
        assertEquals(GAME, started().getComponent().getPackageName());
    }

    @Test
    public void installedTaskAppIsReportedAndItsUseCounted() {
        initSdk();
        open(null);
        go("mdtec://cpaDetailClick?package_name=" + GAME + "&task_id=9&reward=3&time=1&tip=go");
        // A broadcast for another package leaves the task untouched at status 0.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
        idle(0);
        assertEquals(0, fragment.taskStatus);
        installApp(GAME);
        inForeground(GAME);
        // Installed and already in the foreground, the one-second task reaches status 3 on the
        // first looper pass and reports events of types 4 and 5 with its task id.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        idle(0);
        assertEquals(3, fragment.taskStatus);
        waitFor(() -> sent("task_id", "9", "type", "4") && sent("task_id", "9", "type", "5"));
        controller.pause().resume();
        waitFor(() -> sent("name", "complete", "task_id", "9"));
        waitFor(() -> "任务已完成，奖励+3".equals(fragment.progressText.getText().toString()));

        // A use task on the same page names no id or reward: it completes as its own.
        String runner = "com.example.runner";
        installApp(runner);
        // The earlier task id 9 must not be carried over to this task, as the assertFalse below
        // checks.
        go("mdtec://openApp?packageName=" + runner + "&isDoActivedTask=1&time=1");
        inForeground(runner);
        idle(1);
        controller.pause().resume();
        waitFor(() -> sent("name", "complete", "package", runner));
        assertFalse(sent("package", runner, "task_id", "9"));
        waitFor(() -> "任务已完成".equals(fragment.progressText.getText().toString()));
    }

    @Test
    public void readingTaskCountsSwipedPagesToCompletion() {
        initSdk();
        // Task terms: two pages, a one-second stay each, a scroll required on each, and counting
        // by URL change.
        open("{\"taskId\":\"r1\",\"taskTitle\":\"阅读\",\"reward\":\"10\",\"newsPageNum\":2,\"stayTime\":1,\"isNeedScroll\":1,\"checkUrlChange\":1}");
        loadPage(HOST + "sdk/tasks/common");
        // Each read page gets an upward swipe and a one-second stay, after which the fragment
        // sends refreshProgress with the count so far, 1 and then 2.
        for (int i = 1; i <= 2; i++) {
            loadPage(HOST + "sdk/tasks/read?n=" + i);
            swipe(page(), 600, 100);
            idle(1);
            assertEquals("javascript:refreshProgress(" + i + ")", js());
        }
        waitFor(() -> sent("name", "complete", "task_id", "r1"));
        waitFor(() -> "任务已完成，奖励+10".equals(fragment.progressText.getText().toString()));
        // The progress text stays visible to show the finished state and the reward.
        assertEquals(View.VISIBLE, fragment.progressText.getVisibility());
    }

    @Test
    public void pageDownloadShowsProgressAndInstalls() {
        open(null);
        // Called as the page's download callback with the APK mime type: progress must rise, and
        // an install intent of that type must follow.
        shadowOf(page()).getDownloadListener().onDownloadStart(HOST + "download/app.apk", "ua", "", "application/vnd.android.package-archive", 0);
        waitFor(() -> fragment.downloadProgressBar.getProgress() > 0);
        Intent[] install = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        waitFor(() -> (install[0] = started()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Once the install intent is sent the download panel is hidden, while its text keeps the
        // progress prefix.
        assertEquals(View.GONE, fragment.downloadLayout.getVisibility());
        assertTrue(fragment.downloadProgressText.getText().toString().startsWith("当前进度："));

        // The page's openApp for an app not installed downloads its APK under the given name.
        go("mdtec://openApp?packageName=" + GAME + "&download_link=" + HOST + "download/app.apk&apk_name=game");
        waitFor(() -> (install[0] = started()) != null);
        assertEquals(new File(fragment.context.getFilesDir(), "apk/game.apk").getPath(), fragment.apkPath);
    }

    @Test
    public void longPressedImageIsSaved() {
        open(null);
        // A long press on an image hit is consumed and opens a dialog whose positive button saves
        // the image and reports it in a toast.
        shadowOf(page()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, HOST + "download/app.apk"));
        assertTrue(shadowOf(page()).getOnLongClickListener().onLongClick(page()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
    }

    @Test
    public void floatingButtonReloadsOnTapButNotOnDrag() {
        open(null);
        View reload = activity.findViewById(R.id.sdk_task_reload);
        // The click and a swipe with no vertical movement both reload, giving 2; a 100 px drag
        // must not add a third.
        reload.performClick();
        swipe(reload, 300, 300);
        assertEquals(2, shadowOf(page()).getReloadInvocations());
        swipe(reload, 300, 200);
        assertEquals(2, shadowOf(page()).getReloadInvocations());
    }

    @Test
    public void chosenFileGoesBackToThePage() {
        open(null);
        List<Uri[]> chosen = new ArrayList<>();
        // chosen::add is the file callback the fragment receives; the data URI of the chooser
        // result must arrive as a one-element array.
        shadowOf(page()).getWebChromeClient().onShowFileChooser(page(), chosen::add, null);
        Intent chooser = started();
        Uri picture = Uri.parse("content://media/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen.get(0)[0]);
    }
}
