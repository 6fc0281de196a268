/*
 * Callback that receives the clicked View and the postion index of an item.
 */
package com.melnovio.wifi.mdinterface;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int postion);

}
