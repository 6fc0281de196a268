package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.customview.OnDialogClickListener;

final class InstallDialogCallback implements OnDialogClickListener {
    private PackageInstallReceiver receiver;
    
    InstallDialogCallback(PackageInstallReceiver paramPackageInstallReceiver) {
        receiver = paramPackageInstallReceiver;
    }

    public final void onClick() {
        receiver.fragment.onBackPressed();
    }
}
