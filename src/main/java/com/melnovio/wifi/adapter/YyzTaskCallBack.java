/*
 * On success, logs the result and calls AdManager's openYyzTask, getting the instance with the
 * adapter's activity and opening from that same activity. On failure it only logs the message.
 */
package com.melnovio.wifi.adapter;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.CommonCallBack;
import com.melnovio.wifi.utils.MyLog;

class YyzTaskCallBack implements CommonCallBack {
  final MyBaseExpandableListAdapter adapter;

  YyzTaskCallBack(MyBaseExpandableListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess(String result) {
    MyLog.i(MyBaseExpandableListAdapter.TAG, "intMdSdk onSuccess:" + result);
    AdManager.getInstance(this.adapter.mActivity).openYyzTask(this.adapter.mActivity);
  }

  @Override
  public void onFailure(String result) {
    MyLog.i(MyBaseExpandableListAdapter.TAG, "intMdSdk onFailure:" + result);
  }
}
