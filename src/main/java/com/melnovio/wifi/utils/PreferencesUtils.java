/*
 * Keeps one shared helper over a private SharedPreferences file, offering typed getters and
 * setters with fixed defaults and Gson-based storage of whole objects as JSON strings. Every
 * getInstance call points the helper at the file again, so an instance is usable as soon as it is
 * returned.
 */
package com.melnovio.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melnovio.wifi.constant.SpConstant;

/**
 * The app's preferences, in the file SpConstant.SP_NAME; objects are stored as JSON.
 */
public class PreferencesUtils {

    /**
     * Created lazily under the class lock of getInstance, so concurrent first calls share one
     * object.
     */
    private static PreferencesUtils instance;
    private SharedPreferences sp;
    private final Gson gson = new Gson();

    public static synchronized PreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtils();
        }
        // Uses the application context, so the stored preferences object holds on to no activity.
        instance.sp = context.getApplicationContext().getSharedPreferences(SpConstant.SP_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as "", false, 0 or 0L in these getters, indistinguishable from a
        // stored value of the same kind.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once, so a following get sees the value, while the
        // disk write happens in the background.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public <T> T getData(String key, Class<T> cls) {
        // The null default, unlike getString, lets a missing key be told apart and answered with
        // null.
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // JSON that does not fit cls is caught and answered with null instead of an exception.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void putData(String key, Object value) {
        sp.edit().putString(key, gson.toJson(value)).apply();
    }
}
