/*
 * Contract for a component that can start, cancel and report a refresh, plus a doInRefreshing
 * hook.
 */
package com.melnovio.wifi.mdinterface;

public interface pullToRefreshAble {
    /**
     *  开始刷新
     */
    public void startRefreshing();

    /**
     *  取消刷新
     */
    public void cancelRefresh() ;

    /**
     *  正在刷新中
     * @return
     */
    public boolean isRefreshing();

    public void doInRefreshing() ;
}
