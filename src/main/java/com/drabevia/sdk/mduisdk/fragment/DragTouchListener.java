/*
 * Lets the user drag a view within a maxWidth by maxHeight area, and reloads the fragment's
 * WebView when the user taps it. ACTION_DOWN records the start point. Each ACTION_MOVE shifts the
 * view by the raw-pointer delta since the last event and clamps it inside the area. ACTION_UP
 * counts as a tap only if the pointer ended within 10 px of the down point on both axes.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    /**
     * Raw screen position at ACTION_DOWN, used only for the tap test on ACTION_UP.
     */
    private int downX;
    private int downY;
    private CommonTaskFragment fragment;
    /**
     * Raw position at the previous event; each move is measured from here, then this is updated.
     */
    private int lastX;
    private int lastY;
    /**
     * Bounds for the view's right and bottom edges, in the same pixels as view.layout.
     */
    private int maxHeight;
    private int maxWidth;

    DragTouchListener(CommonTaskFragment commonTaskFragment, int width, int height) {
        this.fragment = commonTaskFragment;
        this.maxWidth = width;
        this.maxHeight = height;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // The delta since the last event is applied to all four edges, so the view
                    // keeps its size while it moves.
                    int rawX = ((int) motionEvent.getRawX()) - this.lastX;
                    int rawY = ((int) motionEvent.getRawY()) - this.lastY;
                    int left = view.getLeft() + rawX;
                    int top = view.getTop() + rawY;
                    int right = view.getRight() + rawX;
                    int bottom = view.getBottom() + rawY;
                    // The left edge is pinned to 0 and the right edge is set to the width. The
                    // right-edge check then runs on the pinned values, so the right bound wins if
                    // the view is wider than the area.
                    if (left < 0) {
                        right = view.getWidth();
                        left = 0;
                    }
                    if (right > this.maxWidth) {
                        // Example: width 100, maxWidth 1080, proposed left 1000 gives right 1100,
                        // so the view is set to 980..1080.
                        left = this.maxWidth - view.getWidth();
                        right = this.maxWidth;
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = view.getHeight();
                    }
                    if (bottom > this.maxHeight) {
                        top = this.maxHeight - view.getHeight();
                        bottom = this.maxHeight;
                    }
                    // Moves the view by layout directly rather than by translation, so the next
                    // getLeft and getTop read the new position.
                    view.layout(left, top, right, bottom);
                    this.lastX = (int) motionEvent.getRawX();
                    this.lastY = (int) motionEvent.getRawY();
                }
            } else if (Math.abs(motionEvent.getRawX() - this.downX) > 10.0f || Math.abs(motionEvent.getRawY() - this.downY) > 10.0f) {
                Log.e("devtag", ">10");
            } else {
                Log.e("devtag", "reload");
                this.fragment.webView.reload();
            }
        } else {
            this.lastX = (int) motionEvent.getRawX();
            this.lastY = (int) motionEvent.getRawY();
            this.downX = (int) motionEvent.getRawX();
            this.downY = (int) motionEvent.getRawY();
        }
        // Consumes every event, so the view gets no click or long-click of its own.
        return true;
    }
}
