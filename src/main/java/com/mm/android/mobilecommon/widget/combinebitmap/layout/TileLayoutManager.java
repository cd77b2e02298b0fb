/*
 * Draws up to four pictures into one square ARGB_8888 bitmap that is first filled with the gap
 * colour. A single picture is inset by the gap on every side; otherwise each picture takes one
 * cell of a 2x2 grid in reading order.
 */
package com.mm.android.mobilecommon.widget.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Lays up to four pictures out as tiles: one fills the square, two or more share a 2x2 grid,
 * with the gap between them.
 */
public class TileLayoutManager {

    public Bitmap combine(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        // Pictures past the fourth are ignored; with an empty array only the gap colour is drawn.
        int count = Math.min(bitmaps.length, 4);
        if (count == 1) {
            draw(canvas, bitmaps[0], new Rect(gap, gap, size - gap, size - gap));
            return result;
        }
        // Example: size 200 and gap 4 give a cell of (200 - 12) / 2 = 94, so the fourth tile spans
        // 102 to 196 on both axes. Two pictures fill only the top row, and three leave the
        // bottom-right cell empty.
        int cell = (size - 3 * gap) / 2;
        for (int i = 0; i < count; i++) {
            int left = gap + (i % 2) * (cell + gap);
            int top = gap + (i / 2) * (cell + gap);
            draw(canvas, bitmaps[i], new Rect(left, top, left + cell, top + cell));
        }
        return result;
    }

    private static void draw(Canvas canvas, Bitmap bitmap, Rect target) {
        // A null entry leaves its cell in the gap colour. A null source rect draws the whole
        // picture stretched to the cell, so its aspect ratio is not kept.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, target, null);
        }
    }
}
