/*
 * Caches each loaded bitmap by name, and retries failed loads on every call.
 */
package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player's common image pool (not served anywhere): each picture is loaded once
 * the way CommonUtils loads it (file, then assets) and kept by its name.
 */
public class ImagePool {
    private static final ImagePool INSTANCE = new ImagePool();
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();

    public static ImagePool getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap loadBitmap(Context context, String name) {
        Bitmap bitmap = mBitmaps.get(name);
        if (bitmap == null) {
            bitmap = CommonUtils.tryLoadBitmap(context, name);
            if (bitmap != null) {
                mBitmaps.put(name, bitmap);
            }
        }
        return bitmap;
    }
}
