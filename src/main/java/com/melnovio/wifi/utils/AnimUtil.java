package com.melnovio.wifi.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtil {

    /**
     * A short left-right shake; the caller sets the repeat count and starts it.
     */
    public static ObjectAnimator sharkAround(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -15f, 15f, -10f, 10f, 0f);
        animator.setDuration(800);
        return animator;
    }
}
