/*
 * Feeds every touch first to its own GestureDetector, then to PhotoView's zoom and pan handling.
 * Only a tap the detector confirms as single, not the start of a double tap, reaches the listener.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.widget.photoview.PhotoView;

/**
 * A zoomable picture that reports a single tap to its listener.
 */
public class GestureImageView extends PhotoView {

    public interface OnGestureClickListener {
        void onClick(View view);
    }

    private OnGestureClickListener listener;
    private final GestureDetector tapDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(GestureImageView.this);
                }
                // The tap is reported handled whether or not a listener is set.
                return true;
            }
        });
    }

    public void setOnGestureClickListener(OnGestureClickListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both handlers see every event, so zoom gestures keep working while taps are detected.
        tapDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of each gesture whatever PhotoView
        // returned.
        return true;
    }
}
