/*
 * Logs the result of a start-task request under the adapter's tag. Neither success nor failure
 * changes any state, and the stored adapter is never read.
 */
package com.melnovio.wifi.adapter;

import android.util.Log;

import com.melnovio.wifi.mdinterface.IResponseListener;

class StartTaskListener implements IResponseListener {
  final MyBaseExpandableListAdapter adapter;

  StartTaskListener(MyBaseExpandableListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess(String s) {
    Log.e(MyBaseExpandableListAdapter.TAG, "startTask onSuccess:" + s);
  }

  @Override
  public void onFail(String s) {
    Log.e(MyBaseExpandableListAdapter.TAG, "startTask onFail:" + s);
  }
}
