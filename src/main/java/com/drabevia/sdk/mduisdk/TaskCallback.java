package com.drabevia.sdk.mduisdk;

/**
 * Result of a task the page hands to the SDK.
 */
public interface TaskCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
