/*
 * Shows a static text screen and lets the user share its text. A tap on the view with id
 * `tv_right` sends `tv_bug`'s current text through `ShareUtil.shareText`.
 */
package com.melnovio.wifi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.ShareUtil;
import com.melnovio.wifi.views.MyTitleBar;

public class TextActivity extends BaseActivity{
    private MyTitleBar titlebar;
    private TextView tv_bug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text);
        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitleText("提现规则");
        tv_bug = findViewById(R.id.tv_bug);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so one tap shares once.
        if (AppUtil.isFastClick()) {
            return;
        }
        if(v.getId() == R.id.tv_right){
            // The text is read at tap time, so any change to `tv_bug` is what gets shared.
            ShareUtil.shareText(mContext, tv_bug.getText().toString());
        }
    }
}
