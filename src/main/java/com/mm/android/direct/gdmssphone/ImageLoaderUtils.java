/*
 * Wraps the shared ImageLoader so that callers can pass either a bare file path or a full URI.
 */
package com.mm.android.direct.gdmssphone;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a local picture file through the image loader.
 */
public class ImageLoaderUtils {

    /** A plain path is taken as a local file; a path with a scheme is given as it is. */
    public static void displayImage(ImageView view, String path, DisplayImageOptions options) {
        String uri = path != null && !path.contains("://") ? "file://" + path : path;
        ImageLoader.getInstance().displayImage(uri, view, options);
    }
}
