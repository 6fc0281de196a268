/*
 * Shows the activity_qrcode layout and nothing more; the QRCODE share in MdWebViewActivity opens
 * it.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;

import com.melnovio.wifi.R;

public class QrcodeActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);

	}
}
