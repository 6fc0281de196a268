/*
 * Shared base for the app's fragments. During attach it captures the application context, the host
 * activity and the saved UserInfo; during create it makes a main-thread Handler and a Gson
 * instance; on every resume it reloads UserInfo from preferences. Subclasses use showToast to show
 * short messages from any thread, initTabLayout to enlarge and style the selected tab's text, and
 * initWebSettingForWebkit to configure a WebView. That WebView's file-chooser requests are stored
 * in uploadFiles or uploadFile and answered by launching an image picker under
 * CHOOSE_REQUEST_CODE. Because onAttach runs before onCreate, mContext and userInfo are set before
 * the Handler and Gson exist.
 */
package com.melnovio.wifi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.utils.PreferencesUtils;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every fragment; onCreate overwrites it with the runtime
     * class name, so it holds the name of whichever fragment was created last.
     */
    protected static String TAG = BaseFragment.class.getSimpleName();

    protected Context mContext;
    protected Activity mActivity;
    protected Handler mHandler;
    protected Gson mGson;
    protected UserInfo userInfo;
    /**
     * Holds the WebView's single-Uri file callback, set by openFileChooser in
     * initWebSettingForWebkit; uploadFiles holds the multi-Uri one set by onShowFileChooser.
     */
    protected ValueCallback<Uri> uploadFile;
    /**
     * Request code passed with both image-chooser launches, so a result carrying this code came
     * from one of them.
     */
    public static final int CHOOSE_REQUEST_CODE = 0x9001;
    protected ValueCallback<Uri[]> uploadFiles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        // Handler() without a Looper binds to the calling thread's looper; onCreate runs on the
        // main thread, so showToast can post main-thread work through it.
        mHandler = new Handler();
        mGson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so user data saved by other screens while this one was paused is
        // picked up.
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the application context for toasts, preferences and resources; getContext()
        // returns the context being attached at this point.
        mContext = getContext().getApplicationContext();
        mActivity = getActivity();
        userInfo = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_USER_INFO, UserInfo.class);


    }

    protected void showToast(final String msg) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(msg))
            return;
        // Toasts are created on the main thread; calls from other threads are posted through
        // mHandler, which needs onCreate to have run first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Switches the tabs to fixed mode, styles the first tab's text as selected, and installs a
     * listener that swaps between 18sp styled text for the selected tab and 16sp default text for
     * the others.
     */
    public void initTabLayout(final TabLayout tabLayout) {
        try {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabRippleColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.tt_white)));
            // Relies on TabLayout's internal view tree: child 0 is the tab strip, each strip child
            // is a tab view, and child 1 of a tab view is its TextView; if the tree differs, a
            // cast or lookup throws and the catch below logs it.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            // Only the first tab gets the selected style at setup, matching TabLayout's default of
            // tab 0 being selected.
            LinearLayout tabStrip1 = (LinearLayout) tabStrip.getChildAt(0);
            final TextView tabTextView = (TextView) tabStrip1.getChildAt(1);
            tabTextView.setTextSize(18);
            tabTextView.setTextAppearance(mActivity, R.style.TabLayoutTextStyle);

            // The tab's position indexes the strip, so selecting position 2 restyles the third tab
            // view; unselect resets text appearance to style resource 0.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    LinearLayout tabLinearLayout = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                    final TextView tabTextView = (TextView) tabLinearLayout.getChildAt(1);
                    tabTextView.setTextSize(18);
                    tabTextView.setTextAppearance(mActivity, R.style.TabLayoutTextStyle);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    LinearLayout tabLinearLayout = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                    final TextView tabTextView = (TextView) tabLinearLayout.getChildAt(1);
                    tabTextView.setTextSize(16);
                    tabTextView.setTextAppearance(mActivity, 0);

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        } catch (Exception e) {
            // Failures are only logged; settings applied before the exception stay in place.
            e.printStackTrace();
            Log.e("error_tag", TAG + "setOnTabSelectedListener Exception:" + e.getMessage());
        }

    }

    /**
     * 初始化WebView
     */
    protected void initWebSettingForWebkit(WebView mWebView, ProgressBar mProgressBar) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合 webview 的大小
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        webSettings.setDomStorageEnabled(true);
        // Third-party cookies and mixed-content mode exist only from Lollipop, so they are set
        // only on API 21 and up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // setMediaPlaybackRequiresUserGesture exists from API 17; false lets media start without a
        // tap.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The chrome client routes file-input requests to the image pickers below and mirrors page
        // load progress into mProgressBar.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView the request is handled here, so WebView expects
                // uploadFiles to be called once with the chosen Uris or null.
                uploadFiles = valueCallback;
                openFileChooseProcess();
                return true;
            }

            // File chooser callback used below Android 5.0
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String fileType, String capture) {
                // Stores the single-Uri callback before launching the picker, mirroring
                // onShowFileChooser for the older API.
                uploadFile = filePathCallback;
                openFileChooserBelow5();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // 100 means the page finished, so the bar is hidden; any other value shows it
                    // and sets the progress, e.g. 40 draws the bar at 40 of the default maximum of
                    // 100.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        mProgressBar.setProgress(newProgress);//设置进度值
                    }
                }
            }
        });
    }

    /**
     * Opens the system chooser for openable image content; the result comes back to this
     * fragment's onActivityResult with CHOOSE_REQUEST_CODE.
     */
    public void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
    }

    /**
     * Same image picker as openFileChooseProcess with a different chooser title, launched from the
     * single-Uri callback path.
     */
    public void openFileChooserBelow5() {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                CHOOSE_REQUEST_CODE);
    }
}
