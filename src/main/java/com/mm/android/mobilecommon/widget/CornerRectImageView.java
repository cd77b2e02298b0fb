/*
 * Clips the canvas to a rounded rectangle with a 4dp radius covering the whole view before the
 * normal draw, so the picture takes the rounded outline.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A picture drawn with rounded corners.
 */
public class CornerRectImageView extends ImageView {

    private final Path clip = new Path();
    private final float radius;

    public CornerRectImageView(Context context) {
        this(context, null);
    }

    public CornerRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the current size; reset drops the
        // previous rectangle.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this draw, so it does not carry over to later drawing
        // on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
