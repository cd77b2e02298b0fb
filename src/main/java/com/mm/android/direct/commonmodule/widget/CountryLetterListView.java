/*
 * Draws the 26 letters in equal cells down the view's height and turns a touch's height back into
 * one of them. onTouchEvent passes each down or move through letterAt, and only when the letter
 * differs from the one held in chosen does it call the listener's scrollToTitle and redraw. onDraw
 * colours the chosen letter, and releasing or cancelling clears chosen so no letter stays lit.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the country list: touching or sliding over a letter asks the listener to
 * scroll to that letter's header.
 */
public class CountryLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void scrollToTitle(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the letter under the finger, or -1 when none is held; comparing
     * against it keeps one slide from reporting the same letter twice.
     */
    private int chosen = -1;

    public CountryLetterListView(Context context) {
        this(context, null);
    }

    public CountryLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        // Twelve sp turned into pixels with the scaled density, so the letters follow the user's
        // font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height / 26, and its baseline sits three quarters down its cell: on a
        // 520 px view the cells are 20 px and B's baseline is at 35.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(40, 110, 220) : Color.DKGRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    /** The letter under a touch at height y, or -1 above or below the index. */
    int letterAt(float y) {
        if (getHeight() <= 0) {
            return -1;
        }
        // Scales y to the letter count: on a 520 px view, y = 130 gives 130 / 520 * 26 = 6.5, cast
        // to 6, which is G; y at or past the height gives 26 or more and so -1.
        int index = (int) (y / getHeight() * LETTERS.length);
        return index >= 0 && index < LETTERS.length ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            invalidate();
            return true;
        }
        int index = letterAt(event.getY());
        // A -1 is skipped, so sliding past the ends keeps the last letter chosen instead of
        // clearing it.
        if (index != chosen && index != -1) {
            chosen = index;
            if (listener != null) {
                listener.scrollToTitle(LETTERS[index]);
            }
            invalidate();
        }
        return true;
    }
}
