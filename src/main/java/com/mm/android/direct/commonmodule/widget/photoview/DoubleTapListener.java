/*
 * Hands the photo view it is given to the shared double-tap listener and adds no handling of its
 * own.
 */
package com.mm.android.direct.commonmodule.widget.photoview;

import com.mm.android.mobilecommon.widget.photoview.PhotoViewDoubleTapListener;

/**
 * The double-tap zoom under the name the local file screens use.
 */
public class DoubleTapListener extends PhotoViewDoubleTapListener {

    public DoubleTapListener(PhotoViewImplementation photoView) {
        super(photoView);
    }
}
