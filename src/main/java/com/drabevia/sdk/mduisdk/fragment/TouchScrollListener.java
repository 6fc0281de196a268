/*
 * Detects vertical swipes from touch events: a down touch records its Y and marks the fragment
 * touched, and an up touch more than 100 pixels away counts as a swipe. Swipes are ignored until
 * the page has fully loaded; a counted swipe runs ScrollCheckRunnable on the UI thread and sets
 * isMove.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drabevia.sdk.mduisdk.util.Logger;

final class TouchScrollListener implements View.OnTouchListener {
    final CommonTaskFragment fragment;
    
    TouchScrollListener(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - fragment.touchDownY) > 100.0f) {
                    if (fragment.loadProgress < 100) {
                        Log.i("CommonTaskFragment", "页面未加载完毕，滑动事件不处理");
                        return false;
                    }
                    Logger.v("CommonTaskFragment", "页面滑动了isNeedScroll:"
                            + fragment.isNeedScroll + "  isMove: "
                            + fragment.isMove + "   isTimeUp:" + fragment.isTimeUp
                            + "   newsPageNum:" + fragment.newsPageNum);

                    fragment.getActivity().runOnUiThread(new ScrollCheckRunnable(this));
                    fragment.isMove = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                fragment.touchDownY = event.getY();
                fragment.setTouched(true);
                break;
            default:
                break;
        }
        // Every path returns false, so the touch is not consumed and the view still handles it.
        return false;
    }
}
