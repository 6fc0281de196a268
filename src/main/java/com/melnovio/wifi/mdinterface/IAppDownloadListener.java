package com.melnovio.wifi.mdinterface;

/**
 * Callbacks carry the download url, so one listener can follow several downloads.
 */
public interface IAppDownloadListener {
    /**
     *  只要有进度更新 就会回调该接口 ，在主线程内
     * @param url
     * @param progress
     */
    public void onProgressUpdate(String url, int progress);

    /**
     *  下载失败
     * @param url
     * @param msg
     */
    public void onDownloadFail(String url,String msg);
	
}
