/*
 * Adds one call to the shared data source: starting the downloader for a device's channel over a
 * time span.
 */
package com.mm.android.playmodule.mvp.model;

import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.playback.download.RecordFileDownloader;
import com.mm.db.Device;

/** The data picture playback needs: the devices and channels, and the downloader started. */
public interface PlaybackPictureModel extends PlayDataSource {
    void startPlayback(RecordFileDownloader downloader, Device device, int channelNo, NET_TIME startTime, NET_TIME endTime);
}
