/*
 * Measures download speed over the current Wi-Fi link by fetching a fixed list of web pages and
 * averaging the transfer rate. startTest checks the connection, retrying once after 500 ms, resets
 * shared state, queues the addresses and starts worker tasks on ZAsyncTask's pool. Each worker
 * polls addresses, requests each one four times through testSingleUrl and adds that address's mean
 * speed to a running total. When the work ends, countResult averages over reachable addresses,
 * formats KB/s or MB/s and posts a WifiSpeedTestEndEvent. A Wi-Fi disconnect reported through the
 * listener stops the test and posts a disconnect event instead.
 */
package com.melnovio.wifi.wifi;

import android.os.Handler;
import android.os.Message;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.utils.MyLog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

//连着wifi，请求网址，得到结果
public class WifiSpeedTestUtils implements WifiApManager.WifiConnectionListener{
    private static final String[] TEST_ADDRESS_ARRAY = {
            "https://www.taobao.com/",
            "https://www.163.com/",
            "http://www.baidu.com",
            "https://www.tmall.com/",
            "http://www.qq.com",
            "https://www.vip.com/?wxsdk=1"
    };

    /**
     * Six addresses, so TEST_NUM_MIN below is 6 / 3 = 2.
     */
    private static final int TEST_NUM_ADD = TEST_ADDRESS_ARRAY.length;

    /**
     * 2000 ms; the connect timeout uses half of it (1000 ms) and the read timeout all of it.
     */
    private static final int TEST_TIME_OUT = 1000*2; //单次请求超时2秒


    //失败结果
    public static final int TEST_ERROR_UNKNOWN = 0; //原因未知
    public static final int TEST_ERROR_DISCONNECT = 1; //wifi断开
    public static final int TEST_ERROR_BELOW_LIMIT = 2; //测试通过网址个数小于1/3（TEST_NUM_MIN）
    public static final int TEST_ERROR_CANCEL = 3;

    public static final int KEY_TEST_FROM_WIFI_SWITCH = 1001;
    public static final int KEY_TEST_FROM_WIFI_SCAN = 1002;

    /**
     * Each address is fetched this many times, and its speed is the mean of the attempts that
     * succeed.
     */
    private static final int URL_TEST_TIMES = 4;
    /**
     * countResult waits until this many workers have finished.
     */
    private static final int TEST_NUM_THREAD = 1; //测试线程的个数

    public static final int SPEED_TYPE_ABSOLUTE_SLOW = 32;

    private static final int TEST_NUM_MIN = TEST_NUM_ADD / 3;

    private String mLogTag = "WifiSpeedTestUtils";


    /**
     * Counts addresses fully processed; countResult needs it to reach the address count.
     */
    private int mTested =0;

    /**
     * Shared by all workers, so it is polled under its own lock.
     */
    private Queue<String> mAllAdd;

    /**
     * Used only to post the delayed reconnect retry; it is bound to the looper of the thread that
     * creates the instance.
     */
    private Handler mHandlerC = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Starts at the address count and loses one per address whose attempts all fail, so it ends as
     * the number of reachable addresses.
     */
    private int mConnectable =0;
    private float mResult = 0;
    private String mStrResult ="";
    private float mTotalSpeed = 0;
    /**
     * Compared with TEST_NUM_THREAD in countResult.
     */
    private int mEndThread = 0; //结束的线程数

    private int mKeyFrom = 0;
    private int mErrorCode = 0;

    //中间变量
    private boolean mFlagTesting = false;
    private boolean mFlagSuccess = false;

    /**
     * Set after the first failed connectivity check so that only one delayed retry is made.
     */
    private boolean mFlagTestConnectedFail = false;


    private static WifiSpeedTestUtils sInstance;

    public static synchronized WifiSpeedTestUtils getInstance() {
        if (sInstance == null) {
            sInstance =new WifiSpeedTestUtils();
        }

        return sInstance;
    }

    public WifiSpeedTestUtils(){
        setDefault();
    }

    public int getKeyFrom(){
        return mKeyFrom;
    }

    private String mUploadMsg ="";

    /**
     * Also clears mFlagTesting, so callers set it again afterwards when starting.
     */
    private void setDefault(){
        mFlagTestConnectedFail = false;
        mConnectable = TEST_NUM_ADD;
        mResult = 0;
        mTotalSpeed =0;
        mFlagTesting = false;
        mEndThread = 0;
        mStrResult ="";
        mFlagSuccess = false;
        mErrorCode = 0;
        mTested =0;
        mUploadMsg = "";
        mCurrentErrorMsg = "";

    }


