package com.mm.android.mobilecommon.widget.combinebitmap.b;

import android.graphics.Bitmap;

/**
 * Told the combined picture once it is made, with the id it was made for.
 */
public interface b {
    void a(int id, Bitmap bitmap);
}
