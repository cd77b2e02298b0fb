/*
 * A single shared instance holds a concurrent map from download handle to file name. Callers fill
 * the map, and invoke drops an entry when the SDK reports a downloaded size of -1.
 */
package com.mm.android.playmodule.dipatcher;

import com.company.NetSDK.CB_fDownLoadPosCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hears the progress of the recordings a playback downloads to the phone; each download's file
 * name is kept by its handle until the download ends.
 */
public class DownloadCallback implements CB_fDownLoadPosCallBack {
    private static final DownloadCallback INSTANCE = new DownloadCallback();
    private final Map<Long, String> fileNameMap = new ConcurrentHashMap<>();

    public static DownloadCallback getInstance() {
        return INSTANCE;
    }

    public Map<Long, String> getFileNameMap() {
        return fileNameMap;
    }

    @Override
    public void invoke(long downloadHandle, int nTotalSize, int nDownLoadSize) {
        // Only -1 removes the entry; any other progress value leaves the map unchanged.
        if (nDownLoadSize == -1) {
            fileNameMap.remove(downloadHandle);
        }
    }
}
