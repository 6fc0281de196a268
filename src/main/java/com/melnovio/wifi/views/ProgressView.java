/*
 * Spins a white quarter arc over a dim full ring by animating mAngle and redrawing on each frame
 * until cancelAnim stops it.
 */
package com.melnovio.wifi.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The scan's busy ring: a quarter arc that turns round a faint circle until cancelled.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startAnimate() {
        // Stops any earlier animator first, so repeated calls never leave two animators updating
        // mAngle.
        cancelAnim();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        // One turn per 1200 ms; linear timing keeps the speed even, and restarting at 0 shows no
        // jump since 0° and 360° draw alike.
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulling the field makes a second cancelAnim do nothing; mAngle keeps its last value,
            // so the arc stays where it stopped.
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the centred stroke within the view's bounds.
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The single paint is recoloured for each arc, so the ring colour must be set again on
        // every draw.
        mPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // Canvas 0° is 3 o'clock, so starting at mAngle - 90 puts the arc at 12 to 3 o'clock when
        // mAngle is 0, and at 3 to 6 o'clock when it is 90.
        canvas.drawArc(mOval, mAngle - 90, 90, false, mPaint);
    }
}
