/*
 * An ImageView whose touches go first to a GestureDetector. The detector's double-tap listener, by
 * default a PhotoViewDoubleTapListener on this view, calls setScale through the
 * PhotoViewImplementation interface. The scale is kept in a field clamped to 1..3. At 1 the view
 * returns to FIT_CENTER; above 1 it builds a matrix that fits the picture as FIT_CENTER would,
 * then zooms it around the tap point.
 */
package com.mm.android.mobilecommon.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture that fits the view and zooms by a double tap (through the listener given to it),
 * from 1x up to 3x.
 */
public class PhotoView extends ImageView implements PhotoViewImplementation {

    private static final float MAX_SCALE = 3f;

    private final GestureDetector detector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming every down makes the detector return true on each ACTION_DOWN, so the
                // view keeps receiving the rest of the gesture and can see the second tap.
                return true;
            }
        });
        detector.setOnDoubleTapListener(new PhotoViewDoubleTapListener(this));
    }

    public PhotoViewImplementation getIPhotoViewImplementation() {
        return this;
    }

    /**
     * Replaces the default zoom listener, so a caller that sets its own loses double-tap zoom
     * unless it calls setScale itself.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super sees only the events the detector left unhandled.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public float getMinimumScale() {
        return 1f;
    }

    @Override
    public float getMaximumScale() {
        return MAX_SCALE;
    }

    @Override
    public void setScale(float scale, float focalX, float focalY) {
        // Out-of-range values are clamped: 5 becomes 3 and 0.5 becomes 1.
        this.scale = Math.max(getMinimumScale(), Math.min(MAX_SCALE, scale));
        if (this.scale == 1f) {
            // At exactly 1 the matrix is dropped and the standard fit takes over again.
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix matrix = new Matrix();
        // Without a drawable, or before the view has a size, the matrix holds only the zoom and no
        // fit.
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            // Fit factor as FIT_CENTER would choose it. A 1000x500 view and a 200x200 picture give
            // min(5, 2.5) = 2.5, so the picture is drawn at 500x500 and shifted 250 px right to
            // centre it.
            float fit = Math.min(getWidth() / (float) getDrawable().getIntrinsicWidth(),
                    getHeight() / (float) getDrawable().getIntrinsicHeight());
            matrix.setScale(fit, fit);
            matrix.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fit) / 2f,
                    (getHeight() - getDrawable().getIntrinsicHeight() * fit) / 2f);
        }
        // The zoom is applied after the fit and around the focal point, so the point under the
        // finger stays where it is.
        matrix.postScale(this.scale, this.scale, focalX, focalY);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
