/*
 * A two-state slide switch drawn from three bitmaps: one background per state and a thumb that
 * slides across them. Touch events set currentX, dragging and checked, and onDraw reads these
 * fields to choose a background and place the thumb, clamped inside the background width. On
 * release the thumb snaps to the half the finger is over, and the listener is told only when the
 * state actually flips. The view's size is the normal background bitmap's size.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.R;

public class SlipButton extends View {
    /**
     * Committed state, changed on ACTION_UP or by setSelected and read by onDraw whenever no drag
     * is in progress.
     */
    private boolean checked = false;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is set, onDraw places
     * the thumb by currentX instead of by checked.
     */
    private boolean dragging = false;
    private boolean hasListener = false;
    private Bitmap normalBackground;
    private Bitmap pressedBackground;
    private Bitmap thumb;
    private OnChangedListener listener;
    /**
     * Thumb-sized rectangles at the two ends; only their left edges are used, as the snap
     * positions for the thumb.
     */
    private Rect offRect;
    private Rect onRect;
    private float downX;
    private float currentX;

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        normalBackground = BitmapFactory.decodeResource(getResources(), R.drawable.tab_left_normal);
        pressedBackground = BitmapFactory.decodeResource(getResources(), R.drawable.tab_left_pressed);
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);

        offRect = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
        // The on position sits flush with the right edge: a 100 px background and a 40 px thumb
        // give a left edge of 60.
        onRect = new Rect(pressedBackground.getWidth() - thumb.getWidth(), 0,
                pressedBackground.getWidth(), thumb.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;

        // The left half of the width shows the pressed background and the right half the normal
        // one; with a 100 px background, currentX 49 picks pressed and 50 picks normal.
        if (currentX < normalBackground.getWidth() / 2.0f) {
            canvas.drawBitmap(pressedBackground, matrix, paint);
        } else {
            canvas.drawBitmap(normalBackground, matrix, paint);
        }

        // While dragging, the thumb is centred on the finger, or on the right edge once the finger
        // passes it; the clamp below pulls it back inside.
        if (dragging) {
            if (currentX >= normalBackground.getWidth()) {
                x = normalBackground.getWidth() - thumb.getWidth() / 2;
            } else {
                x = currentX - thumb.getWidth() / 2;
            }

        } else {
            if (checked) {
                x = onRect.left;
                canvas.drawBitmap(normalBackground, matrix, paint);
            } else {
                x = offRect.left;
                canvas.drawBitmap(pressedBackground, matrix, paint);
            }
        }

        // With a 100 px background and a 40 px thumb, a finger at 10 gives -10, clamped to 0, and
        // a finger at 90 gives 70, clamped to 60.
        if (x < 0) {
            x = 0;
        } else if (x > normalBackground.getWidth() - thumb.getWidth()) {
            x = normalBackground.getWidth() - thumb.getWidth();
        }

        canvas.drawBitmap(thumb, x, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogHelper.d("as", "widthMeasureSpec: " + widthMeasureSpec + " heightMeasureSpec: "
                + heightMeasureSpec, null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces whatever super.onMeasure chose, so layout parameters cannot resize the
        // switch.
        setMeasuredDimension(normalBackground.getWidth(), normalBackground.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogHelper.d("as", "w: " + w + " h: " + h + "oldw: " + oldw + "oldh: " + oldh, null);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                dragging = false;
                boolean lastChecked = checked;
                // The snap depends on where the finger is released, not on how far it moved, so a
                // tap on the right half also turns it on.
                if (event.getX() >= (normalBackground.getWidth() / 2.0f)) {
                    currentX = onRect.left;
                    checked = true;
                } else {
                    currentX = offRect.left;
                    checked = false;
                }
                if (hasListener && lastChecked != checked) {
                    listener.onChanged(checked);
                }
                invalidate();
                LogHelper.d("as", "up", null);
                break;
            case MotionEvent.ACTION_DOWN:
                // There is no redraw here; the thumb first follows the finger on the next
                // ACTION_MOVE.
                dragging = true;
                currentX = downX = event.getX();
                LogHelper.d("as", "down", null);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                invalidate();
                LogHelper.d("as", "move", null);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture puts the thumb back on the committed side without calling
                // the listener.
                currentX = checked ? onRect.left : offRect.left;
                invalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                LogHelper.d("as", "1", null);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogHelper.d("as", "2", null);
                break;
            default:

        }
        // Consuming every event keeps the rest of the gesture, including MOVE and UP, coming to
        // this view.
        return true;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean select) {
        // Sets the state directly and never calls the listener, unlike a touch release.
        checked = select;
        invalidate();
    }

    public interface OnChangedListener {
        void onChanged(boolean select);
    }
}
