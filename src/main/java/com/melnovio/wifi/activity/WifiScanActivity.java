/*
 * Runs a step-by-step Wi-Fi check screen. Each step slides a row of result icons into view, spins
 * a placeholder icon while its check settles, then fades in a pass or risk icon before moving on.
 * The current step is held in mCurrentScanningStatus, whose values are single bits, so each risky
 * step can be added into the mWifiProblems mask. Control passes from nextScanningItem through the
 * slide, spin and result-fade animator listeners and back again, in the order availability,
 * portal, internet, security, strength, ping, speed. The scan ends by opening
 * WifiScanResultActivity with the problem mask, either early on a blocking risk or after the speed
 * view's closing animation.
 */
package com.melnovio.wifi.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.eventBus.NewWifiNeighborFoundEvent;
import com.melnovio.wifi.eventBus.WifiProblemStateChangeEvent;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.views.FlickerView;
import com.melnovio.wifi.views.ProgressView;
import com.melnovio.wifi.wifi.WifiApManager;
import com.melnovio.wifi.wifi.WifiPingTester;
import com.melnovio.wifi.wifi.WifiPortalCheck;
import com.melnovio.wifi.wifi.WifiSpeedTestUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also listens for Wi-Fi connect and disconnect and receives the portal-check result; any of these
 * can change the step or end the scan while animations are still running.
 */
public class WifiScanActivity extends BaseActivity implements WifiApManager.WifiConnectionListener, WifiPortalCheck.WifiPortalCheckCallBack {
    private static final long ANIMATION_PLAY_TIME_LONG = 800L;
    private static final long ANIMATION_PLAY_TIME_MIDDLE = 500L;
    public static final String FROM_SHORTCUT = "from_shortcut";
    /**
     * Step codes are powers of two, so a step code is also its own bit in mWifiProblems.
     * WIFI_SCAN_STOPPED (0) makes nextScanningItem return early, so the animation chain stops
     * advancing.
     */
    public static final int WIFI_SCAN_STOPPED = 0;
    public static final int WIFI_SCAN_WIFI_AVAILABILITY = 1;
    public static final int WIFI_SCAN_WIFI_PORTAL = 2;
    public static final int WIFI_SCAN_INTERNET_AVAILABILITY = 4;
    public static final int WIFI_SCAN_WIFI_SECURITY = 8;
    public static final int WIFI_SCAN_WIFI_STRENGTH = 16;
    public static final int WIFI_SCAN_PING = 32;
    public static final int WIFI_SCAN_WIFI_SPEED = 64;
    public static final int WIFI_SCAN_RESULT = -2;
    public static boolean sIsRecommend;
    /**
     * When true, pressing back reopens MainActivity above any existing copy before this screen
     * closes.
     */
    private boolean mFlagFromShortcut = false;
    private ObjectAnimator mStatusFadeOutAnimator;
    private ObjectAnimator mStatusFadeInAnimator;
    private WifiApManager mWifiApManager = WifiApManager.getInstance();
    private ViewGroup mScanResultContainer;
    private ViewGroup mScanResultContainerInner;
    private ViewGroup mBgContainer;
    private long mScanStartTime;
    /**
     * The current step: one of the bit constants, or WIFI_SCAN_STOPPED once the scan has ended or
     * been abandoned.
     */
    private int mCurrentScanningStatus = WIFI_SCAN_STOPPED;

