package com.melnovio.wifi.mdinterface;

/**
 * Success passes the raw String result; failure passes only a message.
 */
public interface IResponseListener {
    /**
     *  请求成功
     * @param result
     */
    void onSuccess(String result);

    /**
     *  请求失败
     * @param msg
     */
    void onFail(String msg);
}
