/*
 * Refreshes task data after an action, choosing by the fragment's page type: type 4 runs a
 * RefreshTask for the task page on TaskExecutor, type 2 calls TaskRefresher, and any other type
 * does nothing.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.RefreshTask;
import com.drabevia.sdk.mduisdk.SdkConstants;
import com.drabevia.sdk.mduisdk.TaskExecutor;
import com.drabevia.sdk.mduisdk.task.TaskRefresher;

final class PostActionRunnable implements Runnable {
    private CommonTaskFragment fragment;
    
    PostActionRunnable(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (fragment.pageType == 4) {
            TaskExecutor.execute(new RefreshTask(fragment.getContext(), SdkConstants.TASK_PAGE));
        } else if (fragment.pageType == 2) {
            TaskRefresher.refresh(fragment.context, "fragment");
        }
    }
}
