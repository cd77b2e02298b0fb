/*
 * States live in one SparseBooleanArray whose positions, in key order, are the regions from left
 * to right; setStates and getStates copy it, so callers never share the view's array. onDraw fans
 * the regions over the upper half circle centred on the bottom edge, and onTouchEvent maps a tap's
 * angle back to a position, flips it and hands a copy to the listener.
 */
package com.mm.android.devicemodule.devicemanager_base.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PIR detection area of a door station seen from above: a half ring split into equal regions
 * (left to right), each on or off; a tap switches the region under it. The ring's radius is the
 * detection range in percent.
 */
public class MotionAreaRingView extends View {

    public interface Listener {
        void onStatesChanged(SparseBooleanArray states);
    }

    private static final int COLOR_ON = Color.rgb(58, 123, 213);
    private static final int COLOR_OFF = Color.rgb(204, 204, 204);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private SparseBooleanArray states = new SparseBooleanArray();
    private int radiusPercent = 100;
    private Listener listener;

    public MotionAreaRingView(Context context) {
        super(context);
    }

    public MotionAreaRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStates(SparseBooleanArray states) {
        this.states = states.clone();
        invalidate();
    }

    public SparseBooleanArray getStates() {
        return states.clone();
    }

    /** The range the device reported, in percent. */
    public void setRadius(int percent) {
        updateProgress(percent);
    }

    /** The range being chosen, in percent; the regions are drawn out to it. */
    public void updateProgress(int percent) {
        // Values outside 0..100 are clamped, so 150 becomes 100 and -5 becomes 0.
        radiusPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    private float outerRadius() {
        // The largest radius that fits: half the width, or the full height, since the centre sits
        // on the bottom edge.
        return Math.min(getWidth() / 2f, getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = states.size();
        // With no regions there is nothing to draw and taps are ignored.
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight();
        // Drawn at no less than 10 percent so a zero range still shows; width 400, height 300 and
        // 50 percent give r = 100.
        float r = outerRadius() * Math.max(radiusPercent, 10) / 100f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float sweep = 180f / count;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            paint.setColor(states.valueAt(i) ? COLOR_ON : COLOR_OFF);
            // Angles start at 180 (left) and run clockwise over the top; with 4 regions each spans
            // 45 degrees, drawn as 43 so a 2 degree gap separates neighbours.
            canvas.drawArc(oval, 180f + i * sweep, sweep - 2f, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || states.size() == 0) {
            // Returning true for every event, including DOWN, keeps the gesture coming so
            // ACTION_UP arrives; only the UP toggles a region.
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() - event.getY();
        // Taps below the bottom edge or outside the full-range circle are ignored, even when the
        // drawn ring is smaller.
        if (dy < 0 || Math.hypot(dx, dy) > outerRadius()) {
            return true;
        }
        // 0 at the left, 180 at the right: dx = -100 and dy = 50 give atan2 of 153.4 degrees, so
        // 26.6, which with 4 regions of 45 degrees falls in region 0.
        double angleFromLeft = 180 - Math.toDegrees(Math.atan2(dy, dx));
        // The clamp keeps a tap at exactly 180 degrees inside the last region.
        int region = Math.min(states.size() - 1, (int) (angleFromLeft / (180.0 / states.size())));
        int key = states.keyAt(region);
        // region is a position; the key at that position is what gets written, so the keys
        // themselves stay unchanged.
        states.put(key, !states.valueAt(region));
        invalidate();
        if (listener != null) {
            listener.onStatesChanged(states.clone());
        }
        return true;
    }
}
