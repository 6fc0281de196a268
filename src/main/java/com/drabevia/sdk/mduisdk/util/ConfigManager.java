/*
 * Reads and writes string settings in one private preferences file. Each getInstance builds a
 * fresh wrapper, but every wrapper opens the same file through the application context.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK config (app id, ad slot ids) in the "md_ad_config" preferences, as AdManager.init stores it.
 */
public class ConfigManager {
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("md_ad_config", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context);
    }

    public String getString(String key) {
        // A key that was never stored reads as an empty string.
        return prefs.getString(key, "");
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        // apply commits every entry in one batch without waiting for the disk, and later reads
        // already see the new values.
        editor.apply();
    }
}
