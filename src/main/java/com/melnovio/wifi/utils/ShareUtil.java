/*
 * Helpers for sharing: getBitmap fetches an image over HTTP, sharePicture hands a bitmap to the
 * share SDK's WeChat targets, and shareText opens the system share chooser for plain text.
 */
package com.melnovio.wifi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareUtil {

    /**
     * Downloads an image; blocks, so call it off the main thread. Null on failure.
     */
    public static Bitmap getBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            InputStream in = conn.getInputStream();
            // decodeStream yields null when the bytes are not a decodable image, so a reply that
            // is not a picture also comes back as null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shares a picture to WeChat: scene 0 a friend, 1 the moments.
     */
    public static void sharePicture(Context context, Bitmap bitmap, int scene) {
        // A null bitmap is ignored, so getBitmap's failure result can be passed straight in.
        if (bitmap == null) {
            return;
        }
        // The context must be an Activity because of this cast; any scene other than 1 goes to a
        // single friend.
        new ShareAction((Activity) context)
                .setPlatform(scene == 1 ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN)
                .withMedia(new UMImage(context, bitmap))
                .share();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets the chooser start even from a context that is not an activity.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
