/*
 * Starts picture playback by running the blocking downloader on a fresh thread, so the call
 * returns at once.
 */
package com.mm.android.playmodule.mvp.model;

import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.playback.download.RecordFileDownloader;
import com.mm.db.Device;

/** Picture playback's model: the downloader blocks, so it runs on its own thread. */
public class PlaybackPictureDataModel extends PlayDataModel implements PlaybackPictureModel {
    @Override
    public void startPlayback(final RecordFileDownloader downloader, final Device device, final int channelNo, final NET_TIME startTime, final NET_TIME endTime) {
        // Each call starts its own thread and nothing keeps track of it, so two calls run two
        // downloads at once; whatever the downloader does inside startPlayback runs off the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloader.startPlayback(device, channelNo, startTime, endTime);
            }
        }, "record-pictures").start();
    }
}
