package com.drabevia.sdk.mduisdk.fragment;

import com.melnovio.wifi.mdinterface.IResponseListener;

/**
 * The SDK server's answer to a finished task: text is shown in progressText once the server accepts it.
 */
final class ResultHolder implements IResponseListener {
    final CommonTaskFragment fragment;
    final String text;

    ResultHolder(CommonTaskFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onSuccess(String result) {
        fragment.activity.runOnUiThread(new TaskResultRunnable(this, result));
    }

    @Override
    public void onFail(String msg) {
        fragment.setRequestDone(true);
        fragment.showToast(msg);
    }
}
