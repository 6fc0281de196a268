package com.drabevia.sdk.mduisdk;

import android.content.Context;

import com.drabevia.sdk.mduisdk.util.AdStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK server to refresh the user's task list after a task page closes; source says which.
 */
public class RefreshTask implements Runnable {
    private final Context context;
    private final String source;

    public RefreshTask(Context context, String source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    @Override
    public void run() {
        Map<String, String> p = new HashMap<>();
        p.put("source", source);
        AdStatistics.send(context, "refresh", p);
    }
}
