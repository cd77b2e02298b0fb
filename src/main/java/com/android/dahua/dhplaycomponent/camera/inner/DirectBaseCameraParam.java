/*
 * Bean for direct-connect streams keyed by a login handle: channel, stream type, encryption with
 * psk, and optional LoginExtInfo. The fields are stored without checks, with 0, false or null when
 * unset.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

public class DirectBaseCameraParam {
	private int channelId;  // 通道号
	private int streamType; // 码流类型
	/**
	 * Kept as a String, not a number, so any handle format passes through unchanged.
	 */
	private String loginHandle;
	private boolean isEncrypt;  // 流是否加密
	private String psk;
	/** 登录扩展信息 */
	private LoginExtInfo loginExtInfo;

	public void setChannelId(int value) {
		this.channelId = value;
	}
	
	public int getChannelId() {
		return this.channelId;
	}
	
	public void setStreamType(int value) {
		this.streamType = value;
	}
	
	public int getStreamType() {
		return this.streamType;
	}

	public void setLoginHandle(String value) {
		this.loginHandle = value;
	}
	
	public String getLoginHandle() {
		return this.loginHandle;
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
	
	/**
	 * 设置 登录扩展信息
	 * @param loginExtInfo
	 */
	public void setLoginExtInfo(LoginExtInfo loginExtInfo){
		// Keeps the caller's object by reference; later edits to it are visible through
		// getLoginExtInfo.
		this.loginExtInfo = loginExtInfo;
	}
	
	/**
	 * 获取登录扩展信息
	 * @return 
	 */
	public LoginExtInfo getLoginExtInfo(){
		return this.loginExtInfo;
	}
}
