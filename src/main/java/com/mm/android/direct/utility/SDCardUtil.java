/*
 * Builds paths under the external storage root. Nothing is cached, so each call reads the root
 * again.
 */
package com.mm.android.direct.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Paths on the external storage where snapshots and pushed pictures are kept. */
public class SDCardUtil {

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** The folder for face pictures that come with push messages, made if missing. */
    public static String getFacePicturePath(Context context) {
        File dir = new File(getSDCardPath() + "/snapshot/faceComparision/");
        // Also creates the snapshot folder if needed. The boolean result is not checked, so the
        // path is returned either way.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getPath() + "/";
    }
}
