/*
 * Bean for RTSP stream settings: URL, encryption with psk, credentials, connection type, a
 * user-agent header value and an RtspExtInfo object. Getters return exactly what was set, with no
 * validation.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.RtspExtInfo;
import com.google.gson.annotations.SerializedName;

public class RTSPBaseCameraParam {
	/**
	 * Stored by reference through setRtspExtInfo, so the caller's later changes to it are seen
	 * here.
	 */
	private RtspExtInfo rtspExtInfo;          //rtsp扩展类

	private String rtspURL; // 流地址
	private boolean isEncrypt;  // 流是否加密
	private String psk;

	private String userName;   //用户名
	private String pwd;        //密码

	/**
	 * 连接类型
	 */
	private int connType;

	//请求头 user-agent 参数
	@SerializedName("user-agent")
	private String userAgent;


	public void setRtspURL(String value) {
		this.rtspURL = value;
	}
	
	public String getRtspURL() {
		return this.rtspURL;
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

	public void setUserName(String value){
		this.userName = value;
	}

	public String getUserName(){
		return this.userName;
	}

	public void setPwd(String value){
		this.pwd = value;
	}

	public String getPwd(){
		return this.pwd;
	}


	public void setRtspExtInfo(RtspExtInfo value){
		this.rtspExtInfo = value;
	}

	public RtspExtInfo getRtspExtInfo(){
		return this.rtspExtInfo;
	}

	/**
	 * 获取连接类型
	 */
	public int getConnType() {
		return connType;
	}

	/**
	 * 设置连接类型
	 * @param connType
	 */
	public void setConnType(int connType) {
		this.connType = connType;
	}

	public String getUserAgent(){
		return userAgent;
	}


	public void setUserAgent(String value){
		userAgent = value;
	}
}
