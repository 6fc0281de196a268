/*
 * Main tabbed screen: it builds the pager and its tabs, asks for fine location, joins the
 * EventBus, and reports the device at most once per date string. A one-minute task shares the
 * timed-reward state through the static sRewardTime and sRewardTimeText fields. Each tick either
 * fetches a countdown through getTimeReward or subtracts 60 seconds, then reformats the text two
 * seconds later and posts TimeRewardEvent. Sign-in waits for the reward-video load: success or
 * failure both call showSignDialog, and closing the video calls signInMulti, which puts the
 * server's gold into that dialog.
 */
package com.melnovio.wifi.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnovio.wifi.Constants;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.adapter.MySimpleAdapter;
import com.melnovio.wifi.bean.ConfigInfoData;
import com.melnovio.wifi.bean.SignInfoBean;
import com.melnovio.wifi.bean.TimeAwardData;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.eventBus.PermissonEvent;
import com.melnovio.wifi.eventBus.TabEvent;
import com.melnovio.wifi.eventBus.TimeRewardEvent;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.CrashHandlerUtil;
import com.melnovio.wifi.utils.NumberUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.AppQuitDialog;
import com.melnovio.wifi.views.dialog.BaseDialog;
import com.melnovio.wifi.views.dialog.NewUserRewardDialog;
import com.melnovio.wifi.views.dialog.SignDialog;
import com.melnovio.wifi.views.turntable.RewardVideoManager;
import com.umeng.message.PushAgent;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{
	private ViewPager viewPager;
	private TabLayout tabLayout;

	private TextView tv_center;
	private MySimpleAdapter pagerAdapter;

	/**
	 * Assigned only in showSignDialog once the server reports the user as not yet signed in, so it
	 * can still be null when signInMulti returns.
	 */
	private SignDialog mSignDialog;
	/**
	 * Set by the ad load callbacks before showSignDialog runs, so the sign dialog is built knowing
	 * whether a video is ready.
	 */
	private boolean isRewardVideoCached;
	private AppQuitDialog mAppQuitDialog;
	private RewardVideoManager mRewardVideoManager;
	/**
	 * Seconds left on the timed reward. Any negative value, including this starting -1, makes the
	 * next timer tick fetch it again; written from the timer thread and from getTimeReward's
	 * callback.
	 */
	public static volatile int sRewardTime = -1;
	/**
	 * Copied from the "TASK" extra on every onNewIntent.
	 */
	public static boolean isTASK;
	/**
	 * Formatted countdown shown by event subscribers; once getTimeReward stores its exhausted
	 * text, the timer neither refetches nor reformats.
	 */
	public static volatile String sRewardTimeText = "00:00";
	private ScheduledExecutorService mRewardTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Request code 2 is never checked: onRequestPermissionsResult posts PermissonEvent for any
		// result.
		ActivityCompat.requestPermissions(MainActivity.this,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},2);
		PushAgent.getInstance(mContext).onAppStart();
		fullScreen(mActivity);
		// EventBus throws if the same subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(mActivity))
		{
			EventBus.getDefault().register(mActivity);
		}
		// Must run before the page listener below is added, because it is what assigns viewPager.
		viewPaper();
		tv_center = findViewById(R.id.tv_center);
		tv_center.setOnClickListener(MainActivity.this);

		// Keeps the previous MyApplication.configInfoData when nothing was cached.
		ConfigInfoData data = PreferencesUtils.getInstance(mContext).getData(SpConstant.SP_CONFIG_INFO, ConfigInfoData.class);
		if(data != null)
		{
			MyApplication.configInfoData = data;
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 2 is the only page that leaves the center drawable alone; every other page
				// resets it to the unselected image.
				if(position != 2 )
				{
					Drawable drawable= getResources().getDrawable(R.drawable.ddz_unselected);
					tv_center.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				// Every page change is reported with its position and an empty second argument.
				HttpManager.monitor(position,"");
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Routes through this activity's onClick; onNewIntent repeats this tap when a TASK intent
		// arrives.
		tv_center.performClick();

		// NotificationChannel exists only from API 26, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel("bug", "程序异常", NotificationManager.IMPORTANCE_HIGH);
		}
		CrashHandlerUtil.getInstance().init(mContext);

		// Both dates use simpleDateFormat, so userDevice is sent again only when the formatted
		// string changes.
		String today = simpleDateFormat.format(new Date());
		String lastDate = PreferencesUtils.getInstance(mContext).getString(SpConstant.SP_LAST_LAUNCH_DATE);

		if(!today.equals(lastDate))
		{
			HttpManager.userDevice(mContext, MyApplication.sUserId);
			PreferencesUtils.getInstance(mContext).putString(SpConstant.SP_LAST_LAUNCH_DATE, today);
		}

		if(MyApplication.isRegister && !Constants.isTaoPi)
		{
			new NewUserRewardDialog(mActivity, AppUtil.getNumeric(MyApplication.registerAward),AppUtil.getStringFromNumber(MyApplication.registerAward),null).show();
		}
		HttpManager.getUserInfo(null);

		// Every minute: count the timed reward down, or fetch it again once it has run out; stopped in onDestroy
		mRewardTimer = Executors.newScheduledThreadPool(5);
		mRewardTimer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run()
			{
				// Trace: a fetch that returns 300 lets the ticks count 240, 180, 120, 60, 0 and
				// then -60, and the tick after that fetches again. A fetch that fails or returns
				// null leaves the value negative, so the next tick retries.
				if(sRewardTime < 0)
				{
					if(!"已领完".equals(sRewardTimeText))
					{
						getTimeReward();
					}

				} else
				{
					sRewardTime -= 60;
				}

				// The 2 s delay lets a fetch started in this tick update sRewardTime before it is
				// formatted, provided the response arrives within that time.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						if(!"已领完".equals(sRewardTimeText))
						{
							sRewardTimeText = NumberUtil.changeSecondToShortTime(sRewardTime);
						}
						EventBus.getDefault().post(new TimeRewardEvent());
					}
				},2 * 1000);
			}
		}, 0, 1, TimeUnit.MINUTES);


		PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_TEST_SERVICE_CUSTOMER, false);

		// onSure does nothing here; only cancel finishes the activity.
		mAppQuitDialog = new AppQuitDialog(mActivity, new BaseDialog
				.CommonDialogListener()
		{
			@Override
			public void onSure()
			{

			}

			@Override
			public void onCancel()
			{
				finish();
			}
		});

		mRewardVideoManager = new RewardVideoManager(mActivity);
		if(!isRewardVideoCached)
		{
			// Both load outcomes lead to showSignDialog, so the sign dialog appears only after the
			// load reports back; onClose follows the ad that the sign dialog's sure button plays.
			mRewardVideoManager.loadAd("YOUR_REWARD_VIDEO_CODE_ID", new RewardVideoManager.loadAdListener()
			{
				@Override
				public void onLoadSuccess()
				{
					isRewardVideoCached = true;
					showSignDialog();
				}

				@Override
				public void onLoadFail()
				{
					isRewardVideoCached = false;
					showSignDialog();
				}

				@Override
				public void onClose()
				{
					signInMulti();
				}

				@Override
				public void onCLick()
				{

				}
			});
		}

		// App list gathering runs on its own thread rather than in onCreate's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppUtil.getApplist(mContext);
			}
		}) .start();
	}

	/**
	 * Opens the system prompt for this package; any failure, such as no settings screen to handle
	 * the intent, is printed and ignored.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void requestIgnoreBatteryOptimizations() {
		try {
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached only from the reward video's onClose. The returned string becomes the dialog's gold,
	 * and a failure is shown as a toast.
	 */
	private void signInMulti()
	{
		HttpManager.signInMulti(new IResponseDataListener<String>()
		{

			@Override
			public void onSuccess(String data)
			{
				if(mSignDialog != null)
				{
					mSignDialog.setGold(data);
				}
			}

			@Override
			public void onFail(String errormsg)
			{
				showToast(errormsg);
			}
		});
	}

	/**
	 * Sure plays the cached reward video; closing that video then triggers signInMulti.
	 */
	private SignDialog.CommonDialogListener listener = new SignDialog.CommonDialogListener()
	{
		@Override
		public void onSure()
		{
			mRewardVideoManager.showAd();
		}

		@Override
		public void onCancel()
		{

		}
	};

	private void showSignDialog()
	{
		HttpManager.getSignInfo(new IResponseDataListener<SignInfoBean>()
		{
			@Override
			public void onSuccess(SignInfoBean info)
			{
				// Skips the dialog when the info is missing, the user already signed in today, or
				// the activity is finishing and can no longer host a window.
				if(info != null && !info.isIsSignin() && !isFinishing())
				{
					mSignDialog = new SignDialog(mActivity, info, isRewardVideoCached, listener);
					mSignDialog.show();
				}
			}

			@Override
			public void onFail(String errormsg)
			{

			}
		});
	}


	/**
	 * A failed call changes nothing, so a negative sRewardTime stays negative and the timer
	 * retries on its next tick.
	 */
	private void getTimeReward()
	{
		HttpManager.getTimeAward(new IResponseDataListener<TimeAwardData>()
		{
			@Override
			public void onSuccess(TimeAwardData data)
			{
				if(data != null)
				{
					// State 2 sets the exhausted text and zeroes the countdown; any other state
					// takes the server countdown in seconds.
					if(data.getState() == 2)
					{
						sRewardTimeText = "已领完";
						sRewardTime = 0;
					}else
					{
						sRewardTime = data.getCountdown();
					}
				}

			}

			@Override
			public void onFail(String errormsg)
			{

			}
		});

	}

	/**
	 * Runs on every onCreate with the same id "bug"; the platform accepts re-creating an existing
	 * channel.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannel(String channelId, String channelName, int importance) {

		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notificationManager.createNotificationChannel(channel);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// shutdownNow also interrupts a tick that is running, so no further countdown changes come
		// from this timer.
		mRewardTimer.shutdownNow();
	}


	public static long lastBackPressTime;

	@Override
	public void onBackPressed()
	{
		// Back never finishes directly; the quit dialog decides.
		mAppQuitDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Set on every new intent, so an intent without the extra clears it back to false.
		isTASK = intent.getBooleanExtra("TASK", false);
		Log.e("hyw3","onNewIntent:"+isTASK);
		if (isTASK)
		{
			this.tv_center.performClick();
		}
	}

	/**
	 * Tab 2 restarts this activity with TASK=true so that onNewIntent taps the center view; tab 1
	 * only switches the pager; other positions are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TabEvent tabEvent)
	{
		if (tabEvent.getTabPosition() == 2)
		{
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.putExtra("TASK", true);
			startActivity(intent);
		}else if (tabEvent.getTabPosition() == 1)
		{
			viewPager.setCurrentItem(1);
		}
	}

	private void viewPaper()
	{
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
		pagerAdapter = new MySimpleAdapter(getSupportFragmentManager(), mContext);
		viewPager.setAdapter(pagerAdapter);
		// Keeps up to four pages on each side of the current one alive, so swiping between tabs
		// does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(4);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabRippleColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.md_white)));
		// setupWithViewPager creates tabs from the adapter, so custom views can be attached only
		// after it.
		for (int i = 0; i < tabLayout.getTabCount(); i++)
		{
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null)
			{
				tab.setCustomView(pagerAdapter.getTabView(i));
			}
		}
	}


	/**
	 * Request code and grant results are ignored; subscribers to PermissonEvent must check the
	 * permission themselves.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults)
	{
		Log.e("hyw3","onRequestPermissionsResult");
		EventBus.getDefault().post(new PermissonEvent());
	}
}
