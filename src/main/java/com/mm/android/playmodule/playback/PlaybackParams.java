/*
 * Mutable holder for playback settings: progress, the record list, start and end times, speed and
 * play rate. Defaults are progress 0, speed 1 and rate 1.0. The end time can be set but has no
 * getter here, and speed has neither a getter nor a setter.
 */
package com.mm.android.playmodule.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class PlaybackParams {
	private float progress = 0.0f;
	private List<NET_RECORDFILE_INFO> records;
	private Date startTime;
	private Date endTime;
	private int speed = 1;
	private float playRate = 1.0f;
	
	public float getProgress() {
		return progress;
	}
	public void setProgress(float progress) {
		this.progress = progress;
	}
	public List<NET_RECORDFILE_INFO> getRecords() {
		return records;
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
	public float getPlayRate() {
		return playRate;
	}
	public void setPlayRate(float playRate) {
		this.playRate = playRate;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
}
