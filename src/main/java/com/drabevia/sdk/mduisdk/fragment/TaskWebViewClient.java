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
        return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Logger.error("CommonTaskFragment", "shouldOverrideUrlLoading url:" + str);
        Uri parse = Uri.parse(str);
        try {
            if (!parse.getScheme().equals("mdtec")) {
                URL url = new URL(str);
                if (this.fragment.trackRedirect && !this.fragment.initialHost.equals(url.getHost())) {
                    this.fragment.redirectUrl = str;
                    AdStatistics.reportUrl(this.fragment.context, 3, this.fragment.redirectUrl, this.fragment.packageName);
                }
                if (!this.fragment.jsTaskHost.equals(url.getHost()) && this.fragment.jsTaskEnabled) {
                    Logger.info("CommonTaskFragment", "启动js计时");
                    this.fragment.handler.postDelayed(new JsTaskFinishRunnable(this), this.fragment.jsTaskDelay);
                    if (!AppUtils.isTipDisabled()) {
                        this.fragment.handler.postDelayed(new ClickAdToastRunnable(this), 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.setPageFinished(false);
        String value;
        // 处理 H5 通过 mdtec 协议发来的指令，只执行 SDK 服务器页面发来的
        if (parse.getScheme().equals("mdtec")) {
            if (!isSdkPage(webView)) {
                return true;
            }
            if ("taskFinish".equals(parse.getHost())) {
                this.fragment.setTaskFinished(true);
            } else if ("newDetailPageClose".equals(parse.getHost())) {
                this.fragment.listPageUrl = URLDecoder.decode(parse.getQueryParameter("listPageUrl"));
                this.fragment.webView.clearHistory();
                this.fragment.webView.destroy();
                this.fragment.recreateWebView(this.fragment.pendingAction);
                this.fragment.resetWebState();
                this.fragment.webView.loadUrl(this.fragment.listPageUrl);
            } else if (str.contains("openApp") && (TextUtils.isEmpty(parse.getQueryParameter("download_link"))
                    || AppUtils.isAppInstalled(this.fragment.context, parse.getQueryParameter("packageName")))) {
                value = parse.getQueryParameter("packageName");
                Logger.debug("CommonTaskFragment", "openApp package:" + value);
                if ("1".equals(parse.getQueryParameter("isDoActivedTask"))) {
                    this.fragment.setActiveTask(true);
                    this.fragment.taskTime = Integer.valueOf(parse.getQueryParameter("time"));
                    this.fragment.remainingTime = this.fragment.taskTime - this.fragment.doingTime;
                    this.fragment.setCountingDown(true);
                    this.fragment.packageName = value;
                    Logger.debug("CommonTaskFragment", "openApp remainTime:" + this.fragment.remainingTime);
                    if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                        this.fragment.taskStatus = 1;
                        this.fragment.handler.sendEmptyMessage(1);
                    }
                }
                if (TextUtils.isEmpty(value) || !AppUtils.isAppInstalled(this.fragment.context, value)) {
                    ToastUtils.showLong(this.fragment.context, "应用不存在，请先下载安装");
                } else {
                    AppUtils.openApp(this.fragment.context, value);
                }
            } else if (str.contains("jumpNewPage") && TextUtils.isEmpty(parse.getQueryParameter("isnews"))) {
                value = str;
                if (str.split("pageUrl=").length > 1) {
                    value = str.split("pageUrl=")[1];
                }
                Intent intent = new Intent(this.fragment.context, AsoWebViewActivity.class);
                intent.putExtra(AdConfigKeys.URL, value);
                if (!TextUtils.isEmpty(parse.getQueryParameter("title"))) {
                    intent.putExtra(AdConfigKeys.TITLE, "" + URLDecoder.decode(parse.getQueryParameter("title")));
                }
                if (!TextUtils.isEmpty(parse.getQueryParameter(AdConfigKeys.PAGE_PARAM))) {
                    intent.putExtra(AdConfigKeys.PAGE_PARAM, "" + URLDecoder.decode(parse.getQueryParameter(AdConfigKeys.PAGE_PARAM)));
                }
                this.fragment.startActivity(intent);
            } else if (str.contains("onBackHome")) {
                this.fragment.onBackPressed();
            } else if (str.contains("prepareClosePage")) {
                this.fragment.setPrepareClose(true);
            } else if (str.contains("openTargetPage")) {
                value = parse.getQueryParameter("packageName");
                String queryParameter = parse.getQueryParameter("activities");
                if (!(AppUtils.isAppInstalled(this.fragment.context, value) && !TextUtils.isEmpty(queryParameter) && AppUtils.openTargetPage(this.fragment.context, value, queryParameter))) {
                    ToastUtils.showShort(this.fragment.context, "应用打开失败，请手动打开");
                }
            } else if (str.contains("openMiniProgram")) {
                MiniProgramUtils.openMiniProgram(str, this.fragment.context);
            } else if (str.contains("shareMiniProgram")) {
                MiniProgramUtils.shareMiniProgram(this.fragment.activity, str);
            } else if ("capItemClick".equals(parse.getHost())) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !AppUtils.requiresPermission(this.fragment.activity) || AppUtils.hasPermission(this.fragment.activity)) {
                    this.fragment.handleCapItemClick(parse, str);
                } else {
                    TipActivity2.start(this.fragment.activity, false);
                }
            } else if ("cpaDetailClick".equals(parse.getHost())) {
                value = this.fragment.detailParser.getValueByKey(parse, "package_name");
                if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                    AppUtils.openApp(this.fragment.context, value);
                    AdManager.getInstance(this.fragment.context).openOrDownLoadApps(this.fragment.activity, this.fragment.detailParser.getAppInfo(parse), "1".equals(this.fragment.detailParser.getValueByKey(parse, "isSignType")) ? 1 : 0);
                } else {
                    this.fragment.detailParser.dealDetailAppInfo(parse);
                }
            } else if (str.contains("loadNewPage")) {
                value = this.fragment.detailParser.getValueByKey(parse, "pageUrl");
                if (!TextUtils.isEmpty(value)) {
                    this.fragment.webView.loadUrl(value);
                }
            } else if (str.contains("jumpNewPage")) {
                value = this.fragment.detailParser.getValueByKey(parse, "pageUrl");
                if (str.split("pageUrl=").length > 1) {
                    value = str.split("pageUrl=")[1];
                }
                int isNews = !"0".equals(this.fragment.detailParser.getValueByKey(parse, "isnews")) ? 1 : 0;
                AsoWebViewActivity.openNewsTaskList(this.fragment.activity, value, this.fragment.detailParser.getValueByKey(parse, "title"), isNews, false);
            } else if ("openApp".equals(parse.getHost())) {
                value = this.fragment.detailParser.getValueByKey(parse, "packageName");
                String valueByKey = this.fragment.detailParser.getValueByKey(parse, "download_link");
                str = this.fragment.detailParser.getValueByKey(parse, "apk_name");
                if (!TextUtils.isEmpty(value)) {
                    if (AppUtils.isAppInstalled(this.fragment.context, value)) {
                        AppUtils.openApp(this.fragment.context, value);
                    } else if (!TextUtils.isEmpty(valueByKey)) {
                        String apkDir = this.fragment.context.getFilesDir().getAbsolutePath() + File.separator + "apk";
                        String apkFilePath = apkDir + File.separator + str + ".apk";
                        if (!isInsideFolder(apkDir, apkFilePath)) {
                            Logger.error("devtag", "cpa invalid apk_name:" + str);
                            return true;
                        }
                        this.fragment.apkPath = apkFilePath;
                        if (new File(this.fragment.apkPath).exists()) {
                            AppUtils.installApk(this.fragment.activity, this.fragment.apkPath);
                        } else {
                            try {
                                DownloadHelper.getInstance(this.fragment.context).setHandler(this.fragment.handler);
                                DownloadHelper.getInstance(this.fragment.context).download(valueByKey, str, value);
                            } catch (Exception e) {
                                Logger.error("devtag", "cpa DownloadManager Exception:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        } else {
            if (str.contains("mqqapi://microapp/open?")) {
                String[] split = str.split("url=");
                if (!(split == null || split.length != 2)) {
                    try {
                        Intent intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        this.fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } else if (str.contains("m.q.qq.com")) {
                this.fragment.webView.loadUrl(str);
                return true;
            }
            if (!str.startsWith("http")) {
                AppUtils.openUri(this.fragment.context, str);
                return true;
            }
            if (str.contains(".apk") && this.fragment.isApkDownloadEnabled()) {
                AppUtils.downloadApk(this.fragment.activity, str);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }
        return true;
    }

    /** The page on screen comes from the SDK server (MD_SDK_HOST). */
    private boolean isSdkPage(WebView webView) {
        String host = Uri.parse(AdManager.host(this.fragment.context)).getHost();
        return host != null && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost());
    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
