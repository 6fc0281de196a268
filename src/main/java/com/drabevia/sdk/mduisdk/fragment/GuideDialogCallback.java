/*
 * Handles the cancel click on the reward guide dialog by sending the fragment back as if the back
 * key were pressed, then logs whether the guide was clicked.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.customview.OnDialogClickListener;
import com.drabevia.sdk.mduisdk.util.Logger;

final class GuideDialogCallback implements OnDialogClickListener {
    private GuideDialogTask task;
    
    GuideDialogCallback(GuideDialogTask task) {
        this.task = task;
    }

    public final void onClick() {
        task.fragment.onBackPressed();
        Logger.d("CommonTaskFragment", "setiCancenlClick isGuideClick:"
                + task.fragment.isGuideClick);
    }
}
