/*
 * Called by RewardDialog, after it dismisses itself, when its button is pressed.
 */
package com.drabevia.sdk.mduisdk.customview;

public interface OnDialogClickListener {
    void onClick();
}
