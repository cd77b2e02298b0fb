/*
 * A single shared entry point for name resolution, P2P setup and pre-login, in which almost every
 * method does nothing and returns a fixed default: false, "", 0 or an empty LoginHandle.
 * GetDeviceHandle is the only method that does work. It asks NameSolution for a device session and
 * registers the result with LoginManager, so later lookups by device id and logouts can find it.
 */
package com.mm.Component.NameSolution;

import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;

import java.util.List;

public class INameSolution {
	
	private static INameSolution s_NameSolution = null;
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static INameSolution instance()
	{	
		if(null == s_NameSolution)
		{
			s_NameSolution = new INameSolution();
		}
		
		return s_NameSolution;
	}
	
	/**
	 * The P2P and device-list calls below return fixed failure values without contacting anything.
	 */
	public boolean P2PStartup(String szHost)
	{
		return false;
	}
	
	public boolean P2PShutdown()
	{
		
		return false;
	}
	
	public boolean P2PDestroyTunnel()
	{
		
		return false;
	}
	
	public String GetDeviceList(String szHost, String szUser, String szKey)
	{
		return "";
	}
	
	public boolean AddP2PInfo(String szHost, String szKey, String szDomain, int nPort) 
	{
		
		return false;
	}
	
	public void AddP2PAuthServerInfo(String szIP, int nPort)
	{
		
	}
	
	
	/**
	 * A new LoginHandle has handle 0, which LoginManager.addLoginHandle refuses to keep, so
	 * callers of these two methods get no registered session.
	 */
	public LoginHandle GetDeviceHandleByDomain(String szHost,  String szDomain, boolean bSSL, String szUsr, String szPwd, int nChannel)
	{
		
		return new LoginHandle();
	}
	
	public LoginHandle GetDeviceHandleBySeq(String seq, String szHost, String szUsr, String szPwd, String devId, String szName)
	{
		return new LoginHandle();
	}
	
	/**
	 * The handle is returned to the caller either way, but LoginManager keeps it only when it is
	 * non-null, has a non-zero handle and has a device id, so failed logins are not registered.
	 */
	public LoginHandle GetDeviceHandle(DeviceLoginInfo login, char[] szServer)
	{
		LoginHandle handle = NameSolution.instance().GetDeviceHandle(login, szServer);
		LoginManager.instance().addLoginHandle(handle);
		return handle;
	};
	
	/**
	 * These setters and pre-login calls have empty bodies; uploadP2PInfo always returns 0.
	 */
	public void setPreLoginDevice(List<DeviceLoginInfo> vDeviceList){};
	public void startPreLoginService(int nInterval){};
	public void stopPreLoginService(){};
	public void deletePreLoginDevice(String szChnUID){};
	public void updatePreLoginDevice(DeviceLoginInfo deviceInfo){};
	public void setP2PMonitor(Object p2pMonitor){};
	public int uploadP2PInfo(String hostName, int port, String devId){return 0;};
	public void setAppService(String szHost, int nPort){};
	public void setCountService(String szHost, int nPort){};
	public void setEasy4ipCloud(String szDomain){};
	public void setUseSSL(boolean bUse){};
    public void setUseCA(boolean bUse){};
	/**
	 * 检测设备是否在线  
	 * szDevID 设备名
	 * @return
	 */
	public int isDeviceOnline(String szDevID, String szHost){return 0;};

	public void setTcpRelayInfo(String hostName, String port){};

	public void setDevicePolicy(String szDevID, int nPolicy){};

	public void resetAllPolicy() {};

	//传入设备名称，获取取流连接端口
	public int getP2PPort(int nPort, int nChannel, String szDevID) {return 0;};


	public void setP2PUserPass(String hostName, String userName, String passWord) {};

	/**
	 * 设置云接入URL证书路径
	 * @param strPath CA证书路径(assets执行Java code证书名称)
	 * @param strPWD 证书密码
	 * @param bUseAssets 是否是assets执行Java code
	 */

    public void setCaPath(String strPath, String strPWD, boolean bUseAssets) {};

	public void setAppServiceSwitch(boolean bUse){};

}
