/*
 * Entry point for combining pictures: each call to init returns a new Builder tied to the given
 * context, and that Builder holds every setting.
 */
package com.mm.android.mobilecommon.widget.combinebitmap;

import android.content.Context;

import com.mm.android.mobilecommon.widget.combinebitmap.helper.Builder;

/**
 * Combines several pictures into one, e.g. a group's channel thumbnails.
 */
public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }
}