    public boolean startTest(int from) {
        // First failure schedules one retry in 500 ms and returns false; a second consecutive
        // failure clears the flag and gives up.
        if(!WifiApManager.getInstance().isWifiConnected()){
            MyLog.i(mLogTag,"wifi not connected ");
            if(!mFlagTestConnectedFail) {
                mFlagTestConnectedFail = true;
                mHandlerC.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTest(from);
                    }
                }, 500);
            }
            else{
                mFlagTestConnectedFail = false;
            }
            return false;
        }

        if (isTesting()) {
            MyLog.i(mLogTag,"isTesting");
            return false;
        }
        //开始测试
        mKeyFrom = from;
        MyLog.i(mLogTag,"start time: "+new Date().toString());
        // 标志为开始测试
        setDefault();

        mFlagTesting = true;
        // Registered so a disconnect during the test reaches disconnectedFromWifi; stopTest
        // removes it.
        WifiApManager.getInstance().addWifiConnectionListener(this);

        mAllAdd = new LinkedList<>();
        for(int i=0;i<TEST_ADDRESS_ARRAY.length; i++) {
            mAllAdd.offer(TEST_ADDRESS_ARRAY[i]);
        }

        for(int i=0;i<TEST_NUM_THREAD; i++) {
            new SpeedTestTask().executeOnExecutor(ZAsyncTask.THREAD_POOL_EXECUTOR);
        }
        return true;
    }

    /**
     * Nanoseconds per second, used to turn a byte count per nanosecond into bytes per second.
     */
    private static final BigDecimal NANO_SECOND = new BigDecimal(1000000000);

    public boolean isTesting(){
        return mFlagTesting;
    }


    /**
     * Reports "0KB/s" whenever the last test did not succeed, whatever mStrResult holds.
     */
    public String getTestResult(){
        if(mFlagSuccess){
            return mStrResult;
        }
        else{
            return "0KB/s";
        }

    }

    public float getTestResultFloat(){
        if(mFlagSuccess){
            return mResult;
        }
        else{
            return 0;
        }

    }

    public boolean isTestSuccess(){
        MyLog.e("devtag","isTestSuccess:"+mFlagSuccess);
        return mFlagSuccess;
    }

    public int getErrorCode(){
        return mErrorCode;
    }


    /**
     * Workers check the flag only between addresses, so the attempts for the current address still
     * run.
     */
    public void stopTest() {
        WifiApManager.getInstance().removeWifiConnectionListener(this);
        mFlagTesting = false;
    }

    @Override
    public void connectedToWifi() {
        // setDefault also clears mFlagTesting, so it is skipped while a test runs: a repeated
        // connection broadcast leaves the running test's counters alone.
        if (isTesting()) {
            return;
        }
        setDefault();
    }

    @Override
    public void disconnectedFromWifi() {
        // Set before stopTest so readers of the event can find the reason; the event is marked as
        // a disconnect.
        mErrorCode = TEST_ERROR_DISCONNECT;
        stopTest();
        WifiSpeedTestEndEvent event = new WifiSpeedTestEndEvent();
        event.setIsDisconnect(true);
        MyApplication.getGlobalEventBus().post(event);
    }

    private String mCurrentErrorMsg = "";

    /**
     * Returns {bytes read, nanoseconds spent reading the body}, or null on another status code or
     * any exception. Timing starts after the response code is known, so connect time is excluded.
     * mCurrentErrorMsg keeps the status code or exception message for the failure log.
     */
    private long[] testSingleUrl(String urlAdd){
        URL url;
        HttpURLConnection conn = null;
        long[] result = null;

        try {
                byte[] array = new byte[1024]; // 存放数据内容

                mCurrentErrorMsg = "";
                try {
                    url = new URL(urlAdd);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(TEST_TIME_OUT/2);
                    conn.setReadTimeout(TEST_TIME_OUT);// 设置读取超时为2秒

                    conn.connect();
                    int rc = conn.getResponseCode();
                    mCurrentErrorMsg += rc;
                    if (rc == 200|| rc == 301 || rc == 302) {
                        MyLog.i(mLogTag, "ResponseCode：" + conn.getResponseCode());
                        InputStream is = conn.getInputStream(); //得到网络返回的输入流

                        int numRead; //读取的字节数
                        int len =0; //读取总数
                        boolean flagEmpty = false;

                        long tStart = System.nanoTime();
                        // Reads until read returns 0 or -1; a body of zero bytes leaves len at 0,
                        // which the caller treats as a failed attempt.
                        while (is != null) {
                            if ((numRead = is.read(array)) > 0) {
                                len = len + numRead;
                                flagEmpty = true;
                            } else {
                                if(!flagEmpty){
                                    MyLog.i(mLogTag, "numRead ="+numRead);
                                }
                                break;
                            }
                        }
                        long tCost = System.nanoTime() - tStart;
                        result = new long[]{len, tCost};
                    }
                    else {
                        MyLog.i(mLogTag, "本次测速结果：失败");
                    }
                }  catch (Exception e){
                    e.printStackTrace();
                    mCurrentErrorMsg = e.getMessage();
                    MyLog.i(mLogTag, "本次测速结果：失败！"+"错误信息："+e.getMessage());
                }
        }
        finally {
            // Runs on every path, including exceptions, so each attempt releases its connection.
            if(conn!=null)
                conn.disconnect();
        }
        return result;

    }

    private class SpeedTestTask extends ZAsyncTask<Void, Void, Void> {
        //同一个连接，四次
        private String mTaskAdd = null;

        public String getAdd(){
            String result = null;
            synchronized (mAllAdd) {
                result = mAllAdd.poll();
            }
            return result;
        }

        @Override
        protected Void doInBackground(Void... params) {
            MyLog.i(mLogTag, "*************************测速开始**********************************");
            while(true) {
                if(!mFlagTesting){
                    break;
                }
                mTaskAdd = getAdd();
                if(mTaskAdd == null){
                    break;
                }
                // The timestamp is added once per address, so all four attempts request the same
                // URL.
                String tAdd = mTaskAdd + "?t=" + System.currentTimeMillis();
                MyLog.i(mLogTag, "测速地址为：" + tAdd);
                int times = 0;
                // Starts at four and is decremented per failed attempt, ending as the success
                // count used as the divisor.
                int testSuccess = URL_TEST_TIMES;
                float speed = 0;

                while(times<URL_TEST_TIMES) {
                    times++;
                    MyLog.i(mLogTag, "第" + times + "次测速");
                    long[] result = testSingleUrl(tAdd);
                    if(result == null || result[0] <= 0) {
                        testSuccess--;
                    }
                    else{
                        MyLog.i(mLogTag, "数据长度（B)：" + result[0]+",数据获取时间(s)："+ (float)result[1]/1000000000);
                        BigDecimal multiplier = new BigDecimal(result[0]);
                        BigDecimal divisor = new BigDecimal(result[1] * 1024);
                        // KB/s = bytes × 1e9 / (ns × 1024), rounded half-down at the dividend's
                        // scale of zero, so it is a whole number; e.g. 51200 bytes in 500,000,000
                        // ns gives 100 KB/s.
                        BigDecimal thisTestSpeed = multiplier.multiply(NANO_SECOND).divide(divisor, 5);
                        float sampleSpeed = thisTestSpeed.floatValue();
                        speed += sampleSpeed;
                        MyLog.i(mLogTag, "测速结果：成功，测试速度为：" + sampleSpeed+" KB/s");
                    }
                }
                //判断次数
                if(testSuccess > 0){
                    // E.g. samples 100, 120 and 140 with one failure give 360 / 3 = 120 KB/s.
                    float finalSpeed = speed/testSuccess;
                    MyLog.i(mLogTag, "该URL测速成功次数为：" + testSuccess+"，平均速度为：" + finalSpeed+" KB/s");
                    mTotalSpeed += finalSpeed;
                }
                else{
                    // Only the message from the last attempt is kept, because testSingleUrl
                    // overwrites it each time.
                    addUploadMsg(mTaskAdd, mCurrentErrorMsg);
                    MyLog.i(mLogTag, "该URL测速失败");
                    mConnectable--;
                }
                mTested++;
                MyLog.i(mLogTag, "---------------------------------------------");
            }
            // Each finishing worker tries to produce the result; countResult decides whether
            // everything is done.
            mEndThread++;
            countResult();
            return null;
        }
    }


    //记录测试失败的URL及错误信息
    private void addUploadMsg(String add, String msg){
        // Entries take the form "address#message;", appended in the order the addresses fail.
        mUploadMsg += add+"#"+msg+";";
    }

    private void countResult(){
        // A test stopped before every address is processed never passes this check, so no end
        // event comes from here.
        if(mEndThread < TEST_NUM_THREAD || mTested < TEST_ADDRESS_ARRAY.length){
            return;
        }
        MyLog.i(mLogTag,"end time: "+new Date().toString());
        // At least two of the six addresses must be reachable.
        if(mConnectable>=TEST_NUM_MIN) {
            mFlagSuccess = true;
            MyLog.i(mLogTag,"测试成功网址个数："+mConnectable);
            // Total divided by reachable addresses, rounded to two decimals; e.g. 900 over 4 gives
            // 225.0 KB/s.
            mResult = (float)Math.round(mTotalSpeed * 100 /mConnectable)/100;
            // A zero average is treated as failure, but mErrorCode is left at its reset value.
            if(mResult <=0){
                mFlagSuccess = false;
            }
            if(mResult > 1024){
                // E.g. a total of 6144 over 3 addresses averages 2048 KB/s and is shown as
                // 2.0MB/s.
                float speedMB = (float)Math.round(mTotalSpeed * 100 /(mConnectable*1024))/100;
                mStrResult = speedMB+"MB/s";
            }
            else {
                mStrResult = mResult + "KB/s";
            }
        }
        else{
            mFlagSuccess = false;
            mErrorCode = TEST_ERROR_BELOW_LIMIT;
            MyLog.i(mLogTag, "测速失败，错误代码：" + mErrorCode);
            mStrResult = "0KB/s";
        }
        if(mUploadMsg!=null && !mUploadMsg.equals("")){
            MyLog.i(mLogTag, "上传测速失败信息："+mUploadMsg);
        }
        // Flags and text are final before the event is posted, so handlers reading the getters see
        // this result.
        mFlagTesting = false;
        stopTest();
        MyApplication.getGlobalEventBus().post(new WifiSpeedTestEndEvent());
        mEndThread = 0;
        MyLog.i(mLogTag, "获得结果速度为："+mStrResult);
        MyLog.i(mLogTag, "*************************测速结束**********************************");

    }


}
