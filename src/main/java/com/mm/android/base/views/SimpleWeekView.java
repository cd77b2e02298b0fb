/*
 * Draws each day of a one-row calendar week as circles of one shared radius centred in the cell,
 * plus the day number. d() sets that radius from the cell size, so until it runs the radius is 0
 * and the circles have no size.
 */
package com.mm.android.base.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * Week view that marks the selected day with a blurred circle and scheme days with a stroked circle.
 */
public class SimpleWeekView extends WeekView {

    /**
     * Radius of the marker circles.
     */
    private int circleRadius;

    public SimpleWeekView(Context context) {
        super(context);
        // The software layer lets the blur mask filter added next show on the canvas, because mask
        // filters are not drawn under hardware acceleration on many Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, o);
        o.setMaskFilter(new BlurMaskFilter(25f, BlurMaskFilter.Blur.SOLID));
    }

    @Override
    protected void d() {
        // Integer division makes the radius two fifths of the smaller side, rounded down at the
        // first step: with a smaller side of 57, 57 / 5 = 11 and the radius is 22.
        circleRadius = Math.min(v, w) / 5 * 2;
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x,
                                   boolean hasScheme) {
        canvas.drawCircle(x + w / 2, v / 2, circleRadius, o);
        return false;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + w / 2, v / 2, circleRadius, n);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                     boolean isSelected) {
        // A week has a single row, so the baseline is this.x with no vertical offset, unlike the
        // month view.
        float baselineY = this.x;
        int cx = x + w / 2;

        // Selected days use q; all other days use r for today and h otherwise, so days outside the
        // current month are not drawn differently here.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    q);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? r : h);
        }
    }
}
