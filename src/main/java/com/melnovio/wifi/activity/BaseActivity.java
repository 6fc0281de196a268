/*
 * Gives each subclass, in onCreate, itself as mContext and mActivity plus a main-looper handler.
 * It also offers toast helpers, a transparent status bar, web view setup and an image chooser. The
 * web view's chrome client stores the page's file callback in uploadFile or uploadFiles and starts
 * the chooser under CHOOSE_REQUEST_CODE. This class has no onActivityResult, so answering the
 * stored callback is up to a subclass.
 */
package com.melnovio.wifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melnovio.wifi.bean.UserInfo;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Base for the app's activities, the counterpart of BaseFragment: the shared context, main-thread
 * handler, day format and file-chooser callbacks. onClick does nothing here.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public static final int CHOOSE_REQUEST_CODE = 0x9001;

    /**
     * Taken from the runtime class, so in AboutUsActivity it is "AboutUsActivity", not
     * "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected Handler mHandler;
    protected UserInfo userInfo;
    /**
     * SimpleDateFormat is not thread-safe; each activity holds its own, and it formats days as
     * yyyy-MM-dd.
     */
    protected SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * uploadFile holds the single-Uri callback of the older openFileChooser path, and uploadFiles
     * the Uri[] callback of onShowFileChooser; a new request replaces the earlier one.
     */
    protected ValueCallback<Uri> uploadFile;
    protected ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code the superclass runs while restoring state already
        // finds them.
        mContext = this;
        mActivity = this;
        // A handler bound to the main looper lets the toast helpers be called from any thread.
        mHandler = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(final String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(final String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private void toast(final String msg, final int duration) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting moves the toast onto the main thread. It uses the application context, not this
        // activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, duration).show();
            }
        });
    }

    /**
     * Draws the activity under a transparent status bar.
     */
    public void fullScreen(Activity activity) {
        // Below Lollipop nothing changes, since setStatusBarColor exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content reach under the status bar, and LAYOUT_STABLE keeps
            // the insets steady. DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent color
            // to take effect.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void initWebSettingForX5(WebView mWebView, final ProgressBar mProgressBar) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Lets this web view's pages set and send cookies for other sites.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback until a chooser result arrives; returning true tells the view
                // the request is being handled.
                uploadFiles = valueCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> filePathCallback, String fileType, String capture) {
                // The older chooser entry gets the same flow with a single-Uri callback.
                uploadFile = filePathCallback;
                openFileChooseProcess();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // The bar hides at 100 and shows for any lower value; a null bar is allowed
                    // and skipped.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    public void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, through a system chooser titled "Choose".
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
    }
}
