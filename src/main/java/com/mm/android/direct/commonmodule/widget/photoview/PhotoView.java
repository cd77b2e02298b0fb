/*
 * The shared zoomable picture that also takes the local PhotoViewImplementation interface, so it
 * can be handed to the local DoubleTapListener; both constructors only forward.
 */
package com.mm.android.direct.commonmodule.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture under the name the local file screens use.
 */
public class PhotoView extends com.mm.android.mobilecommon.widget.photoview.PhotoView implements PhotoViewImplementation {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
