package com.mm.android.mobilecommon.utils;

import android.content.Context;

/**
 * The storage helpers under the common layer's name, with the folders the message screens keep
 * their pictures in.
 */
public class StorageUtils extends com.mm.android.direct.commonmodule.utility.StorageUtils {

    public static String getExternalStorageDir() {
        return getExternalStoragePath();
    }

    /** sdcard/.<last package segment>/pushImage/, where alarm pictures are cached. */
    public static String getPushImageDir(Context context) {
        String packageName = context.getPackageName();
        return "sdcard/" + packageName.substring(packageName.lastIndexOf(".")) + "/pushImage/";
    }

    public static String getPushImagePath(Context context) {
        return getPushImageDir(context);
    }

    /** Where face comparison pictures are kept. */
    public static String getFaceImageDir(Context context) {
        return getExternalStorageDir() + "/snapshot/faceComparision/";
    }
}
