/*
 * Draws each cell of a calendar month grid on a canvas: a rounded rectangle inset by a 4 dp
 * padding on every side, a small filled dot toward the upper right, and the day number centred
 * across the cell, drawn with a paint chosen from the day's state.
 */
package com.mm.android.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;

public final class CustomMonthView extends MonthView {

    private int padding;

    private int dotRadius;

    public CustomMonthView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, o);

        // The 4 dp padding is converted to pixels once here and reused for all four sides of each
        // rectangle.
        padding = CommonHelper2.dpToPx(getContext(), 4.0F);
    }

    @Override
    protected void b(int i, int j) {
    }

    @Override
    protected void d() {
        // The dot radius stays at 3 pixels whatever the cell size.
        dotRadius = 3;
        n.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped until both v and w are non-zero.
        if (v == 0 || w == 0)
            return;
        super.onClick(view);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int i, int j, boolean flag) {
        // Selected day: rounded rectangle inset by the padding
        RectF rectF = new RectF(padding + i, padding + j, w + i - padding, v + j
                - padding);
        canvas.drawRoundRect(rectF, 5, 5, o);
        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int i, int j) {
        // Scheme day: small dot in the upper right part of the cell
        canvas.drawCircle(w * 2 / 3 + i, v / 4 + j, dotRadius, n);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean flag,
                            boolean flag1) {
        // The baseline is the cell's top y plus this.x, so every row of the month uses the same
        // offset.
        float baseLine = y + this.x;
        int cx = x + w / 2;
        // With flag1 set the text uses q; otherwise it uses r for today, h for other days of the
        // current month, and the field i for the rest.
        if (flag1)
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, q);
        else
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? r
                            : calendar.isCurrentMonth()?h : i);
    }
}
