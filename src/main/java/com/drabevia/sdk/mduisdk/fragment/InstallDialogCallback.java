/*
 * Closes the task page by sending the fragment back when the user clicks the dialog shown after
 * the app was installed.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.customview.OnDialogClickListener;

final class InstallDialogCallback implements OnDialogClickListener {
    private PackageInstallReceiver receiver;
    
    InstallDialogCallback(PackageInstallReceiver receiver) {
        this.receiver = receiver;
    }

    public final void onClick() {
        receiver.fragment.onBackPressed();
    }
}
