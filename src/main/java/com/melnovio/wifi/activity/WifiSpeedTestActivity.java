/*
 * Runs a network speed test with SpeedManager and mirrors its progress on screen as latency text,
 * download and upload figures with units, a dial and a rotating needle. Each onResume schedules
 * start after 500 ms; start stops any earlier test before building a new one. When a test
 * finishes, the final download figure goes to the result page after 2 s. The isStop and isDestory
 * flags gate what callbacks may do, and mHandler's queue is cleared by start, by finishSpeed and
 * by onDestroy.
 */
package com.melnovio.wifi.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.melnovio.wifi.R;
import com.melnovio.wifi.views.ClockView;
import com.melnovio.wifi.wifi.speedlib.SpeedManager;
import com.melnovio.wifi.wifi.speedlib.listener.NetDelayListener;
import com.melnovio.wifi.wifi.speedlib.listener.SpeedListener;
import com.melnovio.wifi.wifi.speedlib.utils.ConverUtil;

public class WifiSpeedTestActivity extends BaseActivity {

    private TextView tx_delay;

    private TextView tx_down;
    private TextView tx_up;

    private TickerView tv_coin2;

    private TextView tv_start;
    private ClockView clock_view;
    private TextView tv_time_unit;
    private TextView tv_up_unit;
    private TextView tv_down_unit;
    private ImageView iv_clock_point;
    /**
     * Starts false, so the first test updates its views until the button flips it.
     */
    private boolean isStop;
    /**
     * Set only in onDestroy; checked before the delayed jump to the result page is posted.
     */
    private boolean isDestory;
    SpeedManager speedManager;
    private TextView tv_speed_unit2;
    private TextView tv_speed2;
    private static final String TAG = "WifiSpeedTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_speed_test);

        this.tv_coin2 = (TickerView) findViewById(R.id.tv_coin2);


        // Digits are given as the ticker's character set, with 800 ms per animated change.
        this.tv_coin2.setCharacterList(TickerUtils.getDefaultNumberList());
        this.tv_coin2.setAnimationDuration(800);

