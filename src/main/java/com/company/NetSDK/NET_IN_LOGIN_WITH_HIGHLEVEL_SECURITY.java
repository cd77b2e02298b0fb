/*
 * Holds login input: 64-char buffers for IP, user name and password, a port, and a capability
 * value.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY implements Serializable {
	private static final long serialVersionUID = 1L;
	public char szIP[] = new char[64]; //IP
	public char szUserName[] = new char[64]; //用户名
	public char szPassword[] = new char[64]; //密码 
	public int nPort;
	/** 特殊能力集 */
	public int emSpecCap;
}
