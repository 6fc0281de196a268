/*
 * Tests the in-app web screen under Robolectric: page loading and back navigation, links handed
 * out to other apps, the JavaScript bridge's token and QR dialog, and APK downloads. open starts
 * the screen the way the app does, through openWebView from a host activity, and keeps the
 * activity and its WebView in fields for the test to use. Assertions go through the ShadowWebView
 * of the platform WebView that the wrapper returns from getView.
 */
package com.melnovio.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.UrlConstant;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends ScreenTestBase {

    /**
     * The page used by every test; links are built by appending to it.
     */
    private static final String PAGE = UrlConstant.USER_AGGREMENT_URL;

    private MdWebViewActivity activity;
    private WebView web;

    /**
     * Must be called before the activity and web fields are used; the cast fails if the wrapper's
     * getView does not return a platform WebView.
     */
    private ShadowWebView open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MdWebViewActivity.openWebView(host, "用户协议", url);
        activity = Robolectric.buildActivity(MdWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        web = activity.findViewById(R.id.webview);
        return shadowOf((android.webkit.WebView) web.getView());
    }

    @Test
    public void loadsThePageAndBackWalksItsHistory() {
        ShadowWebView page = open(PAGE);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("用户协议", text(activity, R.id.tv_title));

        // An http link is loaded in the same view rather than handed to another app.
        web.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "next");
        assertEquals(PAGE + "next", page.getLastLoadedUrl());
        // The shadow keeps no history of its own: record the two pages as the browser would.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "next");
        // With two pages in the history, back steps to the previous page and leaves the activity
        // open.
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second back closes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonHttpLinksGoOutAsViewIntents() {
        open(PAGE);
        // Returning true means the view itself does not load the link; it goes out to another app
        // as a VIEW intent instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://dl/business", intent.getDataString());
    }

    @Test
    public void bridgeGivesTheTokenAndShowsTheQrCode() {
        ShadowWebView page = open(PAGE);
        // The bridge is registered under the name fengzhuan and is the activity itself.
        MdWebViewActivity bridge = (MdWebViewActivity) page.getJavascriptInterface("fengzhuan");
        assertSame(activity, bridge);
        assertEquals(registered().getToken(), bridge.getDeviceToken());
        // A link to another site gets no token; back on the page's own host it does again.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/story");
        assertEquals("", bridge.getDeviceToken());
        web.getWebViewClient().onPageStarted(web, PAGE, null);
        assertEquals(registered().getToken(), bridge.getDeviceToken());

        // Sharing a link builds a QR image and shows it in a dialog.
        bridge.shareQRcode("http://127.0.0.1:8083/invite");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode);
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void downloadStartsTheApkDownloadAndShowsTheDialog() {
        ShadowWebView page = open(PAGE);
        // The download listener receives an APK URL with a query string and a content length of
        // 262144 bytes.
        page.getDownloadListener().onDownloadStart("http://127.0.0.1:8083/download/app.apk?from=web", "",
                null, "application/vnd.android.package-archive", 262144);
        // The dialog shows the file's name without its extension or the query; the view itself is
        // passed as the root because findViewById matches the view's own id.
        assertEquals("app", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_name), R.id.tv_name));
        File apk = new File(activity.getFilesDir(), "apk/app.apk");
        // The download is complete once the saved file reaches the announced length.
        waitFor(() -> apk.length() == 262144);
    }
}
