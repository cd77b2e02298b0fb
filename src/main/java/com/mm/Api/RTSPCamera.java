/*
 * Holds the settings of one RTSP camera source as a Camera subtype: URL, playback and encryption
 * flags, key, device serial, channel and stream type. Callers fill it through the setters and then
 * serialize it with toJsonString, which hands the whole object to Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;

/**
 * RTSP摄像机对象
 */
public class RTSPCamera extends Camera{
	
	/**
	 * json转换时的对象名称
	 */
	public static final String CLASS_NAME = "RTSPCamera";

	/**
     * 是否回放
     */
	private boolean isPlayBack;

	/**
     * RTSP连接地址
     */
    private String rtspURL;
	
	/**
     * 是否加密
     */
    private boolean isEncrypt;
    
    /**
     * 加密密码
     */
    private String  psk;
    
    /**
     * 设备序列号
     */
    private String deviceID;
    /**
     * 通道号
     */
    private int channelID;
    /**
     * 流类型
     */
    private int streamType;
    
	/**
     * @brief RTSP连接地址
     * @return rtspURL
     */
	public String getRtspURL() {
		return rtspURL;
	}
	public void setRtspURL(String rtspURL) {
		this.rtspURL = rtspURL;
	}
	
	/**
     * @brief 是否加密
     * @return isEncrypt
     */
	public boolean isEncrypt() {
		return isEncrypt;
	}
	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	/**
     * @brief 加密密码
     * @return psk
     */
	public String getPsk() {
		return psk;
	}
	public void setPsk(String psk) {
		this.psk = psk;
	}
	
	/**
     * @brief 设备序列号
     * @return deviceID
     */
	public String getSn() {
		// The getter is named getSn but returns deviceID. Gson writes field names by default, so
		// the JSON key is deviceID, not sn.
		return deviceID;
	}
	public void setSn(String deviceID) {
		this.deviceID = deviceID;
	}
	
	/**
     * @brief 通道号
     * @return channelID
     */
	public int getChannelNum() {
		// The same split applies here: the accessors are named ChannelNum but back the channelID
		// field, so channelID is the JSON key.
		return channelID;
	}
	public void setChannelNum(int channelID) {
		this.channelID = channelID;
	}
	
	/**
     * @brief 流类型
     * @return streamType
     */
	public int getStreamType() {
		return streamType;
	}
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	/**
     * @brief 是否回放
     * @return isPlayBack
     */
	public boolean isPlayBack() {
		return isPlayBack;
	}
	public void setPlayBack(boolean isPlayBack) {
		this.isPlayBack = isPlayBack;
	}
	
	@Override
    public String toString() {
        return "RTSPCamera [isPlayBack=" + isPlayBack + ", rtspURL=" + rtspURL + ", isEncrypt=" + isEncrypt
                + ", psk=" + psk + ", deviceID=" + deviceID + ", channelID=" + channelID + ", streamType="
                + streamType + "]";
    }
	
	@Override
	public String toJsonString() {
		// Passing getClass() makes Gson serialize by the runtime type, so a subclass instance also
		// writes its own added fields.
		return new Gson().toJson(this, getClass());
	}
	
	public RTSPCamera(){
		// The constructor is the only place in this class that sets the inherited className.
		className = CLASS_NAME;
	}
}
