/*
 * Measures Wi-Fi speed by pinging a fixed list of hosts one after another on a background task and
 * reading the average round-trip time from each ping summary. Each average is turned into a
 * per-host speed value, and the values are averaged over the hosts still counted as reachable. A
 * single shared instance holds the counters and flags, which the task, two five-second kill timers
 * and the Wi-Fi listener callbacks all update. The run ends inside countResult, which sets the
 * result and posts a WifiSpeedTestEndEvent; a disconnect instead stops the test and posts the
 * event with its disconnect flag set.
 */
package com.melnovio.wifi.wifi;

import android.os.Handler;
import android.os.Message;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.utils.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * The class listens for Wi-Fi connection changes only between startTest and stopTest.
 */
@Deprecated
public class WifiSpeedTestTool implements WifiApManager.WifiConnectionListener {

    private static WifiSpeedTestTool sInstance;
    private String mLogTag = "WifiSpeedTestTool";

    /**
     * Rebuilt on each startTest; tasks drain it under its own lock, so each address is pinged once
     * per run.
     */
    private Queue<String> mAllAdd;
    private static final String[] TEST_ADDRESS_ARRAY = new String[]{
            "www.google.com",
            "www.facebook.com",
            "www.baidu.com",
            "www.taobao.com",
    };

    private static final int TEST_NUM_ADD = TEST_ADDRESS_ARRAY.length;
    /**
     * With four addresses, at least two must give a usable average for the test to succeed.
     */
    private static final int TEST_NUM_MIN = TEST_NUM_ADD / 2;
    /**
     * countResult waits until this many tasks have incremented mEndThread.
     */
    private static final int TEST_NUM_THREAD = 1;
    /**
     * Holds the current ping process so the kill timers can destroy it from their handler thread.
     */
    private Process mProcess;
    private boolean mFlagReading = false;
    private boolean mFlagProcessing = false;
    private int mTested = 0;
    /**
     * A Handler built with no arguments uses the Looper of the constructing thread, so every timer
     * runnable runs there, not on the ping task's thread.
     */
    private Handler mHandlerA = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Handler mHandlerB = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Handler mHandlerC = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Starts at the address count and drops by one for each address that fails or is killed;
     * countResult divides by it.
     */
    private int mConnectable = 0;
    private float mResult = 0;
    private String mStrResult = "";
    /**
     * Sum of 1000 divided by each host's average round-trip time in milliseconds.
     */
    private float mTotalSpeed = 0;
    private int mEndThread = 0;
    private int mKeyFrom = 0;
    public static final int KEY_TEST_FROM_WIFI_SWITCH = 1001;
    public static final int KEY_TEST_FROM_WIFI_SCAN = 1002;
    public static final int TEST_ERROR_UNKNOWN = 0;
    public static final int TEST_ERROR_DISCONNECT = 1;
    public static final int TEST_ERROR_BELOW_LIMIT = 2;
    public static final int TEST_ERROR_CANCEL = 3;
    private int mErrorCode = 0;
    public static final int SPEED_TYPE_ABSOLUTE_SLOW = 32;
    private boolean mFlagTesting = false;
    private boolean mFlagSuccess = false;

    public WifiSpeedTestTool() {
        setDefault();
    }

    /**
     * mKeyFrom and the address queue are left alone here; startTest sets both itself.
     */
    private void setDefault() {
        mFlagTestConnectedFail = false;
        mConnectable = TEST_NUM_ADD;
        mResult = 0;
        mTotalSpeed = 0;
        mFlagTesting = false;
        mEndThread = 0;
        mStrResult = "";
        mFlagSuccess = false;
        mErrorCode = 0;
        mTested = 0;
        mFlagProcessing = false;
    }

    /**
     * Created lazily under the class lock, so concurrent first callers share one instance.
     */
    public synchronized static WifiSpeedTestTool getInstance() {
        if (sInstance == null) {
            sInstance = new WifiSpeedTestTool();
        }
        return sInstance;
    }

    /**
     * The task checks mFlagTesting only before taking the next address, so a ping already running
     * still finishes.
     */
    public void stopTest() {
        WifiApManager.getInstance().removeWifiConnectionListener(this);
        mFlagTesting = false;
    }

    public int getKeyFrom() {
        return mKeyFrom;
    }

    /**
     * True while the single delayed retry from startTest is pending.
     */
    private boolean mFlagTestConnectedFail = false;

