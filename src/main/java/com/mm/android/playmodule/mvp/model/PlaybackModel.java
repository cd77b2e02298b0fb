/*
 * The download, the backup right check and the wait for a download's end each take a Handler to
 * report to; setDownloading sets the download flag directly.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.helper.WindowInfo;

/** The data a playback screen needs besides the devices and channels: its recordings downloaded and the device's backup right. */
public interface PlaybackModel extends PlayDataSource {
    void downloadByTime(WindowInfo playInfo, int type, NET_TIME startTime, NET_TIME stopTime, String filePath, Handler handler);

    void checkBackupAuth(WindowInfo windowInfo, Handler handler);

    void waitDownloadStop(Handler handler);

    void setDownloading(boolean downloading);
}
