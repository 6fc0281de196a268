/*
 * Builds one centred text page per banner entry in the constructor and lets ViewFlipper cycle
 * them. Clicks open the page's link only after an activity has been supplied.
 */
package com.melnovio.wifi.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melnovio.wifi.R;
import com.melnovio.wifi.activity.MdWebViewActivity;

/**
 * Banner of the find page: its pages take turns every 3 s once bannerStartPlay() is called, and a
 * tapped page opens its link in MdWebViewActivity on the activity given by setmActivity.
 */
public class BannerView extends ViewFlipper {
    /**
     * Parallel arrays: entry i of ICONS, TITLES and URLS describe page i, and the loop runs over
     * TITLES, so the others need at least as many entries.
     */
    private static final int[] ICONS = {R.drawable.icon_brand, R.drawable.icon_rechange};
    private static final String[] TITLES = {"品牌大促", "会员优惠日"};
    private static final String[] URLS = {"https://p.pinduoduo.com/j1bvgay7", "https://p.pinduoduo.com/0osbirVu"};
    private Activity mActivity;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < TITLES.length; i++) {
            // A final copy of i for the lambda, which cannot capture the changing loop counter.
            final int page = i;
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(TITLES[i]);
            view.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[i], 0, 0);
            // Even pages get the lighter of the two backgrounds, so neighbours always differ.
            view.setBackgroundColor(i % 2 == 0 ? 0xFFFFE0B2 : 0xFFFFCCBC);
            view.setOnClickListener(v -> {
                // Taps before setmActivity has been called are ignored.
                if (mActivity != null) {
                    MdWebViewActivity.openWebView(mActivity, TITLES[page], URLS[page]);
                }
            });
            addView(view);
        }
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void bannerStartPlay() {
        // The interval is set before starting so the first flip already waits 3000 ms.
        setFlipInterval(3000);
        startFlipping();
    }
}
