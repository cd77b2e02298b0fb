/*
 * Only the enum is defined; zoom, focus and iris each have an in and an out value.
 */
package com.mm.android.playmodule.dipatcher;

/** The PTZ operations a preview window sends to its camera. */
public class PTZDispatcher {
    public enum PtzOperationType {
        up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomin, zoomout, focusin, focusout, irisin, irisout
    }
}
