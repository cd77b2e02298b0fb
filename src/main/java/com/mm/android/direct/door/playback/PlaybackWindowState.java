/*
 * Holds one playback window's timeline data, built in PlaybackController.onRecordFilesQueried and
 * stored as that window's "winCell" flag. It keeps the record list, the midnight of the first
 * record's day, the seconds from that midnight to the first record, and the time bar pixels per
 * second.
 */
package com.mm.android.direct.door.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackWindowState {
	private float timeOffset = 0.0f;
	private List<NET_RECORDFILE_INFO> records;
    private Date startTime;
	private int segmentCount = 1;
	private float speed = 1.0f;

	public float getTimeOffset() {
		return this.timeOffset;
	}

	public void setTimeOffset(float timeOffset) {
		this.timeOffset = timeOffset;
	}

	public List<NET_RECORDFILE_INFO> getRecords() {
		return this.records;
	}

	public void setRecords(List<NET_RECORDFILE_INFO> records) {
		this.records = records;
	}

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

	public float getSpeed() {
		return this.speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
