/*
 * Receives the result of a script run by JsEvalRunnable, logs it with the action, and hands the
 * string to the caller's callback when one was given.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.ValueCallback;

final class JsEvalCallback implements ValueCallback {
    private JsEvalRunnable task;
    
    JsEvalCallback(JsEvalRunnable task) {
        this.task = task;
    }

    public final void onReceiveValue(Object value) {
        String response = (String) value;
        Logger.i("BaseFragment", "callH5Action " + task.action + " response:" + response);
        if (task.callback != null) {
            task.callback.onResult(response);
        }
    }
}