        this.tx_delay = (TextView) findViewById(R.id.tx_delay);
        this.tx_down = (TextView) findViewById(R.id.tx_down);
        this.tx_up = (TextView) findViewById(R.id.tx_up);
        this.tv_start = (TextView) findViewById(R.id.tv_start);

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag only suppresses UI updates in the callbacks; speedManager is never
                // touched here. Resuming calls start(), which stops the running test and builds a
                // fresh SpeedManager.
                isStop = !isStop;
                if (isStop) {
                    tv_start.setText("继续测速");
                } else {
                    start();
                    tv_start.setText("停止测速");
                }
            }
        });
        clock_view = (ClockView) findViewById(R.id.clock_view);
        tv_time_unit = (TextView) findViewById(R.id.tv_time_unit);
        tv_up_unit = (TextView)findViewById(R.id.tv_up_unit);
        tv_down_unit = (TextView)findViewById(R.id.tv_down_unit);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_clock_point = (ImageView) findViewById(R.id.iv_clock_point);
        tv_speed_unit2 = (TextView) findViewById(R.id.tv_speed_unit2);
        tv_speed2 = (TextView) findViewById(R.id.tv_speed2);
    }


    private void start() {
        // Clears pending posts first, including a result-page jump left by a previous test, so a
        // restart does not navigate away with old figures.
        mHandler.removeCallbacksAndMessages(null);
        // The old manager is stopped before it is replaced, so two tests do not feed the same
        // views at once.
        if (speedManager != null) {
            speedManager.stopSpeed();
        }

        speedManager = new SpeedManager.Builder().setNetDelayListener(new NetDelayListener() {
            @Override
            public void result(String s) {
                if (!isStop) {
                    tx_delay.setText(s);
                }
            }
        }).setSpeedListener(new SpeedListener() {
            @Override
            public void speeding(long downSpeed, long upSpeed) {
                Log.e("hyw3", "downSpeed:" + downSpeed + "    upSpeed:" + upSpeed);
                if (!isStop) {
                    // Only the download speed drives the dial and needle; the upload speed is
                    // shown as text alone.
                    String[] downResult = ConverUtil.fomartSpeed(downSpeed);
                    tx_down.setText(downResult[0]);
                    tv_down_unit.setText(downResult[1]);

                    setSpeedView(downSpeed, downResult);

                    String[] upResult = ConverUtil.fomartSpeed(upSpeed);
                    tx_up.setText(upResult[0]);
                    tv_up_unit.setText(upResult[1]);

                }
            }

            @Override
            public void finishSpeed(long finalDownSpeed, long finalUpSpeed) {
                Log.e("hyw3", "finalDownSpeed:" + finalDownSpeed + "    finalUpSpeed:" + finalUpSpeed);
                if (!isStop) {
                    String[] downResult = ConverUtil.fomartSpeed(finalDownSpeed);
                    tx_down.setText(downResult[0]);
                    tv_down_unit.setText(downResult[1]);

                    String[] upResult = ConverUtil.fomartSpeed(finalUpSpeed);
                    tx_up.setText(upResult[0]);
                    tv_up_unit.setText(upResult[1]);

                    // Posts a jump to the result page 2 s after the last sample, carrying the
                    // final download figure. isDestory stops callbacks that arrive after
                    // onDestroy from posting.
                    if (!isDestory) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Type 0 makes the result page show its network speed panel. The
                                // runnable captures downResult, which is effectively final inside
                                // this callback.
                                WifiSpeedTestResultActivity.openPage(mActivity,downResult[0],downResult[1],0);
                                WifiSpeedTestActivity.this.finish();
                            }
                        },2000);
                    }

                }
            }
        }).setPindCmd(getString(R.string.speed_test_ping_host)).setSpeedCount(6).setSpeedTimeOut(2000).builder();
        // The builder above sets the ping host from resources, a speed count of 6 and a timeout of
        // 2000 before startSpeed launches the test.
        speedManager.startSpeed();


    }


    /**
     * Turns the download speed in bytes per second into a needle angle; speedResult must be exactly
     * {number, unit}, the text shown beside the dial.
     */
    private void setSpeedView(long speed, String[] speedResult) {
        if (speedResult == null || speedResult.length!=2
                ){
            return;
        }
        Log.e("hyw", "setCurrentSpeed:" + speedResult[0]);
        Log.e("hyw", "setUnit:" + speedResult[1]);
        Log.e("hyw", "speedPercentTo:" + ConverUtil.getSpeedPercent(speed));
        float completeDegree = 0;
        // Bytes per second divided by 1048576 gives MB per second, for example 13107200 B/s
        // becomes 12.5.
        float speedF = speed / (1024f * 1024);
        // Dial progress is ten times the speed in MB/S, e.g. 12.5 MB/S gives 125.
        clock_view.setCompleteDegree(speedF*10);
        tv_speed_unit2 = (TextView)findViewById(R.id.tv_speed_unit2);
        tv_speed2.setText(speedResult[0]);
        tv_speed_unit2.setText(speedResult[1]);

        // Picks a base angle by band, checked from the top; below 1 the base stays 0.
        if (speedF >= 100) {
            completeDegree = 240;
        } else if (speedF >= 50) {
            completeDegree = 180;
        } else if (speedF >= 30) {
            completeDegree = 150;
        } else if (speedF >= 20) {
            completeDegree = 120;
        } else if (speedF >= 10) {
            completeDegree = 90;
        } else if (speedF >= 5) {
            completeDegree = 60;
        } else if (speedF >= 1) {
            completeDegree = 30;
        }

        // Adds 6 degrees per MB/S of the remainder modulo 5. For 12.5 the base is 90, plus 6 × 2.5
        // = 105. For 0.5 the base is 0, plus 3 = 3.
        float percent = speedF % 5;
        completeDegree += (6 * percent);
        Log.e(TAG, "setSpeedView: "+completeDegree );


        // The needle always animates from 0, so every sample sweeps it up from rest over 1.5 s
        // rather than from its last angle.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_clock_point, "rotation",
                0, completeDegree);
        objectAnimator.setDuration(1500);
        objectAnimator.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues a fresh start, which stops and replaces any test already running.
        // isStop is not reset here, so a test begun while paused leaves the views still until the
        // button is pressed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, new speed callbacks post nothing, and the clear drops the posts already
        // pending; the running test stops after its current sample and calls back no more.
        isDestory = true;
        mHandler.removeCallbacksAndMessages(null);
        if (speedManager != null) {
            speedManager.stopSpeed();
        }
    }

}
