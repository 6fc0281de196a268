package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drabevia.sdk.mduisdk.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a task's APK to the app's own files/apk/&lt;apkName&gt;.apk, posting Message{arg1 = 4,
 * what = percent} to the handler as it goes (what = 100 once the file is complete).
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    private Handler handler;
    private Context context;

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The APKs stay in the app's own storage, where no other app can replace them before the install. */
    public File apkDir() {
        return new File(context.getFilesDir(), "apk");
    }

    public void download(final String url, String apkName, final String pkg) throws Exception {
        File dir = apkDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new Exception("cannot create " + dir);
        }
        // Before Android 7 the installer reads the file by its path, so others may enter the folder and read it, not write.
        dir.setExecutable(true, false);
        final File file = new File(dir, apkName + ".apk");
        final Handler target = handler;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[16 * 1024];
                    long done = 0;
                    int last = -1;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            progress(target, percent);
                        }
                    }
                    out.close();
                    in.close();
                    if (part.renameTo(file)) {
                        file.setReadable(true, false);
                        progress(target, 100);
                    }
                } catch (Exception e) {
                    part.delete();
                    Logger.error("DownloadHelper", "download " + pkg + " failed: " + e.getMessage());
                }
            }
        });
    }

    private static void progress(Handler handler, int percent) {
        if (handler != null) {
            Message m = Message.obtain(handler, percent);
            m.arg1 = 4;
            m.sendToTarget();
        }
    }
}