    /**
     * Holds the last result given to isWifiPortal. It stays WIFI_PORTAL_UNCHECKED until the check
     * answers, and the portal step keeps spinning until then.
     */
    private int mWifiPortalCheckResult = WifiPortalCheck.WIFI_PORTAL_UNCHECKED;
    private ObjectAnimator mFadeInAnimator;
    private ObjectAnimator mRotateAnimator;
    private ObjectAnimator mFadeOutAnimator;
    private ObjectAnimator mResultFadeInAnimator;
    /**
     * Counts repeats of the portal step's endless spin. It is never reset, and only the portal
     * step repeats endlessly.
     */
    private int mTempAnimationCount = 0;
    /**
     * Bit mask of the steps found risky. Each step runs once and adds its own code, so the sum
     * equals the OR: a portal (2) plus an open network (8) gives 10. Some paths overwrite the mask
     * with a single bit instead.
     */
    private int mWifiProblems = 0;
    /**
     * Set only when the scan starts already connected, so connectedToWifi starts the portal check
     * and ping only if they were not started here.
     */
    private boolean mWifiPortalCheckHasStarted = false;
    private TextView mWifiName;
    private FlickerView mViewSecurity;
    private FlickerView mViewPing;
    private FlickerView mViewSpeed;
    private ProgressView mProgressView;
    private TextView mTvStatus;
    /**
     * Set when the user leaves mid-scan. While it is true, gotoResultActivity does nothing, and
     * onResume finishes the deferred jump.
     */
    private boolean mNotJump = false;
    /**
     * Cleared in onDestroy. Every animator callback checks it first, so callbacks that arrive
     * after teardown do nothing.
     */
    private boolean mFlagRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_scan);
        // initUi must run first, because initScan starts animations that use the views and
        // listeners it sets up.
        initUi();
        initScan();
        getInStatistics();
    }

    private void getInStatistics() {
    }

    private void initUi() {
        mTvStatus = (TextView) findViewById(R.id.wifi_scan_status);
        mBgContainer = (ViewGroup) findViewById(R.id.wifi_scan_content);
        mScanResultContainer = (ViewGroup) findViewById(R.id.wifi_scan_result_container);
        mScanResultContainerInner = (ViewGroup) findViewById(R.id.wifi_scan_result_container_inner);
        mProgressView = (ProgressView) findViewById(R.id.pv_wifi_progress);
        // Registers for connect and disconnect callbacks; onDestroy removes this registration.
        mWifiApManager.addWifiConnectionListener(this);
        mWifiName = (TextView) findViewById(R.id.wifi_name);
        mViewSecurity = (FlickerView) findViewById(R.id.view_safe);
        mViewPing = (FlickerView) findViewById(R.id.view_ping);
        mViewSpeed = (FlickerView) findViewById(R.id.view_speed);
        mViewSecurity.setName(getResources().getString(R.string.wifi_scanning_name_security));
        mViewPing.setName(getResources().getString(R.string.wifi_scanning_name_device));
        mViewSpeed.setName(getResources().getString(R.string.wifi_scanning_name_speed));
        mViewSecurity.setIconResource(R.drawable.icon_wifiscan_security);
        mViewSecurity.setStyle(1);
        mViewPing.setIconResource(R.drawable.icon_wifiscan_device);
        mViewSpeed.setIconResource(R.drawable.icon_wifiscan_speed);
        // The three FlickerViews form a chain. When one reports onAnimEnd, the next starts
        // flickering and the status text changes; the speed view's end opens the result screen.
        mViewSecurity.setOnFlickerListener(new FlickerView.OnFlickerListener() {
            @Override
            public void onIconRotateEnd() {
                // Picks the icon from the problem bits gathered so far. For example, mWifiProblems
                // of 10 counts 2 problems and shows the risk icon.
                if (checkProblemCount() == 0) {
                    mViewSecurity.setIconResource(R.drawable.icon_wifiscan_security_confirm);
                } else {
                    mViewSecurity.setIconResource(R.drawable.ic_risk_white);
                }
            }

            @Override
            public void onIconFlickerCancel() {

            }

            @Override
            public void onAnimEnd() {
                mViewPing.startFlickerAnim();
                setTextByAnim(R.string.wifi_scanning_in_progress_ping);
            }
        });
        mViewPing.setOnFlickerListener(new FlickerView.OnFlickerListener() {
            @Override
            public void onIconRotateEnd() {

            }

            @Override
            public void onIconFlickerCancel() {

            }

            @Override
            public void onAnimEnd() {
                mViewSpeed.startFlickerAnim();
                setTextByAnim(R.string.wifi_scanning_in_progress_speed);
            }
        });
        mViewSpeed.setOnFlickerListener(new FlickerView.OnFlickerListener() {
            @Override
            public void onIconRotateEnd() {
                // A failed speed test ends the scan as a no-internet result (4), replacing any
                // bits gathered earlier.
                if (!WifiSpeedTestUtils.getInstance().isTestSuccess()) {
                    mViewSpeed.setStyle(1);
                    mViewSpeed.setIconResource(R.drawable.ic_risk_white);
                    mCurrentScanningStatus = WIFI_SCAN_STOPPED;
                    mWifiProblems = WIFI_SCAN_INTERNET_AVAILABILITY;
                }
            }

            @Override
            public void onIconFlickerCancel() {

            }

            @Override
            public void onAnimEnd() {
                Log.e("hyw", "gotoResultActivity1");
                // The normal end of a full scan, reached after the speed step calls
                // startResultAnim.
                gotoResultActivity();
            }
        });
    }

    /**
     * Fades the status text out, puts strId in when the fade-out ends, then fades it back in. Each
     * call builds new animators, replacing the references that cancelAnimList cancels.
     */
    private void setTextByAnim(final int strId) {
        mStatusFadeOutAnimator = ObjectAnimator.ofFloat(mTvStatus, "alpha", 1f, 0f);
        mStatusFadeOutAnimator.setDuration(10);
        mStatusFadeInAnimator = ObjectAnimator.ofFloat(mTvStatus, "alpha", 0f, 1f);
        mStatusFadeOutAnimator.setDuration(ANIMATION_PLAY_TIME_MIDDLE);
        mStatusFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the text change if the activity was torn down during the fade.
                if (!mFlagRunning) {
                    return;
                }
                mTvStatus.setText(strId);
                mStatusFadeInAnimator.start();
            }
        });
        mStatusFadeOutAnimator.start();
    }

    private void initScan() {
        // Without a connection, the name and icon are hidden and no background check starts. The
        // availability step then finds a risk and ends the scan.
        if (!mWifiApManager.isWifiConnected()) {
            mWifiName.setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.wifi_icon)).setVisibility(View.INVISIBLE);
        } else {
            // Starts the portal check, speed test and ping now, so their results are ready by the
            // time the spinning steps read them.
            mWifiPortalCheckHasStarted = true;
            mWifiName.setText(mWifiApManager.getWifiName());
            mWifiApManager.wifiPortalCheck(this);
            WifiSpeedTestUtils.getInstance().startTest(WifiSpeedTestUtils.KEY_TEST_FROM_WIFI_SCAN);
            statisticsSpeedTestSSID();
            // Needed to receive neighbour counts through onEventMainThread.
            MyApplication.getGlobalEventBus().register(this);
            WifiPingTester.getInstance().startPing();
        }
        mScanStartTime = System.currentTimeMillis();
        // Begins at the first step and starts its animation chain.
        mCurrentScanningStatus = WIFI_SCAN_WIFI_AVAILABILITY;
        mFlagRunning = true;
        nextScanningItem();
        mProgressView.startAnimate();
        recommendFunction();
    }

    @Override
    public void isWifiPortal(int result) {
        // Only stores the result; the portal spin's repeat handler polls it to decide when to
        // stop.
        mWifiPortalCheckResult = result;
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag first makes callbacks fired by the cancels below return without
        // starting anything new.
        mFlagRunning = false;
        cancelAnimList();
        if (mProgressView != null) {
            mProgressView.cancelAnim();
        }
        mWifiApManager.removeWifiConnectionListener(this);
        MyApplication.getGlobalEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Any step code above zero means a scan is in progress; STOPPED and WIFI_SCAN_RESULT (-2)
        // do not count.
        if (mCurrentScanningStatus > 0) {
            mNotJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNotJump) {
            mNotJump = false;
            // If the scan ended while the user was away, the result shows now. If it is still
            // running, mNotJump is now clear, so the later jump goes through normally.
            if (mCurrentScanningStatus == WIFI_SCAN_STOPPED) {
                Log.e("hyw", "gotoResultActivity2");
                gotoResultActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the step set to STOPPED, a result fade that is still running reaches
        // nextScanningItem with STOPPED and starts nothing more.
        mCurrentScanningStatus = WIFI_SCAN_STOPPED;
        if (mFlagFromShortcut) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    private void cancelAnimList() {
        cancelAnim(mStatusFadeOutAnimator);
        cancelAnim(mStatusFadeInAnimator);
        cancelAnim(mFadeInAnimator);
        cancelAnim(mFadeOutAnimator);
        cancelAnim(mResultFadeInAnimator);
        cancelAnim(mRotateAnimator);
    }

    private void cancelAnim(ObjectAnimator objectAnimator) {
        // The field is null when that animation has not been created yet; animators that are not
        // running are left alone.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    /**
     * Runs when a step's slide-up begins. It picks the step's spinner and result images, moves the
     * FlickerView chain along, and starts the spin whose end reveals the result.
     */
    private AnimatorListenerAdapter mFadeInAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (!mFlagRunning) {
                return;
            }

            int img1Id = 0;
            int img2Id = 0;
            // Step 1 starts the security flicker, step 32 ends it and step 64 ends the ping
            // flicker, so each FlickerView spans several steps.
            if (mCurrentScanningStatus == WIFI_SCAN_WIFI_AVAILABILITY) {
                img1Id = R.id.wifi_connective_image;
                img2Id = R.id.wifi_connective_image2;
                mViewSecurity.startFlickerAnim();
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_PORTAL) {
                img1Id = R.id.wifi_portal_image;
                img2Id = R.id.wifi_portal_image2;
            } else if (mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY) {
                img1Id = R.id.wifi_internet_image;
                img2Id = R.id.wifi_internet_image2;
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SECURITY) {
                img1Id = R.id.wifi_security_image;
                img2Id = R.id.wifi_security_image2;
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_STRENGTH) {
                img1Id = R.id.wifi_strength_image;
                img2Id = R.id.wifi_strength_image2;
            } else if (mCurrentScanningStatus == WIFI_SCAN_PING) {
                mViewSecurity.startResultAnim();
                img1Id = R.id.wifi_ping_image;
                img2Id = R.id.wifi_ping_image2;
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) {
                mViewPing.startResultAnim();
                img1Id = R.id.wifi_speed_image;
                img2Id = R.id.wifi_speed_image2;
            }

            // image1 is the spinner that fades out; image2 is the result icon that fades in in its
            // place.
            final ImageView image1 = (ImageView) findViewById(img1Id);
            final ImageView image2 = (ImageView) findViewById(img2Id);


            mRotateAnimator = ObjectAnimator.ofFloat(image1, "rotation", 0f, 360f);
            // With a repeat count of 1 the spin plays twice: a 200 ms delay plus 2 × 500 ms, about
            // 1.2 s for each ordinary step.
            mRotateAnimator.setStartDelay(200);
            mRotateAnimator.setDuration(ANIMATION_PLAY_TIME_MIDDLE);
            if (mCurrentScanningStatus == WIFI_SCAN_WIFI_PORTAL) {
                // The portal step spins until its repeat handler cancels it.
                mRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) {
                // The speed step is cut short by its repeat handler once the test is no longer
                // running.
                mRotateAnimator.setRepeatCount(100000);
            } else if (mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY) {
                mRotateAnimator.setRepeatCount(1);
            } else {
                mRotateAnimator.setRepeatCount(1);
            }
            mRotateAnimator.setInterpolator(new LinearInterpolator());
            mRotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (!mFlagRunning) {
                        return;
                    }
                    // Only the portal step repeats INFINITE. It stops after at least two turns
                    // once a result is known. If none arrives, the twelfth repeat forces
                    // WIFI_NO_INTERNET, so the step lasts at most about 200 + 12 × 500 = 6200 ms.
                    if (((ObjectAnimator) animation).getRepeatCount() == ObjectAnimator.INFINITE) {
                        mTempAnimationCount++;
                        if (mTempAnimationCount > 11) {
                            mWifiPortalCheckResult = WifiPortalCheck.WIFI_NO_INTERNET;
                        }
                        if (mTempAnimationCount > 1 && mWifiPortalCheckResult != WifiPortalCheck.WIFI_PORTAL_UNCHECKED) {
                            animation.cancel();
                        }
                    } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) {
                        if (WifiSpeedTestUtils.getInstance().isTesting()) {
                            //do nothing
                        } else {
                            // Calling cancel() on an Android animator also calls onAnimationEnd,
                            // so the result is still shown.
                            animation.cancel();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mFlagRunning) {
                        return;
                    }
                    // Runs on both a natural end and a cancel.
                    mFadeOutAnimator = ObjectAnimator.ofFloat(image1, "alpha", 1f, 0f);
                    mFadeOutAnimator.setDuration(ANIMATION_PLAY_TIME_MIDDLE);
                    mFadeOutAnimator.start();
                    if (currentScanningHasRisk()) {
                        image2.setImageResource(R.drawable.ic_risk);
                        // Adds the step's bit. A risky strength (16) after a risky portal (2)
                        // makes 18, which updateBgColor shows as suspicious.
                        mWifiProblems += mCurrentScanningStatus;
                        updateBgColor();
                    } else {
                        // This success check runs on every safe step, so the speed figure is set
                        // as soon as a later step finds the test has succeeded.
                        if (WifiSpeedTestUtils.getInstance().isTestSuccess()) {
                            SpannableString ss = new SpannableString(WifiSpeedTestUtils.getInstance().getTestResult());
                            // Shows the last four characters at 40% size. With a 12-character
                            // string, max is 8, so the small span covers indices 8 to 11.
                            int max = ss.length() - 4;
                            ss.setSpan(new RelativeSizeSpan(1f), 0, max - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new RelativeSizeSpan(0.4f), max, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mViewSpeed.setResult(ss);
                        }
                        image2.setImageResource(R.drawable.ic_check_on);
                    }
                    mResultFadeInAnimator = ObjectAnimator.ofFloat(image2, "alpha", 0f, 1f);
                    mResultFadeInAnimator.setDuration(ANIMATION_PLAY_TIME_MIDDLE);
                    // When the result fade ends, its listener decides whether to advance, stop or
                    // open the result screen.
                    mResultFadeInAnimator.addListener(mResultFadeInAnimatorListenerAdapter);
                    mResultFadeInAnimator.start();
                }
            });
            mRotateAnimator.start();
        }
    };

    /**
     * Decides what follows each step's result.
     */
    private AnimatorListenerAdapter mResultFadeInAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mFlagRunning) {
                return;
            }
            Log.e("hyw", "mCurrentScanningStatus:" + mCurrentScanningStatus + "   currentScanningHasRisk:" + currentScanningHasRisk());
            // No connection ends the scan at once with only bit 1 set, which also keeps the Wi-Fi
            // name out of the result intent.
            if ((mCurrentScanningStatus == WIFI_SCAN_WIFI_AVAILABILITY) && (currentScanningHasRisk())) {
                mCurrentScanningStatus = WIFI_SCAN_STOPPED;
                mWifiProblems = WIFI_SCAN_WIFI_AVAILABILITY;
                Log.e("hyw", "gotoResultActivity3");
                gotoResultActivity();
            } else if (((mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY) && (currentScanningHasRisk())) ||
                    ((mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) && (currentScanningHasRisk()))) {
                mCurrentScanningStatus = WIFI_SCAN_STOPPED;
                mWifiProblems = WIFI_SCAN_INTERNET_AVAILABILITY;
                Log.e("hyw", "gotoResultActivity4");
                gotoResultActivity();
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_STRENGTH) {
                mWifiApManager.getWifiSSID();
                mWifiApManager.getWifiNetworkID();
                mWifiApManager.getWifiCipherType();
                // After the strength step, the event reports whether any problem bit is set so
                // far.
                if (mWifiProblems > 0) {
                    MyApplication.getGlobalEventBus().post(new WifiProblemStateChangeEvent(true));
                } else {
                    MyApplication.getGlobalEventBus().post(new WifiProblemStateChangeEvent(false));
                }
                mCurrentScanningStatus = nextScanningStatus();
                nextScanningItem();
            } else if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) {
                // The last step ends here without jumping; the speed view's result animation and
                // its onAnimEnd open the result screen.
                mCurrentScanningStatus = WIFI_SCAN_STOPPED;
                mViewSpeed.startResultAnim();
            } else {
                mCurrentScanningStatus = nextScanningStatus();
                nextScanningItem();
            }
        }
    };

    /**
     * Judges the current step from live state, not stored per-step results, so it must be called
     * while mCurrentScanningStatus still names that step.
     */
    public boolean currentScanningHasRisk() {
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_AVAILABILITY) {
            return !mWifiApManager.isWifiConnected();
        }

        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_PORTAL) {
            return mWifiPortalCheckResult == WifiPortalCheck.WIFI_HAS_PORTAL;
        }

        if (mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY) {
            // A portal also counts as no internet, so a network behind a portal ends the scan at
            // the internet step.
            return ((mWifiPortalCheckResult == WifiPortalCheck.WIFI_HAS_PORTAL) ||
                    (mWifiPortalCheckResult == WifiPortalCheck.WIFI_NO_INTERNET));
        }

        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SECURITY) {
            Log.e("hyw2", "mWifiApManager.getWifiCipherType():" + mWifiApManager.getWifiCipherType());
            // cipher type 1 means an open network
            return mWifiApManager.getWifiCipherType() == WifiApManager.SECURITY_NONE;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_STRENGTH) {
            return mWifiApManager.getWifiStrength() <= WifiApManager.WIFI_STRENGTH_BAD;
        }

        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SPEED) {
            return !WifiSpeedTestUtils.getInstance().isTestSuccess();
        }
        // The ping step and STOPPED never count as risky.
        return false;
    }

    /**
     * Follows the fixed order 1→2→4→8→16→32→64; speed and any other code lead to STOPPED.
     */
    public int nextScanningStatus() {
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_AVAILABILITY) {
            return WIFI_SCAN_WIFI_PORTAL;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_PORTAL) {
            return WIFI_SCAN_INTERNET_AVAILABILITY;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY) {
            return WIFI_SCAN_WIFI_SECURITY;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_SECURITY) {
            return WIFI_SCAN_WIFI_STRENGTH;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_WIFI_STRENGTH) {
            return WIFI_SCAN_PING;
        }
        if (mCurrentScanningStatus == WIFI_SCAN_PING) {
            return WIFI_SCAN_WIFI_SPEED;
        }
        return WIFI_SCAN_STOPPED;
    }

    public void updateBgColor() {
        // Security or internet problems set the danger background, which takes priority over
        // availability or strength. A portal-only mask (2) leaves the background unchanged.
        if ((mWifiProblems & WIFI_SCAN_WIFI_SECURITY) == WIFI_SCAN_WIFI_SECURITY
                || (mWifiProblems & WIFI_SCAN_INTERNET_AVAILABILITY) == WIFI_SCAN_INTERNET_AVAILABILITY) {
            mBgContainer.setBackgroundResource(R.drawable.bg_danger);
        } else if ((mWifiProblems & WIFI_SCAN_WIFI_AVAILABILITY) == WIFI_SCAN_WIFI_AVAILABILITY
                || (mWifiProblems & WIFI_SCAN_WIFI_STRENGTH) == WIFI_SCAN_WIFI_STRENGTH) {
            mBgContainer.setBackgroundResource(R.drawable.bg_suspicious);
        }
    }

    public void nextScanningItem() {
        // A stopped scan starts no more animations, which ends the chain.
        if (mCurrentScanningStatus == WIFI_SCAN_STOPPED) {
            return;
        }

        ViewGroup container = null;
        // The first three steps scroll the outer container; the rest scroll the inner one.
        if ((mCurrentScanningStatus == WIFI_SCAN_WIFI_AVAILABILITY) || (mCurrentScanningStatus == WIFI_SCAN_WIFI_PORTAL) ||
                (mCurrentScanningStatus == WIFI_SCAN_INTERNET_AVAILABILITY)) {
            container = mScanResultContainer;
        } else {
            container = mScanResultContainerInner;
        }
        MyApplication context = MyApplication.instance;
        // Moves the container 35 dp further up from where it currently sits, so each call reveals
        // the next row. After three calls the outer container is at -35 dp × 3 = -105 dp.
        mFadeInAnimator = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY() + DeviceUtil.dp2px(context, -35f));
        mFadeInAnimator.setDuration(ANIMATION_PLAY_TIME_MIDDLE);
        mFadeInAnimator.addListener(mFadeInAnimatorListenerAdapter);
        mFadeInAnimator.start();
    }

    private void gotoResultActivity() {
        // The jump is deferred while the user is away; onResume calls this again.
        if (mNotJump) return;
        Intent intent = null;
        boolean showWhichPageByRisk = (mWifiProblems > 0) && ((mWifiProblems & WIFI_SCAN_INTERNET_AVAILABILITY) == WIFI_SCAN_INTERNET_AVAILABILITY || (mWifiProblems & WIFI_SCAN_WIFI_AVAILABILITY) == WIFI_SCAN_WIFI_AVAILABILITY);
        if (showWhichPageByRisk) {
            intent = new Intent(this, WifiScanResultActivity.class);
            // The result screen reads the problem mask. A mask of exactly 1 (no connection) leaves
            // out the Wi-Fi name; a mask of 5 still includes it.
            intent.putExtra("wifi-problems", mWifiProblems);
            if (mWifiProblems != WIFI_SCAN_WIFI_AVAILABILITY) {
                intent.putExtra("wifi-name", mWifiApManager.getWifiName());
            }
            startActivity(intent);
        } else {
            intent = new Intent(this, WifiScanResultActivity.class);
            intent.putExtra("wifi-problems", mWifiProblems);
            if (mWifiProblems != WIFI_SCAN_WIFI_AVAILABILITY) {
                intent.putExtra("wifi-name", mWifiApManager.getWifiName());
            }
            startActivity(intent);
        }
        // Closing this screen means going back from the result screen does not return to a
        // finished scan.
        finish();
    }


    @Override
    public void connectedToWifi() {
        // Applies only when the scan began offline: it shows the name and starts the portal check
        // and ping late.
        if (!mWifiPortalCheckHasStarted) {
            mWifiName.setVisibility(View.VISIBLE);
            mWifiName.setText(mWifiApManager.getWifiName());
            ((ImageView) findViewById(R.id.wifi_icon)).setVisibility(View.VISIBLE);
            mWifiApManager.wifiPortalCheck(WifiScanActivity.this);
            WifiPingTester.getInstance().startPing();
        }
    }

    @Override
    public void disconnectedFromWifi() {
        // While the user is away, the loss is only recorded, unless the scan has already stopped,
        // and onResume shows it later. Otherwise the scan ends now, reporting no connection (bit
        // 1).
        if (mNotJump) {
            if (mCurrentScanningStatus != WIFI_SCAN_STOPPED) {
                mCurrentScanningStatus = WIFI_SCAN_STOPPED;
                mWifiProblems = WIFI_SCAN_WIFI_AVAILABILITY;
            }
        } else {
            mCurrentScanningStatus = WIFI_SCAN_STOPPED;
            mWifiProblems = WIFI_SCAN_WIFI_AVAILABILITY;
            Log.e("hyw", "gotoResultActivity5");
            gotoResultActivity();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewWifiNeighborFoundEvent event) {
        // Delivered on the main thread, so the view is updated directly with the neighbour count
        // as the ping view's result.
        mViewPing.setResult("" + event.getNeighborCount());
    }

    public int checkProblemCount() {
        // Counts five of the bits; ping (32) and speed (64) are not counted. For example, mask 21
        // (1 + 4 + 16) gives 3.
        int scanResult = 0;
        if ((mWifiProblems & WIFI_SCAN_WIFI_AVAILABILITY) == WIFI_SCAN_WIFI_AVAILABILITY) {
            scanResult++;
        }
        if ((mWifiProblems & WIFI_SCAN_WIFI_PORTAL) == WIFI_SCAN_WIFI_PORTAL) {
            scanResult++;
        }
        if ((mWifiProblems & WIFI_SCAN_INTERNET_AVAILABILITY) == WIFI_SCAN_INTERNET_AVAILABILITY) {
            scanResult++;
        }
        if ((mWifiProblems & WIFI_SCAN_WIFI_STRENGTH) == WIFI_SCAN_WIFI_STRENGTH) {
            scanResult++;
        }
        if ((mWifiProblems & WIFI_SCAN_WIFI_SECURITY) == WIFI_SCAN_WIFI_SECURITY) {
            scanResult++;
        }
        return scanResult;
    }

    private void recommendFunction() {
    }

    private void statisticsSpeedTestSSID() {
    }
}
