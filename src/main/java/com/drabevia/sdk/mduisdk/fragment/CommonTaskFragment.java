package com.drabevia.sdk.mduisdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.ad.AdSdkHelper;
import com.drabevia.sdk.mduisdk.ad.BannerAdView;
import com.drabevia.sdk.mduisdk.ad.InteractionAd;
import com.drabevia.sdk.mduisdk.ad.RewardVideoManager2;
import com.drabevia.sdk.mduisdk.ad.ToutiaoAdModel;
import com.drabevia.sdk.mduisdk.customview.RewardDialog;
import com.drabevia.sdk.mduisdk.model.AppInfo;
import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.AppUtils;
import com.drabevia.sdk.mduisdk.util.ConfigManager;
import com.drabevia.sdk.mduisdk.util.DownloadHelper;
import com.melnovio.wifi.utils.HttpUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's H5 task page. Its page drives it through the "midong" bridge (ads) and mdtec:// links
 * (TaskWebViewClient); those start the app-use, app-install, reading and JS tasks whose state lives
 * here. Arguments: the page's URL and its task terms (PAGE_PARAM, a JSON object: pageType, taskId,
 * taskTitle, reward, newsPageNum, stayTime and jsTaskDelay in seconds, isNeedScroll, checkUrlChange,
 * loopCount, trackRedirect, jsTaskHost).
 */
public class CommonTaskFragment extends BaseWebFragment {
    Context context;
    Activity activity;
    ProgressBar progressBar;
    TextView progressText;
    ViewGroup adContainer;
    View downloadLayout;
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;
    private FrameLayout webContainer;

    /** App-use polling (what 1), download progress (arg1 4) and the JS task's timers. */
    Handler handler;
    /** The reading task's stay timers and the delayed app start after an install. */
    Handler taskHandler;
    Handler countdownHandler;
    private Handler progressHandler;
    Runnable pendingAction;
    private PackageInstallReceiver installReceiver;

    RewardVideoManager2 rewardVideoAd;
    InteractionAd adLoader;
    BannerAdView bannerAd;
    RewardDialog guideDialog;
    DetailParser detailParser;

    private String url;
    boolean trackRedirect;
    String initialHost = "";
    String redirectUrl;
    String jsTaskHost = "";
    boolean jsTaskEnabled;
    int jsTaskDelay;
    String listPageUrl;

    int taskTime, remainingTime, doingTime;
    /** The app task: 1 started (installed or opened), 2 in use, 3 used long enough. */
    int taskStatus;
    String taskId, packageName, apkPath, installTip;
    int pageType = 4;
    /** "1": a first reward for installing and a second for opening the app. */
    String rewardMode;
    String firstReward, secondReward, reward;
    boolean isGuideShown, isGuideClick;

    boolean isPageHandled, isReloading, isReloaded, isTaskRunning, isTaskFinished, checkUrlChange;
    boolean isNeedScroll, isMove, isTimeUp, isTiming;
    int webNum, loadProgress, urlChangeState, newsPageNum, loopCount, countdown, totalPages, readPages;
    int stayTime;
    float touchDownY;
    String taskTitle = "";

    private boolean pageFinished, prepareClose, activeTask, countingDown, installed, requestDone, touched, jsTaskDone;

    public static CommonTaskFragment newInstance(String url, String pageParam) {
        Bundle args = new Bundle();
        args.putString(AdConfigKeys.URL, url);
        args.putString(AdConfigKeys.PAGE_PARAM, pageParam);
        CommonTaskFragment fragment = new CommonTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
        url = getArguments().getString(AdConfigKeys.URL, "");
        String host = Uri.parse(url).getHost();
        initialHost = host == null ? "" : host;
        readPageParam(getArguments().getString(AdConfigKeys.PAGE_PARAM));
        handler = new PackagePollHandler(this);
        taskHandler = new Handler();
        countdownHandler = new CountdownHandler(this);
        progressHandler = new ProgressRefreshHandler(this);
        detailParser = new DetailParser(this);
        pendingAction = new PostActionRunnable(this);
        if (AdSdkHelper.initialized) {
            rewardVideoAd = new RewardVideoManager2(activity);
            adLoader = new InteractionAd(activity);
        }
        installReceiver = new PackageInstallReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        activity.registerReceiver(installReceiver, filter);
    }

