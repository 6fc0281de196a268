/*
 * Drives the stages of one scan check and reports each to an OnFlickerListener, which must be set
 * before startResultAnim since every stage calls it. startFlickerAnim is optional; startResultAnim
 * stops it if running, then chains a rotation and a fade through Step listeners. mRunning always
 * holds the stage currently started, so onDetachedFromWindow can cancel it and, through Step's
 * flag, stop the chain.
 */
package com.melnovio.wifi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One check of the Wi-Fi scan: an icon over its name and result. The icon flickers while the check
 * runs; the result animation turns the icon once (onIconRotateEnd), then fades the result in
 * (onAnimEnd). Style 1 puts the icon on a filled circle, style 0 on a faint one.
 */
public class FlickerView extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mResult;
    /**
     * One drawable serves as the icon background, so setStyle recolours it in place.
     */
    private final GradientDrawable mIconBackground = new GradientDrawable();
    private OnFlickerListener mListener;
    private ObjectAnimator mFlicker;
    private Animator mRunning;

    public FlickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIconBackground.setShape(GradientDrawable.OVAL);
        mIcon.setBackground(mIconBackground);
        addView(mIcon, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setTextColor(Color.WHITE);
        addView(mName);
        mResult = new TextView(context);
        mResult.setTextColor(Color.WHITE);
        // Hidden until the fade-in stage brings it to full opacity.
        mResult.setAlpha(0f);
        addView(mResult);
        // Starts with the faint background until a caller picks style 1.
        setStyle(0);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setIconResource(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setStyle(int style) {
        mIconBackground.setColor(Color.parseColor(style == 1 ? "#FF9800" : "#33FFFFFF"));
    }

    public void setResult(CharSequence result) {
        mResult.setText(result);
    }

    public void setOnFlickerListener(OnFlickerListener listener) {
        mListener = listener;
    }

    public void startFlickerAnim() {
        // Pulses between full and 0.2 opacity, 400 ms each way, reversing until cancelled.
        mFlicker = ObjectAnimator.ofFloat(mIcon, "alpha", 1f, 0.2f);
        mFlicker.setDuration(400);
        mFlicker.setRepeatMode(ValueAnimator.REVERSE);
        mFlicker.setRepeatCount(ValueAnimator.INFINITE);
        mFlicker.start();
    }

    public void startResultAnim() {
        if (mFlicker != null) {
            mFlicker.cancel();
            mFlicker = null;
            // Cancel leaves the alpha wherever the pulse was, so it is reset to full before the
            // turn.
            mIcon.setAlpha(1f);
            mListener.onIconFlickerCancel();
        }
        // Timeline: a 500 ms turn, onIconRotateEnd, a 300 ms fade, onAnimEnd, about 800 ms in all;
        // onIconFlickerCancel comes first only if a flicker was running.
        final ObjectAnimator rotate = ObjectAnimator.ofFloat(mIcon, "rotation", 0f, 360f);
        rotate.setDuration(500);
        rotate.addListener(new Step() {
            @Override
            void next() {
                mListener.onIconRotateEnd();
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mResult, "alpha", 0f, 1f);
                fadeIn.setDuration(300);
                fadeIn.addListener(new Step() {
                    @Override
                    void next() {
                        mListener.onAnimEnd();
                    }
                });
                // Goes through run so a detach during the fade cancels the fade, not the finished
                // rotation.
                run(fadeIn);
            }
        });
        run(rotate);
    }

    private void run(Animator animator) {
        // Each new stage replaces the previous one, which has already ended.
        mRunning = animator;
        animator.start();
    }

    /** Leaving the window (the screen closing) stops the animations; no further step is called. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFlicker != null) {
            mFlicker.cancel();
        }
        if (mRunning != null) {
            mRunning.cancel();
        }
    }

    private abstract static class Step extends AnimatorListenerAdapter {
        /**
         * Android calls onAnimationEnd after onAnimationCancel as well, so this flag is what keeps
         * a cancelled stage from starting the next stage or reaching the listener.
         */
        private boolean mCancelled;

        abstract void next();

        @Override
        public void onAnimationCancel(Animator animation) {
            mCancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mCancelled) {
                next();
            }
        }
    }

    public interface OnFlickerListener {
        void onIconRotateEnd();

        void onIconFlickerCancel();

        void onAnimEnd();
    }
}
