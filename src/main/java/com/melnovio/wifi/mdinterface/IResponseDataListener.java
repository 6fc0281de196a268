package com.melnovio.wifi.mdinterface;

/**
 * Typed counterpart of IResponseListener: success delivers a T instead of a String.
 */
public interface IResponseDataListener<T> {
    /**
     *  请求数据成功
     * @param result
     */
    void onSuccess(T result);

    /**
     *  请求失败
     * @param msg
     */
    void onFail(String msg);
}