    private void readPageParam(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject p = new JSONObject(json);
            pageType = p.optInt("pageType", pageType);
            taskId = p.optString("taskId", null);
            taskTitle = p.optString("taskTitle", taskTitle);
            reward = p.optString("reward", null);
            newsPageNum = totalPages = readPages = p.optInt("newsPageNum");
            loopCount = p.optInt("loopCount", newsPageNum);
            stayTime = p.optInt("stayTime") * 1000;
            isNeedScroll = p.optInt("isNeedScroll") == 1;
            checkUrlChange = p.optInt("checkUrlChange") == 1;
            isTaskRunning = newsPageNum > 0;
            trackRedirect = p.optInt("trackRedirect") == 1;
            jsTaskHost = p.optString("jsTaskHost", "");
            jsTaskEnabled = !jsTaskHost.isEmpty();
            jsTaskDelay = p.optInt("jsTaskDelay") * 1000;
        } catch (Exception e) {
            showToast("任务参数错误");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sdk_fragment_common_task, container, false);
        webContainer = root.findViewById(R.id.sdk_task_web);
        progressBar = root.findViewById(R.id.sdk_task_progress);
        progressText = root.findViewById(R.id.sdk_task_progress_text);
        adContainer = root.findViewById(R.id.sdk_task_ad_container);
        downloadLayout = root.findViewById(R.id.sdk_task_download);
        downloadProgressBar = root.findViewById(R.id.sdk_task_download_progress);
        downloadProgressText = root.findViewById(R.id.sdk_task_download_text);
        View reload = root.findViewById(R.id.sdk_task_reload);
        reload.setOnTouchListener(new DragTouchListener(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels));
        reload.setOnClickListener(new ReloadClickListener(this));
        recreateWebView(null);
        webView.loadUrl(url);
        if (isTaskRunning) {
            refreshTaskState(true);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activeTask && taskStatus == 3) {
            activeTask = false;
            countingDown = false;
            completeTask();
        } else if (countingDown && taskStatus == 2) {
            showToast("再体验" + remainingTime + "秒即可完成任务");
        }
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(installReceiver);
        countdownHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** The page's URL when it opened; a page whose original URL differs is a new one. */
    String getUrl() {
        return url;
    }

