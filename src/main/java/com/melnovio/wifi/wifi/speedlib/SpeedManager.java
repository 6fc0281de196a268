package com.melnovio.wifi.wifi.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.wifi.speedlib.listener.NetDelayListener;
import com.melnovio.wifi.wifi.speedlib.listener.SpeedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Measures the delay to a host, then the download and upload speed over a number of samples, on a
 * worker thread; every callback runs on the main thread.
 * <p>
 * The delay is the time InetAddress.isReachable takes to the host: an ICMP echo where the process
 * may send one, otherwise a TCP connect to its port 7 (no ping process is run). Each sample reads
 * the file at the speed_test_download_url setting and posts UPLOAD_BYTES to speed_test_upload_url.
 */
public class SpeedManager {
    private static final int UPLOAD_BYTES = 256 * 1024;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private NetDelayListener mNetDelayListener;
    private SpeedListener mSpeedListener;
    private String mHost;
    private int mSpeedCount;
    private int mTimeOut;
    private String mDownloadUrl;
    private String mUploadUrl;
    private volatile boolean mStopped;

    private SpeedManager() {
    }

    /** Ends the test after its current sample; no callback runs after this call. */
    public void stopSpeed() {
        mStopped = true;
    }

    public void startSpeed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String delay = measureDelay();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStopped) {
                            mNetDelayListener.result(delay);
                        }
                    }
                });
                long downTotal = 0;
                long upTotal = 0;
                for (int i = 0; i < mSpeedCount && !mStopped; i++) {
                    final long down = download();
                    final long up = upload();
                    downTotal += down;
                    upTotal += up;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mStopped) {
                                mSpeedListener.speeding(down, up);
                            }
                        }
                    });
                }
                final long finalDown = mSpeedCount > 0 ? downTotal / mSpeedCount : 0;
                final long finalUp = mSpeedCount > 0 ? upTotal / mSpeedCount : 0;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStopped) {
                            mSpeedListener.finishSpeed(finalDown, finalUp);
                        }
                    }
                });
            }
        }, "speed-test").start();
    }

    private String measureDelay() {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(mHost).isReachable(mTimeOut)) {
                return String.valueOf((System.nanoTime() - start) / 1000000);
            }
        } catch (IOException e) {
            // counts as no answer
        }
        return "超时";
    }

    /** Bytes per second read within the time-out; 0 when the request fails. */
    private long download() {
        HttpURLConnection connection = null;
        try {
            connection = open(mDownloadUrl);
            long start = System.nanoTime();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            long bytes = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes += n;
                if (System.nanoTime() - start > mTimeOut * 1000000L) {
                    break;
                }
            }
            return perSecond(bytes, start);
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Bytes per second for posting UPLOAD_BYTES and getting the reply; 0 when it fails. */
    private long upload() {
        HttpURLConnection connection = null;
        try {
            connection = open(mUploadUrl);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
            long start = System.nanoTime();
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[16 * 1024];
            for (int sent = 0; sent < UPLOAD_BYTES; sent += buffer.length) {
                out.write(buffer);
            }
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                return 0;
            }
            return perSecond(UPLOAD_BYTES, start);
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(mTimeOut);
        connection.setReadTimeout(mTimeOut);
        connection.setUseCaches(false);
        return connection;
    }

    private static long perSecond(long bytes, long startNanos) {
        long nanos = Math.max(1, System.nanoTime() - startNanos);
        return bytes * 1000000000L / nanos;
    }

    public static class Builder {
        private final SpeedManager mManager = new SpeedManager();

        public Builder setNetDelayListener(NetDelayListener listener) {
            mManager.mNetDelayListener = listener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener listener) {
            mManager.mSpeedListener = listener;
            return this;
        }

        /** The host whose delay is measured. */
        public Builder setPindCmd(String host) {
            mManager.mHost = host;
            return this;
        }

        public Builder setSpeedCount(int count) {
            mManager.mSpeedCount = count;
            return this;
        }

        /** Connect and read time-out, and the longest a download sample reads, in ms. */
        public Builder setSpeedTimeOut(int timeOutMs) {
            mManager.mTimeOut = timeOutMs;
            return this;
        }

        public SpeedManager builder() {
            mManager.mDownloadUrl = MyApplication.instance.getString(R.string.speed_test_download_url);
            mManager.mUploadUrl = MyApplication.instance.getString(R.string.speed_test_upload_url);
            return mManager;
        }
    }
}
