/*
 * Builds and parses the names of recorded media files under the app's media root.
 * createMediaFileNames makes matching video and snapshot paths and creates their parent
 * directories. The relative-path helpers strip the media root and cut a name down to its tag
 * field.
 */
package com.mm.android.direct.cloud.storage.util;

import android.os.Environment;

import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MediaFileUtils {

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    public static final String downloadTmpDir = externalStoragePath + "/LorreNoDownloadTmp/";

    public static String[] createMediaFileNames(String devSN, String channelNO, long beginTime) {
        String[] fileName = new String[2];
        Date beginDate = new Date(beginTime);

        Date nowDate = new Date(beginTime);
        SimpleDateFormat beginDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat nowFormat = new SimpleDateFormat("MMddHHmmss");

        // Date.getYear counts years since 1900, so this value is 1 when that count is 115 and
        // rises by one each year, padded to two digits.
        String year = String.format("%02d", beginDate.getYear() - 115 + 1);
        // The name has five underscore-separated fields: start time to the millisecond, serial,
        // channel, a literal 0, and the channel followed by the year and the month-to-second time.
        // extractFileTag later keeps the fifth field.
        String suffixFilename = ProviderLocator.getAppProvider().getMediaRootPath() + beginDateFormat.format(beginDate) + "_" + devSN + "_" + channelNO + "_0_" + channelNO + year + nowFormat.format(nowDate);

        fileName[0] = suffixFilename + ".mp4";
        fileName[1] = suffixFilename + ".jpg";

        mkdirsRecursive(null, fileName[0]);
        mkdirsRecursive(null, fileName[1]);
        return fileName;
    }


    /**
     * Creates the directories on path one level per recursive call, after dropping a leading
     * slash. The part after the last slash counts as a file name and is not created, so
     * "a/b/c.mp4" makes a, then a/b. Returns false only when the first segment has no slash or its
     * mkdir fails; the results of deeper calls are ignored.
     */
    public static boolean mkdirsRecursive(File savePath, String path) {
        int position = path.indexOf("/");
        if (position == -1)
            return false;
        if (position == 0) {
            path = path.substring(position + 1, path.length());
            position = path.indexOf("/");
        }

        String trandPath = path.substring(0, position);
        File curSavePath = null;
        if (savePath == null) {
            curSavePath = new File(trandPath);
        } else {
            curSavePath = new File(savePath.getPath() + "/" + trandPath);
        }

        if (!curSavePath.exists()) {
            if (!curSavePath.mkdir())
                return false;
        }

        if (position < path.length() - 1)
            mkdirsRecursive(curSavePath, path.substring(position + 1, path.length()));
        return true;
    }


    /**
     * Assumes absPath starts with the media root and strips that many characters before extracting
     * the tag.
     */
    public static String toRelativePath(String absPath) {
        return MediaFileUtils.extractFileTag(absPath.substring(ProviderLocator.getAppProvider().getMediaRootPath().length()));
    }

    public static ArrayList<String> toRelativePaths(ArrayList<String> absPaths) {

        ArrayList<String> relativePaths = new ArrayList<String>();
        for (String absPath : absPaths) {
            relativePaths.add(MediaFileUtils.toRelativePath(absPath));

        }
        return relativePaths;
    }


    public static ArrayList<String> listRelativePaths(String absolutePath, String suffixName) {

        ArrayList<String> absolutePaths = new ArrayList<String>();
        FileUtils.findFiles(absolutePath, absolutePaths, suffixName);
        return MediaFileUtils.toRelativePaths(absolutePaths);
    }

    /**
     * Removes ".mp4", then joins the fields from the fifth one on with underscores. For example,
     * "T_SN_1_0_X.mp4" gives "X", and a name with fewer than five fields gives "".
     */
    public static String extractFileTag(String fileName) {
        fileName = fileName.replace(".mp4", "");
        String[] sArray = fileName.split("_");
        StringBuffer fileTag = new StringBuffer();
        for (int i = 4; i < sArray.length; i++) {
            fileTag.append(sArray[i] + "_");
        }
        int index = fileTag.length() > 0 ? fileTag.length() - 1 : 0;
        return fileTag.length() > 0 ? fileTag.substring(0, index) : "";
    }

}
