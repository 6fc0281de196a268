/*
 * On TaskExecutor, copies the image at the URL into the public Pictures folder, then posts a toast
 * to the main thread that names the saved path or reports the failure.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.drabevia.sdk.mduisdk.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a long-pressed image of the task page into Pictures, then says so in a toast.
 */
public class ImageUtils {
    public static void saveImage(final String url, Context context) {
        // The toast later uses the application context rather than the caller's.
        final Context app = context.getApplicationContext();
        // The download runs off the main thread, so the toast is posted back to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    String name = Uri.parse(url).getLastPathSegment();
                    // A time prefix keeps the names apart: .../a/cat.png saved at millisecond t
                    // becomes t_cat.png, and a URL with no path segment becomes t_image.
                    File file = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "image" : name));
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    text = "图片已保存到" + file.getPath();
                } catch (Exception e) {
                    text = "图片保存失败";
                }
                // Copies the text into a final variable so the inner Runnable can read it.
                final String toast = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(app, toast);
                    }
                });
            }
        });
    }
}
