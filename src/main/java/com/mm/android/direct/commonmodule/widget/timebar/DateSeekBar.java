/*
 * Maps seconds after the start date onto the view's padded width: xOf turns seconds into x, and
 * progressAt turns a touch's x back into seconds. Both go through getMax, a day divided by scale.
 * onDraw paints a grey track, the clip rects, an orange cut overlay and a red 2 px play line from
 * the fields the setters write. onTouchEvent moves progress with the finger and reports the down,
 * each move and the release to the listener. setCanTouch(false) or disabling the view stops touch
 * handling.
 */
package com.mm.android.direct.commonmodule.widget.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The playback time bar of one window: a day from the start date, shown scale times enlarged, with
 * the recorded spans (clip rects, in seconds from the start) in the fill colour, the span being
 * cut, and the play position. Progress is in seconds from the start date. Dragging tells the
 * listener; on release it hands over the time chosen in epoch seconds. The width of the last bar
 * laid out is kept in timeBarWidth, which the play speed is figured from.
 */
public class DateSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(DateSeekBar seekBar, float progress, float max);

        void onStartTrackingTouch(DateSeekBar seekBar, float progress, float max);

        void onStopTrackingTouch(DateSeekBar seekBar, long progressTime, int stateType);

        void onSpeedChanged(DateSeekBar seekBar, float speed);
    }

    /**
     * 86,400 seconds; getMax divides it by scale.
     */
    private static final float DAY_SECONDS = 24 * 3600f;

    /**
     * Static, so every bar shares it and the last one resized overwrites it.
     */
    public static int timeBarWidth;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    private List<ClipRect> clipRects = new ArrayList<ClipRect>();
    private Date startDate = new Date();
    private int winIndex;
    private float scale = 1f;
    private float progress;
    /**
     * -1 means unset. With cutStart set and cutStop still -1, the overlay runs from cutStart to
     * the current progress, so it grows as playback moves.
     */
    private float cutStart = -1;
    private float cutStop = -1;
    private int fillColor = Color.rgb(40, 110, 220);
    private boolean canTouch = true;

    public DateSeekBar(Context context) {
        super(context);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate == null ? new Date() : startDate;
        invalidate();
    }

    public void setClipRects(List<ClipRect> clipRects) {
        this.clipRects = clipRects == null ? new ArrayList<ClipRect>() : clipRects;
        invalidate();
    }

    /** How many times the day is enlarged; the bar then shows a day / scale. */
    public void setScale(float scale) {
        // Zero or a negative scale falls back to 1, which also keeps getMax from dividing by zero.
        this.scale = scale <= 0 ? 1f : scale;
        invalidate();
    }

    /** The colour of the recorded spans (it differs by record type). */
    public void setFillColoe(int color) {
        this.fillColor = color;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public float getMax() {
        return DAY_SECONDS / scale;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..getMax(): at scale 2, a progress of 50,000 becomes 43,200.
        this.progress = Math.max(0, Math.min(getMax(), progress));
        invalidate();
    }

    /** The time at a progress. */
    public Date getDate(float progress) {
        // Progress is in seconds, so it is multiplied by 1000 for milliseconds; any part below a
        // millisecond is dropped.
        return new Date(startDate.getTime() + (long) (progress * 1000));
    }

    public void setCutStartProgress(float progress) {
        cutStart = progress;
        // A new start drops any earlier end, so the overlay follows progress again until
        // setCutStopProgress.
        cutStop = -1;
        invalidate();
    }

    public void setCutStopProgress(float progress) {
        cutStop = progress;
        invalidate();
    }

    public void clearCut() {
        cutStart = -1;
        cutStop = -1;
        invalidate();
    }

    /** Back to an empty bar at the start. */
    public void reset() {
        progress = 0;
        // A new empty list replaces the field, so the list given to setClipRects is left
        // untouched.
        clipRects = new ArrayList<ClipRect>();
        clearCut();
    }

    private float xOf(float seconds) {
        // A linear map from seconds to x: with max 86,400, a 10 px left padding and a 1000 px bar,
        // 43,200 s lands at 10 + 0.5 * 1000 = 510.
        return getPaddingLeft() + seconds / getMax() * barWidth();
    }

    private float barWidth() {
        // At least 1, so xOf and progressAt never divide by zero before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float progressAt(float x) {
        // The inverse of xOf, clamped so touches on the padding or outside the view give 0 or the
        // max; x = 510 in the example above gives back 43,200.
        return Math.max(0, Math.min(getMax(), (x - getPaddingLeft()) / barWidth() * getMax()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed from the new width less padding on every size change of any bar.
        timeBarWidth = w - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track and clips fill the middle third of the height, while the cut and the play line
        // span the full height.
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2 / 3f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, paint);
        paint.setColor(fillColor);
        for (ClipRect clip : clipRects) {
            canvas.drawRect(xOf(clip.start), top, xOf(clip.end), bottom, paint);
        }
        if (cutStart >= 0) {
            paint.setColor(Color.argb(120, 255, 160, 0));
            // Semi-transparent orange, so the clips stay visible under the cut.
            canvas.drawRect(xOf(cutStart), 0, xOf(cutStop >= 0 ? cutStop : progress), getHeight(), paint);
        }
        paint.setColor(Color.RED);
        float x = xOf(progress);
        canvas.drawRect(x - 1, 0, x + 1, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch || !isEnabled()) {
            // Returning false for the down means the rest of that gesture is not delivered here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    // The listener hears the progress from before the jump to the touched point.
                    listener.onStartTrackingTouch(this, progress, getMax());
                }
                setProgress(progressAt(event.getX()));
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX()));
                if (listener != null) {
                    listener.onProgressChanged(this, progress, getMax());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    // Epoch seconds: the start's milliseconds / 1000 plus the whole seconds of
                    // progress. A start of 1,000,000,000,000 ms and progress 90.7 give
                    // 1,000,000,090. stateType is always 0 here.
                    listener.onStopTrackingTouch(this, startDate.getTime() / 1000 + (long) progress, 0);
                }
                break;
            default:
                break;
        }
        // Every action is consumed, so after the down the moves and the release keep arriving.
        return true;
    }
}
