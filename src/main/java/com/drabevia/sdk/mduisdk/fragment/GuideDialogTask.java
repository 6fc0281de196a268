/*
 * Shows the reward dialog for the current task, choosing by reward mode between a two-stage guide
 * and a single reward dialog.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.customview.RewardDialog;

final class GuideDialogTask implements Runnable {
    final CommonTaskFragment fragment;
    private String message;
    
    GuideDialogTask(CommonTaskFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    public final void run() {
        if ("1".equals(fragment.rewardMode)) {
            // The shown flag is what the install receiver checks before granting the second
            // reward.
            fragment.isGuideShown = true;
            fragment.guideDialog = new RewardDialog(fragment.activity, "+" + fragment.firstReward,
                    message);
            fragment.guideDialog.setSecondReward("+" + fragment.secondReward);
            fragment.guideDialog.showGuide(new GuideDialogCallback(this));
        } else {
            fragment.isGuideShown = false;
            // Any other mode shows one dialog with the plain reward and no click handler.
            new RewardDialog(fragment.activity, "+" + fragment.reward,
                    message).show(null);
        }
    }
}
