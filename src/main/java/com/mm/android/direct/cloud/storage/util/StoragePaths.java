/*
 * Builds the per-user thumbnail directory under a fixed app folder on external storage, such as
 * <storage>/easy4ip/<userId>/thumb/ with a trailing separator. The root is computed once when the
 * class loads, and the user id is read on every call.
 */
package com.mm.android.direct.cloud.storage.util;

import android.os.Environment;

import com.mm.android.account.ProviderLocator;

import java.io.File;

public class StoragePaths {
    private static String appDirName = "easy4ip";
    private static String[] subDirNames = {"snapshot", "video", "mp4", "thumb", "facedetection", "cache"};
    private static final String rootDir = Environment.getExternalStorageDirectory() + File.separator + appDirName + File.separator;

    public static String getThumbDir() {
        String userID = String.valueOf(ProviderLocator.getAccountProvider().getUserId());
        return rootDir + userID + File.separator + subDirNames[3] + File.separator;
    }
}
