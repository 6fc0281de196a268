/*
 * Handles a server reply for the fragment's task. It marks the request done whatever the reply
 * contains, then parses the JSON. If code is 1 it shows the owner's HTML text in progressText;
 * otherwise it toasts msg.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONObject;

final class TaskResultRunnable implements Runnable {
    private String json;
    private ResultHolder owner;

    TaskResultRunnable(ResultHolder resultHolder, String json) {
        this.owner = resultHolder;
        this.json = json;
    }

    @Override
    public final void run() {
        // Done first, so the flag is set even for an empty reply or a failed parse.
        this.owner.fragment.setRequestDone(true);
        if (!TextUtils.isEmpty(this.json)) {
            try {
                JSONObject jsonObject = new JSONObject(this.json);
                // optInt gives 0 when "code" is missing, so such a reply takes the toast branch.
                if (jsonObject.optInt("code") == 1) {
                    this.owner.fragment.progressText.setText(Html.fromHtml(this.owner.text));
                } else {
                    this.owner.fragment.showToast(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // Malformed JSON and a missing "msg" both end here and show the exception message
                // as a toast.
                this.owner.fragment.showToast(e.getMessage());
            }
        }
    }
}
