/*
 * Draws a dim 270° track and a coloured arc over it whose length is the last degree given,
 * redrawing on each change.
 */
package com.melnovio.wifi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed-test dial: a 270° track from the lower left, clockwise to the lower right, filled up to
 * the completed degree.
 */
public class ClockView extends View {
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 135° is lower left and 135 + 270 =
     * 405° ends at lower right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mCompleteDegree;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#33FFFFFF"));
        // Copies style and stroke width from the track paint; the colour is set after the copy,
        // since the copy would overwrite it.
        mDonePaint.set(mTrackPaint);
        mDonePaint.setColor(Color.parseColor("#FFC107"));
    }

    /** Degrees of the track to fill, cut to 0..270. */
    public void setCompleteDegree(float completeDegree) {
        // Values are clamped: 300 becomes 270 (full track) and -5 becomes 0 (empty).
        mCompleteDegree = Math.max(0, Math.min(SWEEP, completeDegree));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view; at density 2 that is 16 px per side.
        float inset = mTrackPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, START_ANGLE, SWEEP, false, mTrackPaint);
        canvas.drawArc(mOval, START_ANGLE, mCompleteDegree, false, mDonePaint);
    }
}
