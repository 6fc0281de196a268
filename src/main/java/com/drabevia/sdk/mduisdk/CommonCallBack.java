package com.drabevia.sdk.mduisdk;

/**
 * Answer of an SDK call: the server's reply on success, a message on failure.
 */
public interface CommonCallBack {
    void onSuccess(String result);

    void onFailure(String msg);
}
