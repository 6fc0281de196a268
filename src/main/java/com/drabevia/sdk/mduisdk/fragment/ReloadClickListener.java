/*
 * Reloads the fragment's WebView on each click of the view this listener is attached to.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private CommonTaskFragment fragment;

    ReloadClickListener(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.webView.reload();
    }
}
