/*
 * Callback that Builder.build calls synchronously with the finished bitmap and the id set on the
 * builder.
 */
package com.mm.android.mobilecommon.widget.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Told the combined picture once it is made, with the id it was made for.
 */
public interface OnCombineListener {
    void onCombined(int id, Bitmap bitmap);
}
