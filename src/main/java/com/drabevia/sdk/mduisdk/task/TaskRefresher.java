/*
 * Wraps the context and source in a RefreshTask and hands it to TaskExecutor.execute.
 */
package com.drabevia.sdk.mduisdk.task;

import android.content.Context;

import com.drabevia.sdk.mduisdk.RefreshTask;
import com.drabevia.sdk.mduisdk.TaskExecutor;

public class TaskRefresher {
    public static void refresh(Context context, String source) {
        TaskExecutor.execute(new RefreshTask(context, source));
    }
}