    /** A fresh WebView in place of the old one; action (the list refresh) runs after it. */
    void recreateWebView(Runnable action) {
        webContainer.removeAllViews();
        webView = new WebView(activity);
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initWebSettingForX5(webView, progressBar);
        webView.setWebChromeClient(new TaskChromeClient(this));
        webView.setWebViewClient(new TaskWebViewClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        if (isTaskRunning) {
            webView.setOnTouchListener(new TouchScrollListener(this));
        }
        if (action != null) {
            handler.post(action);
        }
    }

    void resetWebState() {
        webNum = 0;
        loadProgress = 0;
        isPageHandled = false;
        isReloading = false;
        isReloaded = false;
    }

    /** Back in the page's history, or closes the page once there is none or the page prepared to close. */
    public void onBackPressed() {
        if (!prepareClose && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    void setPageFinished(boolean finished) {
        pageFinished = finished;
    }

    /** The page's task is done: the task list is refreshed. */
    void setTaskFinished(boolean finished) {
        isTaskFinished = finished;
        if (finished) {
            handler.post(pendingAction);
        }
    }

    /** A new app-use task starts: its time is counted from zero. */
    void setActiveTask(boolean active) {
        activeTask = active;
        if (active) {
            handler.removeMessages(1);
            doingTime = 0;
            taskStatus = 0;
        }
    }

    void setCountingDown(boolean counting) {
        countingDown = counting;
    }

    void setPrepareClose(boolean prepare) {
        prepareClose = prepare;
    }

    void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    void setRequestDone(boolean done) {
        requestDone = done;
    }

    void setTouched(boolean isTouched) {
        touched = isTouched;
    }

    /** The JS task's stay has passed: the task is complete, once. */
    void setJsTaskDone(boolean done) {
        jsTaskEnabled = !done;
        if (done && !jsTaskDone) {
            completeTask();
        }
        jsTaskDone = done;
    }

    /** An app task that needs usage access: the app is opened and its use counted, or it is offered for install. */
    void handleCapItemClick(Uri uri, String command) {
        AppInfo info = detailParser.getAppInfo(uri);
        if (!AppUtils.isAppInstalled(context, info.packageName)) {
            detailParser.dealDetailAppInfo(uri);
            return;
        }
        setActiveTask(true);
        setCountingDown(true);
        packageName = info.packageName;
        taskId = info.taskId;
        taskTime = detailParser.getIntByKey(uri, "time");
        remainingTime = taskTime;
        taskStatus = 1;
        handler.sendEmptyMessage(1);
        AppUtils.openApp(context, packageName);
    }

    /** APK links go to the system's downloader, except during an app task, whose APK is downloaded here. */
    boolean isApkDownloadEnabled() {
        return TextUtils.isEmpty(packageName);
    }

    /** Downloads an APK to the app's own files/apk with progress in downloadLayout; it is installed at 100 %. */
    void startDownload(String apkUrl) {
        String name = Uri.parse(apkUrl).getLastPathSegment();
        name = (name == null ? "app" : name.replaceAll("\\.apk$", "")).replaceAll("[^\\w.-]", "_");
        DownloadHelper helper = DownloadHelper.getInstance(context);
        apkPath = new File(helper.apkDir(), name + ".apk").getPath();
        helper.setHandler(handler);
        try {
            helper.download(apkUrl, name, packageName);
        } catch (Exception e) {
            showToast("下载失败：" + e.getMessage());
        }
    }

    /** The task is done: the progress shows it and the SDK server is told, whose answer then shows. */
    void completeTask() {
        setTaskFinished(true);
        refreshTaskState(false);
        ConfigManager config = ConfigManager.getInstance(context);
        Map<String, String> p = new HashMap<>();
        p.put("app_id", config.getString(AdConfigKeys.APP_ID));
        p.put("user_id", config.getString(AdConfigKeys.USER_ID));
        p.put("task_id", taskId);
        p.put("package", packageName);
        setRequestDone(false);
        HttpUtil.post(AdManager.host(context) + "complete", p, new ResultHolder(this,
                TextUtils.isEmpty(reward) ? "任务已完成" : "任务已完成，奖励<big>+" + reward + "</big>"));
        // A next task that names no id or reward must not complete under these.
        taskId = null;
        reward = null;
    }

    /** One more page read: the next stay is timed on the next page or swipe. */
    void startNextTiming() {
        loopCount--;
        isMove = false;
        isTimeUp = false;
        refreshTaskState(true);
    }

    /** Shows the reading progress and sends the pages read to the page (refreshProgress). */
    void refreshTaskState(boolean running) {
        isTaskRunning = running;
        readPages = Math.max(newsPageNum, 0);
        activity.runOnUiThread(new ProgressTextRunnable(this));
        if (totalPages > 0) {
            progressHandler.sendEmptyMessage(totalPages - readPages);
        }
    }

    /** A new page while no reading task runs: the reading views are taken down. */
    void onTaskInactive(boolean running) {
        isTaskRunning = running;
        activity.runOnUiThread(new ResetViewRunnable(this));
    }

    @JavascriptInterface
    public void loadRewardVideo() {
        if (rewardVideoAd == null) {
            callH5Action(webView, "loadRewardVideoResult(0)");
        } else {
            activity.runOnUiThread(new RewardVideoRunnable(this));
        }
    }

    @JavascriptInterface
    public void showRewardVideo(String codeId, String extraData) {
        if (rewardVideoAd == null) {
            callH5Action(webView, "loadRewardVideoResult(0)");
        } else {
            activity.runOnUiThread(new RewardVideoShowRunnable(this, codeId, extraData));
        }
    }

    @JavascriptInterface
    public void showExpressAd(String codeId, String extraData) {
        AdStatistics.report(context, "3", codeId, extraData, "request", null);
        if (adLoader != null) {
            activity.runOnUiThread(new AdLoadRunnable(this, codeId, extraData));
        }
    }

    /** A banner in adContainer, moved x, y dp from its top left corner. */
    @JavascriptInterface
    public void showBannerView(float x, float y, int width, int height, String type, String code) {
        ToutiaoAdModel.posId = type;
        ToutiaoAdModel.extraData = code;
        AdStatistics.report(context, "2", type, code, "request", null);
        activity.runOnUiThread(new FloatViewUpdater(this, width, height, y, x));
    }

    @JavascriptInterface
    public void removeBannerView() {
        activity.runOnUiThread(new FloatViewRemover(this));
    }
}
