/*
 * Resolves an image URI to a file path and loads a reduced copy of the image at a path.
 */
package com.melnovio.wifi.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * A file URI gives its path directly. Otherwise the media store is asked for the DATA column.
     * It falls back to the URI path when the query returns no cursor, and to null when the cursor
     * has no rows.
     */
    public static String getImagePathFromURI(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The image at the path, scaled to at most 480 pixels a side and re-encoded as JPEG.
     */
    public static Bitmap getCompressBimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size grows in powers of two only. For example, a 4000x3000 image steps 1, 2,
        // 4, 8, 16 and decodes near 250x187, because 4000/8 = 500 is still above 480.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 480) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
