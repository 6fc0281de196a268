/*
 * Shows the fragment's progress line. When totalPages is positive, it renders HTML with taskTitle
 * and a big count of totalPages minus readPages out of totalPages. Otherwise it shows taskTitle
 * alone.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.text.Html;
import android.view.View;

final class ProgressTextRunnable implements Runnable {
    private CommonTaskFragment fragment;

    ProgressTextRunnable(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final void run() {
        this.fragment.progressText.setVisibility(View.VISIBLE);
        if (this.fragment.totalPages > 0) {
            // Example: totalPages 10 and readPages 3 render "7/10" in larger text after the title.
            this.fragment.progressText.setText(Html.fromHtml(this.fragment.taskTitle + "，已阅读<big>" + (this.fragment.totalPages - this.fragment.readPages) + "/" + this.fragment.totalPages + "</big>篇，加油！"));
            return;
        }
        this.fragment.progressText.setText(this.fragment.taskTitle);
    }
}
