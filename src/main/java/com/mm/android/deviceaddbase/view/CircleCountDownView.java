/*
 * Draws a ring whose arc shrinks from full to nothing as the seconds pass, with the number of
 * seconds left in its centre. start posts a runnable on the view that, each second, lowers the
 * count, redraws and tells the listener, until the count reaches zero. stop, or detaching the
 * view, removes the runnable.
 */
package com.mm.android.deviceaddbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties in the time a step may take, with the seconds left in its middle; the
 * listener hears each second and the end.
 */
public class CircleCountDownView extends View {

    public interface CountDownListener {
        void onCountDownFinished();

        void onCountDownTick();
    }

    /** The seconds a count down lasts. */
    private static final int SECONDS = 60;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private CountDownListener listener;
    private int secondsLeft = SECONDS;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before the listener hears the tick, so the listener sees the new
            // value. After 60 ticks the count is 0, and the finish is reported instead of another
            // post.
            secondsLeft--;
            invalidate();
            if (listener != null) {
                listener.onCountDownTick();
            }
            if (secondsLeft <= 0) {
                running = false;
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8);
        ringPaint.setColor(Color.rgb(0x2e, 0x7d, 0xd2));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** Starts again from the full time. */
    public void start() {
        // Stopping first removes any pending tick, so calling start twice never runs two tick
        // chains.
        stop();
        secondsLeft = SECONDS;
        running = true;
        invalidate();
        postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is taken off so the stroke stays inside the view: a 200 by 300 view
        // with a stroke of 8 gets a 192 square at left 4, top 54.
        float size = Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        ring.set(left, top, left + size, top + size);
        // The arc starts at the top and sweeps clockwise over the share of time left: 45 of 60
        // seconds gives 270 degrees.
        canvas.drawArc(ring, -90, 360f * secondsLeft / SECONDS, false, ringPaint);
        // Subtracting half of ascent plus descent puts the text's vertical middle on the view's
        // centre.
        canvas.drawText(String.valueOf(secondsLeft), getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
