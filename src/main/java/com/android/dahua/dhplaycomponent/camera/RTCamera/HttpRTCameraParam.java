package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;

/**
 * HTTP stream settings added on top of BaseCameraParam; all fields are stored as given.
 */
public class HttpRTCameraParam extends BaseCameraParam {
	private HttpExtInfo httpExtInfo;//http 属性

	private String httpURL; // 流地址
	private boolean isEncrypt;  // 流是否加密
	/**
	 * Used alongside isEncrypt when the stream is encrypted.
	 */
	private String psk;
	//用户名
	private String userName;
	//密码
	private String pwd;
	//共享模式
	private int sharedLinkMode;

	//句柄记录
	private String handleKey;

	/**
	 * 是否需要验证登录
	 */
	private int isAuth;

	/**
	 * Kept apart from httpURL, so it does not change the URL's scheme here.
	 */
	private boolean isTls;

	/**
	 * http url 地址
	 * 
	 * @return
	 */
	public String getHttpURL() {
		return httpURL;
	}

	/**
	 * 设置http url 地址
	 * 
	 * @param httpURL
	 */
	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public String getPsk() {
		return psk;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}

	/**
	 * 用户名
	 *
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置用户名
	 *
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * 密码
	 *
	 * @return
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * 设置密码
	 *
	 * @param pwd
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}


	/**
	 * 共享模式
	 *
	 * @return
	 */
	public int getSharedLinkMode() {
		return sharedLinkMode;
	}

	/**
	 * 设置共享模式
	 *
	 * @param sharedLinkMode
	 */
	public void setSharedLinkMode(int sharedLinkMode) {
		this.sharedLinkMode = sharedLinkMode;
	}

	/**
	 * 获取handleKey
	 *
	 * @return
	 */
	public String getHandleKey() {
		return handleKey;
	}

	/**
	 * 设置handle key
	 *
	 * @param handleKey
	 */
	public void setHandleKey(String handleKey) {
		// The key is only stored here; its meaning is set by whoever reads it.
		this.handleKey = handleKey;
	}

	/**
	 * @return the isAuth
	 */
	public int getIsAuth() {
		return isAuth;
	}

	/**
	 * @param isAuth
	 *            the isAuth to set
	 */
	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	/**
	 * @return the isTls
	 */
	public boolean isTls() {
		return isTls;
	}

	/**
	 * @param isTls
	 *            the isTls to set
	 */
	public void setTls(boolean isTls) {
		this.isTls = isTls;
	}

	public HttpExtInfo getHttpExtInfo() {
		return httpExtInfo;
	}

	public void setHttpExtInfo(HttpExtInfo httpExtInfo) {
		// May stay null when no extra http settings are needed.
		this.httpExtInfo = httpExtInfo;
	}
}