    public boolean startTest(final int from) {
        if (!WifiApManager.getInstance().isWifiConnected()) {
            MyLog.i(mLogTag, "wifi not connected ");
            // First failure schedules one retry after 500 ms; if Wi-Fi is still down then, the
            // flag is cleared and no further retry is made.
            if (mFlagTestConnectedFail == false) {
                mFlagTestConnectedFail = true;
                mHandlerC.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTest(from);
                    }
                }, 500);
            } else {
                mFlagTestConnectedFail = false;
            }
            return false;
        }
        if (isTesting()) {
            MyLog.i(mLogTag, "isTesting");
            return false;
        }
        mKeyFrom = from;
        MyLog.i(mLogTag, "start time: " + new Date().toString());
        // Reset must come before mFlagTesting is set, because setDefault clears that flag.
        setDefault();
        mFlagTesting = true;
        // Registered so a disconnect during the run ends the test through disconnectedFromWifi.
        WifiApManager.getInstance().addWifiConnectionListener(this);
        mAllAdd = new LinkedList<String>();
        for (String add : TEST_ADDRESS_ARRAY) {
            mAllAdd.offer(add);
        }

        for (int i = 0; i < TEST_NUM_THREAD; i++) {
            new SpeedTestTask().executeOnExecutor(ZAsyncTask.THREAD_POOL_EXECUTOR);
        }
        return true;
    }

    public boolean isTesting() {
        return mFlagTesting;
    }

    public String getTestResult() {
        if (mFlagSuccess) {
            return mStrResult;
        } else {
            return "0KB/s";
        }
    }

    public float getTestResultFloat() {
        if (mFlagSuccess) {
            return mResult;
        } else {
            return 0;
        }
    }

    public boolean isTestSuccess() {
        return mFlagSuccess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void connectedToWifi() {
        // Reconnecting resets all counters and clears mFlagTesting, but not while a test runs.
        if (isTesting()) {
            return;
        }
        setDefault();
    }

    @Override
    public void disconnectedFromWifi() {
        mErrorCode = TEST_ERROR_DISCONNECT;
        stopTest();
        WifiSpeedTestEndEvent event = new WifiSpeedTestEndEvent();
        event.setIsDisconnect(true);
        MyApplication.getGlobalEventBus().post(event);
    }

    private class SpeedTestTask extends ZAsyncTask<Void, Void, Void> {
        private String mTaskAdd = null;

        public String getAdd() {
            synchronized (mAllAdd) {
                return mAllAdd.poll();
            }
        }

        protected Void doInBackground(Void... params) {
            // Stops early once stopTest or countResult clears mFlagTesting; poll returning null
            // ends the loop when the queue is empty.
            while (mFlagTesting) {
                mTaskAdd = getAdd();
                if (mTaskAdd == null) {
                    break;
                }
                // Armed before exec so a ping that never prints a line is still killed after five
                // seconds.
                startKillTimerA();
                try {
                    MyLog.i(mLogTag, "ping add: " + mTaskAdd);
                    mProcess = Runtime.getRuntime().exec(
                            "ping -s 1000 -c 4 " + mTaskAdd);
                    // Counts pings whose process was started; countResult and timer B both compare
                    // against it.
                    mTested++;
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(mProcess
                                    .getInputStream()));
                    String lineStr;
                    boolean flagFirstLine = true;
                    while ((lineStr = bufferedReader.readLine()) != null) {
                        if (flagFirstLine) {
                            // Timer B is armed once per ping, at its first output line, tagged
                            // with this ping's number.
                            startKillTimerB(mTested);
                            flagFirstLine = false;
                        }
                        mFlagProcessing = true;
                        mFlagReading = true;
                        MyLog.i(mLogTag, "----------------readLine: "
                                + lineStr);
                        // For a summary such as "rtt min/avg/max/mdev = 10.1/20.0/30.2/4.5 ms",
                        // the name part trims to "tt min/avg/max/mdev", giving avg at index 1, and
                        // the value part "10.1/20.0/30.2/4.5" gives 20.0 at index 1.
                        if (lineStr.contains("rtt") && lineStr.contains("avg")) {
                            String strRtt = lineStr.substring(
                                    lineStr.indexOf("rtt") + 1,
                                    lineStr.lastIndexOf("=")).trim();
                            String[] splitRtt = strRtt.split("/");
                            // If no field is named avg, index 0 is used, which is the first value.
                            int avgIndex = 0;
                            for (int i = 0; i < splitRtt.length; i++) {
                                if ("avg".equals(splitRtt[i])) {
                                    avgIndex = i;
                                    break;
                                }
                            }
                            String strTime = lineStr.substring(
                                    lineStr.indexOf("=") + 1,
                                    lineStr.lastIndexOf("ms")).trim();
                            String[] splitTime = strTime.split("/");
                            if (splitTime.length > avgIndex) {
                                // Continuing the example, 1000 / 20.0 adds 50 to the total.
                                float speed = 1000 / Float.valueOf(splitTime[avgIndex]);
                                mTotalSpeed += speed;
                                MyLog.i(mLogTag, "----------------ping "
                                        + mTaskAdd + " end");
                            }else {
                                // A summary line with too few values counts the host as
                                // unreachable.
                                synchronized (WifiSpeedTestTool.this) {
                                    mConnectable--;
                                }
                            }
                            // Only the summary line matters, so reading stops; the finally block
                            // then destroys the process.
                            break;
                        }
                    }
                    mFlagProcessing = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure to start or read the ping also counts the host as unreachable.
                    synchronized (WifiSpeedTestTool.this) {
                        mConnectable--;
                    }
                } finally {
                    // Ends the ping and closes its streams, whether or not its output was read.
                    if (null != mProcess) {
                        mProcess.destroy();
                    }
                }
            }
            // Each task counts itself as finished before asking countResult whether the whole run
            // is done.
            mEndThread++;
            countResult();
            return null;
        }
    }

    private synchronized void countResult() {
        // Also called from both kill timers, so it waits until every task has left its loop and
        // every address has been started; the lock lets only one caller build the result and post
        // the end event, after which mEndThread is 0 again.
        if (mEndThread < TEST_NUM_THREAD || mTested < TEST_ADDRESS_ARRAY.length) {
            return;
        }
        MyLog.i(mLogTag, "end time: " + new Date().toString());
        // TEST_NUM_MIN is 2 here, so two or more reachable hosts are needed.
        if (mConnectable >= TEST_NUM_MIN) {
            mFlagSuccess = true;
            // With a total of 150 over 3 hosts, 150 * 100 / 3 = 5000 rounds to 5000, and dividing
            // by 10 gives 500.0, shown as "500.0KB/s".
            mResult = Math.round(mTotalSpeed * 100 / mConnectable);
            mResult = mResult / 10;
            // A zero average still counts as failure, but the string keeps the computed value.
            if (mResult <= 0) {
                mFlagSuccess = false;
            }
            mStrResult = mResult + "KB/s";
        } else {
            mFlagSuccess = false;
            mErrorCode = TEST_ERROR_BELOW_LIMIT;
            mStrResult = "0KB/s";
        }
        mFlagTesting = false;
        stopTest();
        MyApplication.getGlobalEventBus().post(new WifiSpeedTestEndEvent());
        mEndThread = 0;
    }

    /**
     * Fires five seconds after arming; mFlagReading set by any output line since the last A timer
     * means the ping is alive.
     */
    public void startKillTimerA() {
        mHandlerA.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFlagReading) {
                    if (null != mProcess) {
                        mProcess.destroy();
                    }
                    MyLog.i(mLogTag, "killer a,destroy:" + mTested);
                    synchronized (WifiSpeedTestTool.this) {
                        mConnectable--;
                    }
                    countResult();
                }
                // Cleared every time, so the next A timer needs fresh output to spare its ping.
                mFlagReading = false;
            }
        }, 5000L);
    }

    /**
     * currentTestNum ties the timer to one ping, so it cannot kill a later address's process.
     */
    public void startKillTimerB(final int currentTestNum) {
        mHandlerB.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mFlagProcessing is still true only if the read loop has neither finished nor
                // failed within five seconds.
                if (mFlagProcessing) {
                    if (currentTestNum == mTested) {
                        if (null != mProcess) {
                            mProcess.destroy();
                        }
                        MyLog.i(mLogTag, "killer b,destroy:" + mTested);
                        synchronized (WifiSpeedTestTool.this) {
                            mConnectable--;
                        }
                        countResult();
                    }
                }
                // Cleared every time, so a later B timer fires only if newer output set it again.
                mFlagProcessing = false;
            }
        }, 5000L);
    }

}
