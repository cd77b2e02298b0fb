/*
 * Plain bean with connection and playback settings for one camera: camera ID, stream type, token,
 * server address, stream encryption with psk, and location. The playback fields are back-play,
 * play-by-time, begin and end times, the need-begin-time flag, a list of DPSRecordFile entries and
 * the https choice. There is no checking or defaulting, so unset ints read 0, unset booleans false
 * and objects null.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.DPSRecordFile;

import java.util.List;

public class ExpressPBCameraParam {
	private String cameraID; //摄像头ID
	private int streamType; // 码流类型
	private String dpRestToken;   //授权token
	private String server_ip;
	private int server_port;
	private boolean isEncrypt;  // 流是否加密
	private String psk;

	private String location;  // 定位码，表示摄像机
	/**
	 * Read and written through setBackPlay and isBackPlay, not through a setter named after the
	 * field.
	 */
	private boolean isBack;               // 是否回放
	private boolean  isPlayBackByTime;      // 是否按时间回放
	private int beginTime;                // 开始时间点
	private int endTime;
	/**
	 * Held as an int flag, not a boolean, so isNeedBeginTime returns an int that callers compare
	 * against values of their own.
	 */
	private int needBeginTime;              // 是否需要返回一个开始时间
	/**
	 * Stored and returned by reference; changes a caller makes to the list after setDPSRecordFiles
	 * show up through getDPSRecordFiles.
	 */
	private List<DPSRecordFile> recordFileList;
	/**
	 * Also an int, so isUseHttps returns the raw value rather than true or false.
	 */
	private int  isUseHttps;              // 是否使用https端口


	public void setCameraID(String value) {
		this.cameraID = value;
	}

	public String getCameraID() {
		return this.cameraID;
	}
	public void setStreamType(int value) {
		this.streamType = value;
	}

	public int getStreamType() {
		return this.streamType;
	}

	public void setDpRestToken(String value) {
		this.dpRestToken = value;
	}

	public String getDpRestToken() {
		return this.dpRestToken;
	}

	/**
	 * Public name differs from the field name server_ip, which is what reflection-based
	 * serializers would see.
	 */
	public void setServerIP(String value) {
		this.server_ip = value;
	}

	public String getServerIP() {
		return this.server_ip;
	}

	public void setServerPort(int value) {
		this.server_port = value;
	}

	public int getServerPort() {
		return this.server_port;
	}

	public void setEncrypt(boolean value) {
		this.isEncrypt = value;
	}

	public boolean isEncrypt() {
		return this.isEncrypt;
	}

	public void setPsk(String value) {
		this.psk = value;
	}

	public String getPsk() {
		return this.psk;
	}

	public void setLocation(String value) {
		this.location = value;
	}

	public String getLocation() {
		return this.location;
	}

	public void setPlayBackByTime(boolean value) {
		this.isPlayBackByTime = value;
	}

	public boolean isPlayBackByTime() {
		return this.isPlayBackByTime;
	}

	public void setBeginTime(int value) {
		this.beginTime = value;
	}

	public int getBeginTime() {
		return this.beginTime;
	}

	public void setEndTime(int value) {
		this.endTime = value;
	}

	public int getEndTime() {
		return this.endTime;
	}

	public void setNeedBeginTime(int value) {
		this.needBeginTime = value;
	}

	public int isNeedBeginTime() {
		return this.needBeginTime;
	}

	public void setBackPlay(boolean value) {
		this.isBack = value;
	}

	public boolean isBackPlay() {
		return this.isBack;
	}

	public void setUseHttps(int useHttps) {
		this.isUseHttps = useHttps;
	}

	public int isUseHttps() {
		return this.isUseHttps;
	}

	public List<DPSRecordFile> getDPSRecordFiles() {
		return recordFileList;
	}

	public void setDPSRecordFiles(List<DPSRecordFile> recordFileList) {
		this.recordFileList = recordFileList;
	}
}
