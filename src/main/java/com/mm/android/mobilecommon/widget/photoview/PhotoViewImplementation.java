/*
 * The zoom operations a double-tap listener needs, so it can drive any view that keeps a scale
 * between a minimum and a maximum.
 */
package com.mm.android.mobilecommon.widget.photoview;

/**
 * The zoom of a photo view.
 */
public interface PhotoViewImplementation {

    float getScale();

    float getMinimumScale();

    float getMaximumScale();

    /** Zooms to the scale around the point (in view coordinates). */
    void setScale(float scale, float focalX, float focalY);
}
