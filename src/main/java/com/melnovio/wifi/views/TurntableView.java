/*
 * Keeps one angle that both the animation and drawing use: rotate animates it forward to a target
 * that lands the requested slot's middle under the top pointer, and onDraw turns the slices and
 * labels by it. When the spin ends the angle is folded into 0..360 and passed to the listener as
 * text.
 */
package com.melnovio.wifi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Lottery wheel of six slots under a fixed pointer at the top. rotate(slot) turns it several
 * times and stops with that slot under the pointer (2 is a gift, 3 coins), then reports the
 * wheel's final angle through the RotateListener.
 */
public class TurntableView extends View {
    private static final String[] SLOTS = {"金币", "加速包", "神秘礼物", "现金红包", "金币", "神秘礼物"};
    private static final int[] COLORS = {0xFFFFD54F, 0xFFFF8A65};
    /**
     * Each of the six slots spans 60°; both rotate and onDraw derive slot positions from it.
     */
    private static final float SWEEP = 360f / SLOTS.length;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private float angle;
    private RotateListener listener;

    public interface RotateListener {
        void value(String strAngle);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    public void rotate(int pointerPos) {
        // Slot i spans [i*SWEEP, (i+1)*SWEEP) clockwise from the top; its middle is turned to 0.
        float stop = (360f - (pointerPos % SLOTS.length + 0.5f) * SWEEP) % 360f;
        // Drops whole turns, then adds five turns and the stop, so the wheel only moves forward:
        // pointerPos 2 gives stop (360 - 150) % 360 = 210, and from angle 210 the target is 0 +
        // 1800 + 210 = 2010.
        float target = angle - angle % 360f + 5 * 360f + stop;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
        animator.setDuration(3000);
        // Decelerating lets the wheel slow gradually onto the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Folding below 360 keeps later targets small; 2010 is reported as "210.0".
                angle = angle % 360f;
                if (listener != null) {
                    listener.value(String.valueOf(angle));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wheel is a circle fitting the smaller side, centred in the view.
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextSize(r / 7f);
        canvas.save();
        // Only slices and labels turn with angle; the pointer is drawn after restore, so it stays
        // fixed.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < SLOTS.length; i++) {
            paint.setColor(COLORS[i % 2]);
            // Subtracting 90 puts slot 0's slice from 12 o'clock clockwise, since Canvas 0° is 3
            // o'clock; colours alternate by index.
            canvas.drawArc(oval, i * SWEEP - 90f, SWEEP, true, paint);
            canvas.save();
            // Turning to the slice's middle lets every label be drawn at the same spot, 0.6 r
            // above the centre.
            canvas.rotate((i + 0.5f) * SWEEP, cx, cy);
            paint.setColor(Color.BLACK);
            canvas.drawText(SLOTS[i], cx, cy - r * 0.6f, paint);
            canvas.restore();
        }
        canvas.restore();
        pointer.reset();
        // A red triangle on the top edge, r/5 wide at its base, pointing down to 0.75 r above the
        // centre.
        pointer.moveTo(cx - r / 10f, cy - r);
        pointer.lineTo(cx + r / 10f, cy - r);
        pointer.lineTo(cx, cy - r * 0.75f);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
