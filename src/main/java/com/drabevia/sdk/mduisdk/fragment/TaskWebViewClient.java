/*
 * Routes every navigation in the task WebView. Normal web URLs first pass through redirect
 * reporting and the JS-task timer. URLs with the "mdtec" scheme are commands, run only when the
 * current page is on the SDK server's host, and are always consumed. Among the other URLs, QQ
 * mini-app links, non-http schemes and .apk links are handled natively, and the rest go to the
 * default WebViewClient. Nearly all state lives in the shared CommonTaskFragment, and the
 * fragment's handler receives the delayed runnables and messages.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.drabevia.sdk.mduisdk.TipActivity2;
import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.AppUtils;
import com.drabevia.sdk.mduisdk.util.DownloadHelper;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.drabevia.sdk.mduisdk.util.MiniProgramUtils;
import com.drabevia.sdk.mduisdk.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

final class TaskWebViewClient extends WebViewClient {
    final CommonTaskFragment fragment;

    TaskWebViewClient(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The request form forwards to the String form, so both paths share one set of rules.
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.error("CommonTaskFragment", "shouldOverrideUrlLoading url:" + url);
        Uri uri = Uri.parse(url);
        try {
            // Only non-command URLs are checked for redirects and the JS timer; parse errors here
            // are caught and logged, and routing goes on.
            if (!uri.getScheme().equals("mdtec")) {
                URL address = new URL(url);
                // With trackRedirect set, any host other than initialHost is stored as redirectUrl
                // and reported as type 3 with the current packageName.
                if (this.fragment.trackRedirect && !this.fragment.initialHost.equals(address.getHost())) {
                    this.fragment.redirectUrl = url;
                    AdStatistics.reportUrl(this.fragment.context, 3, this.fragment.redirectUrl, this.fragment.packageName);
                }
                // Each qualifying navigation posts its own delayed finish runnable. Earlier ones
                // are not removed here, so several can be pending at once.
                if (!this.fragment.jsTaskHost.equals(address.getHost()) && this.fragment.jsTaskEnabled) {
                    Logger.info("CommonTaskFragment", "启动js计时");
                    this.fragment.handler.postDelayed(new JsTaskFinishRunnable(this), this.fragment.jsTaskDelay);
                    if (!AppUtils.isTipDisabled()) {
                        // The tip toast follows one second later unless tips are disabled.
                        this.fragment.handler.postDelayed(new ClickAdToastRunnable(this), 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every URL, commands included, before any branch returns.
        this.fragment.setPageFinished(false);
        String value;
        // 处理 H5 通过 mdtec 协议发来的指令，只执行 SDK 服务器页面发来的
        if (uri.getScheme().equals("mdtec")) {
            // A command from a page on any other host is swallowed without effect.
            if (!isSdkPage(webView)) {
                return true;
            }
            if ("taskFinish".equals(uri.getHost())) {
                this.fragment.setTaskFinished(true);
            } else if ("newDetailPageClose".equals(uri.getHost())) {
                // The decoded list URL is stored for later. The old view's history is cleared and
                // the view is destroyed before recreateWebView runs with the pending action.
                this.fragment.listPageUrl = URLDecoder.decode(uri.getQueryParameter("listPageUrl"));
                this.fragment.webView.clearHistory();
                this.fragment.webView.destroy();
                this.fragment.recreateWebView(this.fragment.pendingAction);
                this.fragment.resetWebState();
                // Reads the webView field after recreateWebView, so the list page loads in
                // whatever view that call left in the field.
                this.fragment.webView.loadUrl(this.fragment.listPageUrl);
            } else if (url.contains("openApp") && (TextUtils.isEmpty(uri.getQueryParameter("download_link"))
                    || AppUtils.isAppInstalled(this.fragment.context, uri.getQueryParameter("packageName")))) {
                // This branch is taken when there is no download_link or the named package is
                // installed; otherwise openApp commands fall to the host-based branch further
                // down.
                value = uri.getQueryParameter("packageName");
                Logger.debug("CommonTaskFragment", "openApp package:" + value);
                if ("1".equals(uri.getQueryParameter("isDoActivedTask"))) {
                    this.fragment.setActiveTask(true);
                    // time must be an integer string; a missing or non-numeric value throws
                    // NumberFormatException here.
                    this.fragment.taskTime = Integer.valueOf(uri.getQueryParameter("time"));
                    // Example: time 60 with doingTime 20 gives remainingTime 40.
                    this.fragment.remainingTime = this.fragment.taskTime - this.fragment.doingTime;
                    this.fragment.setCountingDown(true);
                    this.fragment.packageName = value;
                    Logger.debug("CommonTaskFragment", "openApp remainTime:" + this.fragment.remainingTime);
                    if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                        this.fragment.taskStatus = 1;
                        // Status 1 and message 1 are sent only when the app is already installed.
                        this.fragment.handler.sendEmptyMessage(1);
                    }
                }
                if (TextUtils.isEmpty(value) || !AppUtils.isAppInstalled(this.fragment.context, value)) {
                    ToastUtils.showLong(this.fragment.context, "应用不存在，请先下载安装");
                } else {
                    AppUtils.openApp(this.fragment.context, value);
                }
            } else if (url.contains("jumpNewPage") && TextUtils.isEmpty(uri.getQueryParameter("isnews"))) {
                value = url;
                if (url.split("pageUrl=").length > 1) {
                    value = url.split("pageUrl=")[1];
                }
                Intent intent = new Intent(this.fragment.context, AsoWebViewActivity.class);
                intent.putExtra(AdConfigKeys.URL, value);
                if (!TextUtils.isEmpty(uri.getQueryParameter("title"))) {
                    intent.putExtra(AdConfigKeys.TITLE, "" + URLDecoder.decode(uri.getQueryParameter("title")));
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter(AdConfigKeys.PAGE_PARAM))) {
                    intent.putExtra(AdConfigKeys.PAGE_PARAM, "" + URLDecoder.decode(uri.getQueryParameter(AdConfigKeys.PAGE_PARAM)));
                }
                this.fragment.startActivity(intent);
            } else if (url.contains("onBackHome")) {
                this.fragment.onBackPressed();
            } else if (url.contains("prepareClosePage")) {
                this.fragment.setPrepareClose(true);
            } else if (url.contains("openTargetPage")) {
                value = uri.getQueryParameter("packageName");
                String activityName = uri.getQueryParameter("activities");
                // The toast shows if the app is missing, no activity name is given, or
                // openTargetPage returns false.
                if (!(AppUtils.isAppInstalled(this.fragment.context, value) && !TextUtils.isEmpty(activityName) && AppUtils.openTargetPage(this.fragment.context, value, activityName))) {
                    ToastUtils.showShort(this.fragment.context, "应用打开失败，请手动打开");
                }
            } else if (url.contains("openMiniProgram")) {
                MiniProgramUtils.openMiniProgram(url, this.fragment.context);
            } else if (url.contains("shareMiniProgram")) {
                MiniProgramUtils.shareMiniProgram(this.fragment.activity, url);
            } else if ("capItemClick".equals(uri.getHost())) {
                // Cap items open directly below API 21, when no permission is needed, or when it
                // is already granted; otherwise TipActivity2 is shown.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !AppUtils.requiresPermission(this.fragment.activity) || AppUtils.hasPermission(this.fragment.activity)) {
                    this.fragment.handleCapItemClick(uri, url);
                } else {
                    TipActivity2.start(this.fragment.activity, false);
                }
            } else if ("cpaDetailClick".equals(uri.getHost())) {
                value = this.fragment.detailParser.getValueByKey(uri, "package_name");
                if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                    AppUtils.openApp(this.fragment.context, value);
                    // Installed apps are opened and also passed to openOrDownLoadApps, with sign
                    // type 1 when isSignType is "1".
                    AdManager.getInstance(this.fragment.context).openOrDownLoadApps(this.fragment.activity, this.fragment.detailParser.getAppInfo(uri), "1".equals(this.fragment.detailParser.getValueByKey(uri, "isSignType")) ? 1 : 0);
                } else {
                    this.fragment.detailParser.dealDetailAppInfo(uri);
                }
            } else if (url.contains("loadNewPage")) {
                value = this.fragment.detailParser.getValueByKey(uri, "pageUrl");
                if (!TextUtils.isEmpty(value)) {
                    this.fragment.webView.loadUrl(value);
                }
            } else if (url.contains("jumpNewPage")) {
                // Reached only when isnews is present, because jumpNewPage commands without it
                // took the earlier branch.
                value = this.fragment.detailParser.getValueByKey(uri, "pageUrl");
                if (url.split("pageUrl=").length > 1) {
                    value = url.split("pageUrl=")[1];
                }
                // Any isnews value except "0" counts as a news list.
                int isNews = !"0".equals(this.fragment.detailParser.getValueByKey(uri, "isnews")) ? 1 : 0;
                AsoWebViewActivity.openNewsTaskList(this.fragment.activity, value, this.fragment.detailParser.getValueByKey(uri, "title"), isNews, false);
            } else if ("openApp".equals(uri.getHost())) {
                value = this.fragment.detailParser.getValueByKey(uri, "packageName");
                String downloadLink = this.fragment.detailParser.getValueByKey(uri, "download_link");
                String apkName = this.fragment.detailParser.getValueByKey(uri, "apk_name");
                if (!TextUtils.isEmpty(value)) {
                    if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                        AppUtils.openApp(this.fragment.context, value);
                    } else if (!TextUtils.isEmpty(downloadLink)) {
                        String apkDir = DownloadHelper.getInstance(this.fragment.context).apkDir().getAbsolutePath();
                        // apk_name comes from the page, so the resolved path is checked below to
                        // stay inside the download folder; a name such as "../x" resolves outside
                        // it and is rejected.
                        String apkFilePath = apkDir + File.separator + apkName + ".apk";
                        if (!isInsideFolder(apkDir, apkFilePath)) {
                            Logger.error("devtag", "cpa invalid apk_name:" + apkName);
                            return true;
                        }
                        this.fragment.apkPath = apkFilePath;
                        // An APK already at that path is installed directly rather than downloaded
                        // again.
                        if (new File(this.fragment.apkPath).exists()) {
                            AppUtils.installApk(this.fragment.activity, this.fragment.apkPath);
                        } else {
                            try {
                                // The fragment's handler is set on DownloadHelper before each
                                // download starts; failures are only logged.
                                DownloadHelper.getInstance(this.fragment.context).setHandler(this.fragment.handler);
                                DownloadHelper.getInstance(this.fragment.context).download(downloadLink, apkName, value);
                            } catch (Exception e) {
                                Logger.error("devtag", "cpa DownloadManager Exception:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        } else {
            if (url.contains("mqqapi://microapp/open?")) {
                String[] split = url.split("url=");
                // Only a URL that splits into exactly two parts on "url=" is launched. Otherwise
                // it falls through to the checks below, where its mqqapi scheme sends it to
                // openUri.
                if (!(split == null || split.length != 2)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector, and adding BROWSABLE, limits the
                        // parsed Intent to apps that accept browsable links.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        this.fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } else if (url.contains("m.q.qq.com")) {
                // These pages are loaded by hand in the same view and the navigation is consumed.
                this.fragment.webView.loadUrl(url);
                return true;
            }
            // Any scheme other than http or https is handed to the system through openUri.
            if (!url.startsWith("http")) {
                AppUtils.openUri(this.fragment.context, url);
                return true;
            }
            // .apk links are downloaded natively only when the fragment allows APK downloads;
            // otherwise they load as normal pages.
            if (url.contains(".apk") && this.fragment.isApkDownloadEnabled()) {
                AppUtils.downloadApk(this.fragment.activity, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }
        // Every mdtec command ends here as consumed, whichever branch ran.
        return true;
    }

    /** The page on screen comes from the SDK server (MD_SDK_HOST). */
    private boolean isSdkPage(WebView webView) {
        String host = Uri.parse(AdManager.host(this.fragment.context)).getHost();
        // String.valueOf turns a null current URL into "null", whose host is null, so it never
        // matches.
        return host != null && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links before the check.
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the separator stops a sibling such as "apk2" from matching the base "apk"; a
            // path equal to the folder itself is also rejected.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
