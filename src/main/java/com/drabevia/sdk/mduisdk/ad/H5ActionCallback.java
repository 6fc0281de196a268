/*
 * Logs the value returned for the script held by its CallH5ActionTask.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.ValueCallback;

final class H5ActionCallback implements ValueCallback {

    private CallH5ActionTask host;

    H5ActionCallback(CallH5ActionTask task) {
        host = task;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast expects a String result; any other type throws ClassCastException.
        String response = (String) value;
        Logger.log("ToutiaoAdModel", "callH5Action " + host.script + " response:" + response);
    }
}
