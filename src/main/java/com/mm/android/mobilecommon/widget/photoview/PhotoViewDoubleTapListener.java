/*
 * Toggles zoom on a double tap: any scale below the maximum jumps to the maximum around the tap
 * point, and the maximum goes back to the minimum. Single taps and the events inside a double tap
 * are left unhandled.
 */
package com.mm.android.mobilecommon.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms the photo in to its largest scale around the tap, and back out from there.
 */
public class PhotoViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private final PhotoViewImplementation photoView;

    public PhotoViewDoubleTapListener(PhotoViewImplementation photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (photoView == null) {
            return false;
        }
        // With PhotoView's limits, 1 goes to 3 and 3 goes back to 1; a scale of 2 would also go to
        // 3.
        float target = photoView.getScale() < photoView.getMaximumScale() ? photoView.getMaximumScale() : photoView.getMinimumScale();
        photoView.setScale(target, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
