/*
 * Base fragment for pages in an X5 WebView: it sets up the view, exposes itself to page scripts as
 * "midong", runs page scripts on the UI thread and returns picked images to the page's file input.
 * Picking a file is a handshake: a caller first stores one of the two ValueCallback fields, then
 * calls a chooser method. onActivityResult then answers under request code 36865 and clears both
 * fields. Toasts and script calls from other threads are posted to the UI thread through small
 * Runnable classes.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drabevia.sdk.mduisdk.H5Callback;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

class BaseWebFragment extends Fragment {
    /**
     * Single-Uri callback for older file inputs; it is used only when filePathCallbackLollipop is
     * null.
     */
    protected ValueCallback<Uri> filePathCallback;
    /**
     * Array callback for newer file inputs; when set, it takes priority over filePathCallback.
     */
    protected ValueCallback<Uri[]> filePathCallbackLollipop;
    public WebView webView;

    /**
     * 显示选择窗口
     */
    public void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // 36865 is the request code that onActivityResult matches, so both chooser methods must
        // keep this value.
        startActivityForResult(Intent.createChooser(i, "Choose"), 36865);
    }

    public void openFileChooserBelow5() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 36865);
    }

    /** The chosen file goes back to the page's file input; null when nothing was chosen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code leave both callbacks untouched.
        if (requestCode != 36865) {
            return;
        }
        // A cancelled pick, a non-OK result and a missing Intent all become null, so the page
        // still gets an answer and its input is released.
        Uri uri = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (filePathCallbackLollipop != null) {
            // The array form wraps a single pick as a one-element array and passes null rather
            // than an empty array.
            filePathCallbackLollipop.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
        }
        // Both fields are cleared after every matching result, so each stored callback is answered
        // at most once.
        filePathCallbackLollipop = null;
        filePathCallback = null;
    }

    protected final void showToast(final String text) {
        // On the main thread the toast is shown at once; from any other thread it is posted
        // through the activity.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
        } else {
            getActivity().runOnUiThread(new ShowToastRunnable(this, text));
        }
    }

    public void callH5Action(WebView view, String script) {
        // A null view or an empty script is dropped without running anything or calling back.
        if (view != null && !TextUtils.isEmpty(script)) {
            try {
                getActivity().runOnUiThread(new JsActionRunnable(this, view, script));
            } catch (Exception e) {
                Logger.error("devtag", "callH5Action Exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void callH5Action(WebView view, String script, H5Callback h5Callback) {
        if (view != null && !TextUtils.isEmpty(script)) {
            try {
                // If posting fails, for example when getActivity() returns null, the catch reports
                // "0" to the callback so the caller still gets an answer.
                getActivity().runOnUiThread(new JsEvalRunnable(this, view, script, h5Callback));
            } catch (Exception e) {
                Logger.error("devtag", "callH5Action Exception:" + e.getMessage());
                e.printStackTrace();
                if (h5Callback != null) {
                    h5Callback.onResult("0");
                }
            }
        }
    }

    public void initWebSettingForX5(WebView view, ProgressBar progressBar) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network and not from the browser cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        // Removes these three named script interfaces before "midong" is added below.
        view.removeJavascriptInterface("searchBoxJavaBridge_");
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
            // Third-party cookies are accepted, but HTTP content inside HTTPS pages is blocked;
            // both calls are guarded for API 21 and above.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("require", false);
        try {
            // Asks X5 to allow video playback without a user gesture; if the extension is
            // unavailable, the exception is ignored and setup goes on.
            view.getX5WebViewExtension().invokeMiscMethod("setVideoPlaybackRequiresUserGesture", bundle);
        } catch (Exception ignored) {
        }
        // Every method of this fragment that is marked for scripts becomes callable from page
        // JavaScript as "midong".
        view.addJavascriptInterface(this, "midong");
        view.setWebChromeClient(new ProgressChromeClient(this, progressBar));
        view.setOnLongClickListener(new WebLongClickListener(this, view));
    }

    /**
     * 显示代理检测提示框
     */
    public void showProxyDialog() {
        // A dialog with no button action that asks the user to switch networks for account safety.
        MessageDialog dialog = new MessageDialog(getActivity(), "注意", "系统检测到您的网络环境异常，为保证你的账号安全，请更换其他网络试试！", null);
        dialog.show();
    }

}
