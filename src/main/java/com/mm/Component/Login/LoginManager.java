package com.mm.Component.Login;

/**
 * Every operation here is a no-op or returns a fresh empty LoginHandle, whatever arguments are
 * passed.
 */
public class LoginManager {
	
	/**
	 * Created eagerly, so instance() never returns null.
	 */
	public static final LoginManager mInstance = new LoginManager();
	
	private long m_handler;
	
	public static LoginManager instance()
	{	
		return mInstance;
	}
	
	
	public void setLogoutPolicy(int nState, int nPeriod, int nCount)
	{

	}
	
	public LoginHandle getLoginHandle(LoginInfo login)
	{
		return new LoginHandle();
	}
	
	public LoginHandle getLoginHandleById(String szIdentify)
	{
		return new LoginHandle();
	}
	
	public void release(String szIdentify)
	{
		
	}
	
	public void logout(String szIdentify)
	{

	}
	
	public void attachListener(ILoginListener listener)
	{

	}
	
	public void detachListener(ILoginListener listener)
	{

	}

	public void logoutAllDevice() {
	}
}
