package com.melnovio.wifi.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.wifi.R;

/**
 * The screens' title bar: a back arrow that finishes the host activity, the title, and a right
 * text (id tv_right) that stays hidden until a screen shows it.
 */
public class MyTitleBar extends RelativeLayout {

    private TextView tv_title;
    private TextView tv_right;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_title_bar, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
    }

    public void setRightTextVisible(int visibility) {
        tv_right.setVisibility(visibility);
    }

    public void setRightTextListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
