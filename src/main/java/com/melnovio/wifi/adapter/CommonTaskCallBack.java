/*
 * Handles a CommonCallBack result for MyBaseExpandableListAdapter: success logs the message and
 * opens AdManager's common task list, and failure only logs it.
 */
package com.melnovio.wifi.adapter;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.CommonCallBack;
import com.melnovio.wifi.utils.MyLog;

class CommonTaskCallBack implements CommonCallBack {
  final MyBaseExpandableListAdapter adapter;

  CommonTaskCallBack(MyBaseExpandableListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess(String result) {
    MyLog.i(MyBaseExpandableListAdapter.TAG, "intMdSdk onSuccess:" + result);
    // Reads the adapter's package-visible mActivity twice: once to get the AdManager instance and
    // once as the activity to open the list from.
    AdManager.getInstance(this.adapter.mActivity).openCommonTaskList(this.adapter.mActivity);
  }

  @Override
  public void onFailure(String result) {
    MyLog.i(MyBaseExpandableListAdapter.TAG, "intMdSdk onFailure:" + result);
  }
}
