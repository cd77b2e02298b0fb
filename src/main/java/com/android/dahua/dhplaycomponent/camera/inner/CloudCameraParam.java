/*
 * Holds the settings for cloud playback from an m3u playlist: playlist URL, slice URL prefix,
 * start offset, timeout, play mode and speed level. Values are stored as given, with no range
 * checks.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

/**
 * 厂家云业务
 * 
 */
public class CloudCameraParam {

	private String m3uUrl; // m3u文件url地址
	private String slicePrefix; // 分片url前缀
	private int startTime; // m3u文件中录像开始时间在第几秒
	private int timeout; // 超时时间
	/**
	 * The explicit 0 matches the Java default for int, so an unset play mode and one set to 0 look
	 * the same.
	 */
	private int iProtoType = 0; // 播放模式
	/**
	 * Never initialized, so it reads 0 until setSpeed is called.
	 */
	private int speed; // 倍速级别
	
	
	/**
	 * 设置m3u8文件地址
	 * @param m3uUrl
	 */
	public void setM3uUrl(String m3uUrl) {
		this.m3uUrl = m3uUrl;
	}

	/**
	 * 获取m3u8文件地址
	 */
	public String getM3uUrl() {
		return m3uUrl;
	}
	
	/**
	 * 设置分片URL前缀
	 */
	public void setSlicePrefix(String slicePrefix) {
		this.slicePrefix = slicePrefix;
	}

	/**
	 * 获取分片URL前缀
	 * @return
	 */
	public String getSlicePrefix() {
		return slicePrefix;
	}
	
	/**
	 * 设置开始播放的时间
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取开始播放时间
	 * @return
	 */
	public int getStartTime() {
		return startTime;
	}
	
	/**
	 * 设置超时时间
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	/**
	 * 获取超时时间
	 * @return
	 */
	public int getTimeout() {
		return timeout;
	}
	
	public void setIProtoType(int iProtoType) {
		this.iProtoType = iProtoType;
	}
	
	public int getIProtoType() {
		return this.iProtoType;
	}

	/**
	 * 设置倍速级别
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * 获取倍速级别
	 */
	public int getSpeed() {
		return this.speed;
	}

}
