/*
 * Draws a schedule as rows in the map's insertion order. Each row shows its key as a label, a thin
 * 24 hour line and a bar for each period, and the height is split evenly between the rows.
 * setTimes replaces the data and redraws.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.direct.cctv.remoteconfig.model.TimePeriod;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A week's schedule: one row a day, named by its key, with the day's periods drawn as bars on a
 * 24 hour line.
 */
public class DetectView extends View {
    /**
     * Seconds in a day, used to scale a time of day onto the line's width.
     */
    private static final int DAY_SECONDS = 24 * 3600;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint periodPaint = new Paint();
    private LinkedHashMap<String, List<TimePeriod>> times = new LinkedHashMap<>();

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        linePaint.setColor(Color.LTGRAY);
        periodPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setTimes(LinkedHashMap<String, List<TimePeriod>> times) {
        this.times = times;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // null or an empty map draws nothing.
        if (times == null || times.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / times.size();
        // The label column is as wide as four digits of the label text.
        float labelWidth = textPaint.measureText("0000");
        float lineWidth = getWidth() - labelWidth - getPaddingRight();
        float top = 0;
        for (Map.Entry<String, List<TimePeriod>> day : times.entrySet()) {
            float middle = top + rowHeight / 2;
            // The text baseline sits a third of the text size below the row's middle, which
            // roughly centres the label vertically.
            canvas.drawText(day.getKey(), 0, middle + textPaint.getTextSize() / 3, textPaint);
            canvas.drawRect(labelWidth, middle - 1, labelWidth + lineWidth, middle + 1, linePaint);
            for (TimePeriod period : day.getValue()) {
                // With width 400, label 40 and no padding, the line is 360 wide; a period from
                // 06:00 (21600 s) to 12:00 (43200 s) is drawn from x 130 to x 220.
                float start = labelWidth + lineWidth * period.getBegin().toSeconds() / DAY_SECONDS;
                float end = labelWidth + lineWidth * period.getEnd().toSeconds() / DAY_SECONDS;
                // Each bar is half a row tall and centred on the 2 pixel line.
                canvas.drawRect(start, middle - rowHeight / 4, end, middle + rowHeight / 4, periodPaint);
            }
            top += rowHeight;
        }
    }
}
