/*
 * When run, shows text as a long toast on the fragment's activity, which getActivity() supplies at
 * that moment, not when the runnable is built.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    private final BaseWebFragment fragment;
    private final String text;

    ShowToastRunnable(BaseWebFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
    }
}
