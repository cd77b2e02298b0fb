/*
 * Plain bean for live-stream settings: camera ID, location, stream type, token, server address,
 * encryption with psk, and the https choice. It carries the same connection fields as
 * ExpressPBCameraParam but none of its playback fields. No value is checked.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

public class ExpressRTCameraParam {
	private String cameraID; // 摄像头ID
	private String location;  // 定位码，表示摄像机
	private int streamType; // 码流类型
	private String dpRestToken;   //授权token

	private String server_ip;  // 流服务在平台上分配的应用服务器IP
	private int server_port;   // 流服务在平台上分配的应用服务器PORT
	private boolean isEncrypt;  // 流是否加密
	private String psk;
	/**
	 * An int, not a boolean, so isUseHttps hands back the raw number; 0 when never set.
	 */
	private int isUseHttps;  // 是否使用https端口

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
	 * The setter and getter use ServerIP while the field is server_ip, so field-based
	 * serialization uses the latter name.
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

	public void setUseHttps(int useHttps) {
		this.isUseHttps = useHttps;
	}

	public int isUseHttps() {
		return this.isUseHttps;
	}
}
