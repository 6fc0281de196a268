/*
 * In-app X5 browser: it loads a URL passed as an intent extra and hands every download the page
 * starts to DownLoadApkManager. mShownUrl follows the page being shown through
 * shouldOverrideUrlLoading and onPageStarted, and getDeviceToken compares its host with the
 * opening URL's host before returning the stored token. Page script calls the annotated methods
 * through the "fengzhuan" bridge. Both WeChat methods render the passed string as a QR image and
 * share it on a worker thread, while shareQRcode shows an ImageDialog on the UI thread.
 */
package com.melnovio.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.CplDataBean;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.manager.DownLoadApkManager;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.utils.ShareUtil;
import com.melnovio.wifi.utils.ZXingUtils;
import com.melnovio.wifi.views.dialog.CplDownloadingDialog;
import com.melnovio.wifi.views.dialog.ImageDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdWebViewActivity extends BaseActivity
{

	private RelativeLayout rl_back;
	private TextView tv_title;
	private ProgressBar progressBar;
	private WebView mWebView;
	private String mTitle;
	private String mPageUrl;
	/**
	 * Read from the "mAdData" extra in initData; null when the screen comes from openWebView,
	 * which adds no such extra.
	 */
	private CplDataBean mAdData;
	// The page now showing, set before a link loads and as each page starts; the bridge reads it off the UI thread.
	private volatile String mShownUrl;

	/**
	 * The extra keys written here must match the ones initData reads.
	 */
	public static void openWebView(Activity activity, String title, String url) {
		Intent intent = new Intent(activity,MdWebViewActivity.class);
		intent.putExtra("md_activity_title",title);
		intent.putExtra("md_activity_url",url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md_web_view);
		initViews();
		initData();
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				downloadApk(url, contentDisposition, mimeType);
			}
		});
	}

    /**
     * Example without mAdData: a url ending in "game.apk" gives "game", because only a trailing
     * ".apk" is stripped. Any exception is logged, and no dialog is shown.
     */
    private void downloadApk(String url, String contentDisposition, String mimeType) {
		try {
			// Pages opened by openWebView carry no mAdData: the file's own name stands in.
			String name = mAdData != null ? mAdData.getAdnamecut()
					: URLUtil.guessFileName(url, contentDisposition, mimeType).replaceFirst("\\.apk$", "");
			// A package name is passed only when ad data came with the intent.
			DownLoadApkManager.getInstance(mContext).startDownload(url, name, mAdData != null ? mAdData.getPagename() : null, null);
			new CplDownloadingDialog(mActivity, name, null).show();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error_tag", TAG + "downloadApk:" + e.getMessage());
		}
    }

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		progressBar = findViewById(R.id.progressBar);
		mWebView = findViewById(R.id.webview);
		initWebSettingForX5(mWebView, progressBar);
		mWebView.addJavascriptInterface(this,"fengzhuan");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				MyLog.i(TAG,"shouldOverrideUrlLoading:"+url);
				// "http" also matches https. Returning true stops the WebView from loading by
				// itself, so http links are loaded here after mShownUrl is updated; every other
				// scheme, such as a custom app scheme, goes to a VIEW intent.
				if(url.startsWith("http")) {
					mShownUrl = url;
					webView.loadUrl(url);
				} else  {
					// Non-http links are handed to other apps as deep links
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						// Thrown, for example, when no installed app handles the scheme; the page
						// stays where it is.
						MyLog.e("hyw","cpa deeplink startActivity Exception:"+e.getMessage());
						e.printStackTrace();
					}
				}

				return true;
			}

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
				mShownUrl = url;
			}
		});
	}

	/**
	 * mShownUrl is seeded before loadUrl so the bridge has a value before the first onPageStarted.
	 * A missing url extra leaves mPageUrl null, and getDeviceToken then returns "".
	 */
	private void initData() {
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("md_activity_title");
		mPageUrl = intent.getStringExtra("md_activity_url");
		mShownUrl = mPageUrl;
		Log.e("hyw","mPageUrl:"+mPageUrl);
		mWebView.loadUrl(mPageUrl);
		tv_title.setText(mTitle);
		mAdData = (CplDataBean) getIntent().getSerializableExtra("mAdData");
	}

	private void callShareWays(String shareInfoString) {
		// Greedy groups make group 6 the text after the last "&shareWay="; for example,
		// "x&title=a&description=b&image=c&link=d&shareWay=QRCODE" gives "QRCODE". No match leaves
		// shareWay empty, so nothing happens.
		Matcher m = Pattern.compile("(.*)&title=(.*)&description=(.*)&image=(.*)&link=(.*)&shareWay=(.*)").matcher(shareInfoString);
		String shareWay = "";
		if(m.find()){
			shareWay = m.group(6);
		}

		MyLog.i(TAG,"shareWay=" + shareWay);
		if(!TextUtils.isEmpty(shareWay)){
			switch(shareWay){
				case "QQ":
					// QQ is accepted but does nothing, as does any value not listed.
					break;
				case "WEIXIN":
					MyLog.i(TAG,"分享到微信好友");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The bitmap is fetched and shared on a new thread; scene 0 here and 1
							// under CIRCLE match the two log texts.
							Bitmap bitmap = ShareUtil.getBitmap("http://cdn-alpha.example/share/image1.png");
							ShareUtil.sharePicture(mContext,bitmap,0);

						}
					}).start();
					break;
				case "CIRCLE":
					MyLog.i(TAG,"分享到朋友圈");
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = ShareUtil.getBitmap("http://cdn-beta.example/assets/image2.png&link=http://link.example/invite&shareWay=WEIXIN");
							ShareUtil.sharePicture(mContext,bitmap,1);
						}
					}).start();
					break;
				case "QRCODE":
					MyLog.i(TAG,"二维码");
					startActivity(new Intent(mActivity,QrcodeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					break;
			}
		}

	}

	/**
	 * The whole string is encoded, not parsed the way callShareWays does; failures are only
	 * logged.
	 */
	@JavascriptInterface
	public void shareWeChat(final String shareInfoString){
		MyLog.i(TAG,"shareWeChat:"+shareInfoString);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The image is 400 by 400 pixels.
					Bitmap mBitmap = ZXingUtils.createQRImage(shareInfoString, 400, 400);
					ShareUtil.sharePicture(mContext,mBitmap,0);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error_tag", TAG + " shareWeChat Exception:" + e.getMessage());
				}
			}
		}) .start();
	}

	@JavascriptInterface
	public void shareWeChatMoment(final String shareInfoString){
		MyLog.i(TAG,"shareWeChatMoment:"+shareInfoString);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap mBitmap = ZXingUtils.createQRImage(shareInfoString, 400, 400);
					ShareUtil.sharePicture(mContext,mBitmap,1);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error_tag", TAG + " shareWeChatMoment Exception:" + e.getMessage());
				}
			}
		}) .start();
	}

	@JavascriptInterface
	public void shareQRcode(final String shareInfoString) {
		// The dialog is created on the UI thread because bridge calls do not arrive on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					new ImageDialog(mActivity, shareInfoString).show();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("error_tag", TAG + " shareQRcode Exception:" + e.getMessage());
				}
			}
		});

		MyLog.i(TAG,"shareQRcode:"+shareInfoString);
	}

	@JavascriptInterface
	public String getDeviceToken()
	{
		MyLog.i(TAG,"getDeviceToken");
		// Only pages on the host this screen was opened with get the token, not an outside page a link led to.
		if (mPageUrl == null || !TextUtils.equals(Uri.parse(mShownUrl).getHost(), Uri.parse(mPageUrl).getHost())) {
			return "";
		}
		return PreferencesUtils.getInstance(MyApplication.instance).getString(SpConstant.SP_APP_TOKEN);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * Walks back through web history first and closes the screen only when none is left; rl_back
	 * takes this same path.
	 */
	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
