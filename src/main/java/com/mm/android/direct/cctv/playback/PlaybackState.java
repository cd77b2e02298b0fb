/*
 * Mutable holder for playback progress, the found record files, a date and a speed. Progress
 * starts at 0 and speed at 1.0. The setters store exactly what they are given, so the record file
 * list is shared with the caller rather than copied.
 */
package com.mm.android.direct.cctv.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackState {
    private float progress = 0.0F;
    private List<NET_RECORDFILE_INFO> recordFiles;
    private Date date;
    private int zoomLevel = 1;
    private float speed = 1.0F;

    public PlaybackState() {
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public List<NET_RECORDFILE_INFO> getRecordFiles() {
        return this.recordFiles;
    }

    public void setRecordFiles(List<NET_RECORDFILE_INFO> recordFiles) {
        this.recordFiles = recordFiles;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
