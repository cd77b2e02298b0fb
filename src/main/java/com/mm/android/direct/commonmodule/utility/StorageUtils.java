/*
 * Helpers for the external storage root: mount state, free space computed as available blocks
 * times block size, and time-stamped file names and picture directories.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean hasEnoughStorage() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long availableSize = availableBlocks * blockSize;
        // Strictly more than 31457280 bytes (30 MiB) counts as enough.
        return availableSize > 31457280L;
    }

    public static long getAvailableStorageSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        // The product is in bytes; both values come from StatFs at call time.
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String[] buildRecordFileNames(String prefix) {
        // The stamp has one-second resolution, so both names in the pair share it and calls within
        // the same second repeat the same names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date());
        String videoFileName = prefix + date + ".dav";
        String snapFileName = prefix + date + ".jpg";
        return new String[]{videoFileName, snapFileName};
    }

    public static String[] buildMp4FileNames(String prefix) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date());
        // Same as buildRecordFileNames except the video name ends in .mp4 instead of .dav.
        String videoFileName = prefix + date + ".mp4";
        String snapFileName = prefix + date + ".jpg";
        return new String[]{videoFileName, snapFileName};
    }

    public static String getExternalStorageDir() {
        return getExternalStoragePath();
    }

    /** sdcard/.<last package segment>/pushImage/, where alarm pictures are cached. */
    public static String getPushImageDir(Context context) {
        String packageName = context.getPackageName();
        // lastIndexOf keeps the dot, so package a.b.app gives "sdcard/.app/pushImage/", a relative
        // path; a package name with no dot makes substring(-1) throw.
        return "sdcard/" + packageName.substring(packageName.lastIndexOf(".")) + "/pushImage/";
    }

    public static String getPushImagePath(Context context) {
        return getPushImageDir(context);
    }

    /** Where face comparison pictures are kept. */
    public static String getFaceImageDir(Context context) {
        // Built from the external storage path alone; the context is not used.
        return getExternalStorageDir() + "/snapshot/faceComparision/";
    }
}
