/*
 * Keeps the area as a grid of bytes, one per cell, each 0 or 1, and edits it from touches. A cell
 * changes as soon as the finger enters it. The listener hears of edits only when a stroke ends, or
 * when the area is reversed or cleared. The grid is 0 x 0 until setGridSize gives it a size; until
 * then touches are declined and nothing is drawn. The view's width and height are split evenly
 * among the cells, both for hit testing and for drawing.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The motion detection area drawn over the video as a grid of rows x columns cells: a finger
 * dragged over the grid adds the cells it crosses (mode 0) or removes them (mode 1). When a
 * stroke ends, the listener gets the area, a cell set to 1 being part of it.
 */
public class NewMotionAreaView extends View {

    public interface OnMotionAreaChangedListener {
        void onAreasChanged(byte[][] areas);
    }

    public static final int MODE_DRAW = 0;
    public static final int MODE_ERASE = 1;

    /**
     * Always rectangular, since setGridSize makes every row the same length. The touch code relies
     * on this when it takes the column count from row 0.
     */
    protected byte[][] areas = new byte[0][0];
    protected int mode = MODE_DRAW;
    private boolean draggingAnimation = true;
    private OnMotionAreaChangedListener listener;
    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * Holds the last cell changed during the current stroke, or -1 when no stroke is under way. It
     * stops the same cell from being rewritten and redrawn on every move event inside it.
     */
    private int lastRow = -1;
    private int lastCol = -1;

    public NewMotionAreaView(Context context) {
        this(context, null);
    }

    public NewMotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.argb(110, 229, 57, 53));
        linePaint.setColor(Color.argb(160, 255, 255, 255));
        linePaint.setStrokeWidth(1);
    }

    /**
     * Replaces the area with an all-zero grid of the new size. The old cells are lost and the
     * listener is not told.
     */
    public void setGridSize(int rows, int cols) {
        areas = new byte[rows][cols];
        invalidate();
    }

    /**
     * Copies only where the two grids overlap and turns any nonzero byte into 1. For example, a 2
     * x 3 input on a 4 x 4 grid sets the top-left 2 x 3 cells and leaves the rest as they were.
     * The listener is not called.
     */
    public void setAreas(byte[][] newAreas) {
        for (int r = 0; r < areas.length && r < newAreas.length; r++) {
            for (int c = 0; c < areas[r].length && c < newAreas[r].length; c++) {
                areas[r][c] = newAreas[r][c] != 0 ? (byte) 1 : (byte) 0;
            }
        }
        invalidate();
    }

    /** A copy of the area. */
    public byte[][] getAreas() {
        // Each row is cloned as well, so neither the caller nor the listener can change the grid
        // through the result.
        byte[][] copy = new byte[areas.length][];
        for (int r = 0; r < areas.length; r++) {
            copy[r] = areas[r].clone();
        }
        return copy;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Whether a cell lights up while the finger is still on it, or only when the stroke ends. */
    public void setDraggingAnimation(boolean draggingAnimation) {
        this.draggingAnimation = draggingAnimation;
    }

    public void setMotionAreaChangedListener(OnMotionAreaChangedListener listener) {
        this.listener = listener;
    }

    /** Every cell outside the area joins it and every cell inside leaves it. */
    public void reverseAreas() {
        for (byte[] row : areas) {
            for (int c = 0; c < row.length; c++) {
                row[c] = row[c] == 0 ? (byte) 1 : (byte) 0;
            }
        }
        changed();
    }

    public void clearAreas() {
        for (byte[] row : areas) {
            java.util.Arrays.fill(row, (byte) 0);
        }
        changed();
    }

    /**
     * Redraws, then hands the listener a fresh copy of the grid. Every edit that should reach the
     * listener goes through here.
     */
    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onAreasChanged(getAreas());
        }
    }

    /** Whether touches edit the grid; when false they pass to the views below. */
    protected boolean isEditing() {
        return mode == MODE_DRAW || mode == MODE_ERASE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining when not editing lets the touch pass on, for example to the scroll views in
        // drag mode. The size checks keep the divisions below from working on an empty grid or
        // dividing by zero.
        if (!isEditing() || areas.length == 0 || areas[0].length == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Scales the touch position to a cell. With a view 480 pixels high and 18 rows, y = 100
        // gives 100 * 18 / 480 = 3.75, which truncates to row 3.
        int row = (int) (event.getY() * areas.length / getHeight());
        int col = (int) (event.getX() * areas[0].length / getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Points outside the grid are ignored, but the gesture is still kept. A cell is
                // written only the first time the stroke enters it.
                if (row >= 0 && row < areas.length && col >= 0 && col < areas[0].length
                        && (row != lastRow || col != lastCol)) {
                    areas[row][col] = mode == MODE_DRAW ? (byte) 1 : (byte) 0;
                    lastRow = row;
                    lastCol = col;
                    // Without the dragging animation, the cell is set now but shown only when
                    // changed() redraws at the end of the stroke.
                    if (draggingAnimation) {
                        invalidate();
                    }
                }
                // Returning true, also for ACTION_DOWN, keeps the rest of the gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next stroke start in the same cell. A cancelled stroke still
                // reports the cells it already changed.
                lastRow = -1;
                lastCol = -1;
                changed();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (areas.length == 0 || areas[0].length == 0) {
            return;
        }
        // Cell sizes are floats so the cells fill the view exactly. For example, 640 pixels over
        // 22 columns gives about 29.09 each, with no leftover strip.
        float cellH = (float) getHeight() / areas.length;
        float cellW = (float) getWidth() / areas[0].length;
        for (int r = 0; r < areas.length; r++) {
            for (int c = 0; c < areas[r].length; c++) {
                if (areas[r][c] != 0) {
                    canvas.drawRect(c * cellW, r * cellH, (c + 1) * cellW, (r + 1) * cellH, cellPaint);
                }
            }
        }
        // Using <= draws one more line than there are rows, so both outer edges get a line too: 18
        // rows give 19 lines.
        for (int r = 0; r <= areas.length; r++) {
            canvas.drawLine(0, r * cellH, getWidth(), r * cellH, linePaint);
        }
        for (int c = 0; c <= areas[0].length; c++) {
            canvas.drawLine(c * cellW, 0, c * cellW, getHeight(), linePaint);
        }
    }
}
