package com.mm.android.direct.commonmodule.widget.photoview;

/**
 * The photo zoom under the name the local file screens use.
 */
public interface PhotoViewImplementation extends com.mm.android.mobilecommon.widget.photoview.PhotoViewImplementation {
}
