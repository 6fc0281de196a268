/*
 * Downloads an APK over HTTP into the app's files/apk folder on a pooled background thread, then
 * passes the finished file to AppUtil.install. startDownload first checks whether the same package
 * or URL is already downloading and whether a valid file already exists on disk. Only if neither
 * holds does it start a worker. The worker registers its HttpURLConnection in downloadMap, writes
 * the body to disk, and reports progress to an optional Handler and, on the main thread, to the
 * listener. downloadList, downloadMap and mPackageName are shared by callers and workers;
 * completion and failure clear them, and cancelDownload disconnects every registered connection.
 */
package com.melnovio.wifi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melnovio.wifi.mdinterface.IAppDownloadListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadApkManager {

    public static final String TAG = "DownLoadApkManager";

    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so other
     * threads see a fully built instance.
     */
    private static volatile DownLoadApkManager downLoadApkManager = null;

    protected Context mContext;

    private String lastPath = "";

    private Handler mHandler;

    private IAppDownloadListener listener;

    private long currentTime;

    private Handler mMainHandler;

    private String mPackageName = "";

    /**
     * Holds the URLs of downloads in flight; a URL here blocks a second start of the same
     * download. It is synchronized because callers add and worker threads remove at the same time.
     */
    private List<String> downloadList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Maps a package name to the connection currently used for it, replaced after a redirect, so
     * cancelDownload can disconnect it mid-transfer.
     */
    private Map<String, HttpURLConnection> downloadMap = Collections.synchronizedMap(new HashMap<String, HttpURLConnection>());

    /**
     * Holds the last percentage seen, so a listener callback is posted only when the percentage
     * rises.
     */
    private int lastProgress;

    private DownLoadApkManager(Context context) {
        // Keeping the application context means this long-lived singleton does not keep a passed
        // Activity alive.
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static DownLoadApkManager getInstance(Context context) {
        if (downLoadApkManager == null) {
            synchronized (DownLoadApkManager.class) {
                if (downLoadApkManager == null) {
                    downLoadApkManager = new DownLoadApkManager(context);
                }
            }
        }
        return downLoadApkManager;
    }

    /**
     * Optional; when set, each chunk read sends a message with what = percent, obj = package name
     * and arg1 = 4.
     */
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Returns at once; the network work runs on the RunnablePresenter pool, and results arrive
     * through install, the Handler and the listener.
     */
    public void startDownload(final String apkUrl, final String filename, final String packageName, IAppDownloadListener listener) {
        // The APK stays in the app's own storage, where no other app can replace it before the install.
        String path = mContext.getFilesDir().getAbsolutePath() + File.separator + "apk";
        File dirFile = new File(path);
        if (!(dirFile.exists() && dirFile.isDirectory())) {
            dirFile.mkdirs();
        }
        // Before Android 7 the installer reads the file by its path, so others may enter the folder and read it, not write.
        dirFile.setExecutable(true, false);
        // For example, filename "game" gives <filesDir>/apk/game.apk; the same filename always
        // maps to the same file, which is what lets a finished file be reused.
        final String apkFilePath = path + File.separator + filename + ".apk";
        // mPackageName holds the package being downloaded. A repeat request for it starts nothing
        // and only installs a file that is already on disk and valid.
        if (!TextUtils.isEmpty(mPackageName) && mPackageName.equals(packageName)) {
            MyLog.i(TAG, "包名一致，不下载");
            File apkFile = new File(apkFilePath);
            if (apkFile.exists() && AppUtil.isApkValid(apkFilePath, mContext)) {
                AppUtil.install(mContext, apkFilePath);
            }
            return;
        }
        mPackageName = packageName;
        // Requests are matched by URL here, and by package name above.
        if (!downloadList.contains(apkUrl)) {
            downloadList.add(apkUrl);
        } else {
            MyLog.i(TAG, "正在下载中");
            return;
        }
        File apkFile = new File(apkFilePath);
        // A file already on disk is installed directly if valid; otherwise it is removed before
        // downloading again.
        if (apkFile.exists()) {
            if (AppUtil.isApkValid(apkFilePath, mContext)) {
                AppUtil.install(mContext, apkFilePath);
                return;
            } else {
                apkFile.delete();
            }
        }
        lastPath = apkUrl;

        currentTime = System.currentTimeMillis();

        this.listener = listener;

        RunnablePresenter.run(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The connection is registered before getResponseCode blocks, so
                    // cancelDownload can already disconnect it while the response is awaited.
                    downloadMap.put(packageName, conn);
                    MyLog.i(TAG, "connection.getResponseCode():" + conn.getResponseCode());
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // One 302 hop is followed, on a fresh connection with 15-second timeouts;
                        // any other non-200 code throws and takes the failure path below.
                        if (conn.getResponseCode() == 302) {
                            //重定向获取跳转路径   conn是原始路径
                            String location = conn.getHeaderField("Location");   //获取下载地址
                            conn.disconnect();
                            //new一个链接，来下载
                            conn = (HttpURLConnection) new URL(location).openConnection();
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(15000);
                            downloadMap.put(packageName, conn);
                        } else {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                    }

                    // 获取文件大小
                    int length = conn.getContentLength();
                    MyLog.i(TAG, "apkFilePath:" + apkFilePath);
                    is = conn.getInputStream();
                    fos = new FileOutputStream(apkFilePath);
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            //下载完成
                            new File(apkFilePath).setReadable(true, false);
                            AppUtil.install(mContext, apkFilePath);
                            // Completion clears the same shared state as the failure path, so the
                            // same URL and package can be requested again.
                            lastPath = "";
                            downloadList.remove(apkUrl);
                            mPackageName = "";
                            downloadMap.remove(packageName);
                            break;
                        }
                        fos.write(buffer, 0, len);
                        count += len;
                        // 更新handler进度条
                        if (mHandler != null && length > 0) {
                            Message msg = mHandler.obtainMessage();
                            // Percentage of bytes received, e.g. 512000 of 1024000 bytes gives 50;
                            // the 100.0 makes the division floating point.
                            msg.what = (int) (count * 100.0 / length);
                            msg.obj = packageName;
                            msg.arg1 = 4;
                            mHandler.sendMessage(msg);
                        }
                        final int progress = (int) (count * 100.0 / length);
                        // With a last value of 50, a chunk that still gives 50 posts nothing,
                        // while 51 posts one main-thread callback carrying the captured final
                        // value.
                        if (DownLoadApkManager.this.listener != null && lastProgress < progress) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DownLoadApkManager.this.listener.onProgressUpdate(packageName, progress);
                                }
                            });
                        }
                        lastProgress = progress;
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error_tag",
                            "DownLoadApkManager startDownload Exception:" + e.getMessage());
                    // A failed or cancelled download leaves no partial file and can be started again.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // fos is non-null only after the output file was opened, so a failure during
                    // connecting deletes nothing.
                    if (fos != null) {
                        new File(apkFilePath).delete();
                    }
                    downloadList.remove(apkUrl);
                    mPackageName = "";
                    downloadMap.remove(packageName);
                    // A disconnect from cancelDownload also surfaces as an exception here, so a
                    // cancelled download is reported through onDownloadFail as well.
                    if (DownLoadApkManager.this.listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DownLoadApkManager.this.listener.onDownloadFail(packageName, e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Disconnects every registered connection and clears the URL list and current package.
     * downloadMap entries are not removed here; each worker removes its own when it finishes or
     * fails.
     */
    public void cancelDownload() {
        try {
            // Iterating a synchronizedMap view requires holding the map's lock, or a worker adding
            // or removing entries could break the loop.
            synchronized (downloadMap) {
                for (HttpURLConnection conn : downloadMap.values()) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_tag", "DownLoadApkManager cancelDownload Exception:" + e.getMessage());
        }
        downloadList.clear();
        lastPath = "";
        mPackageName = "";
    }
}
