package com.mm.Component.Login;

import com.company.NetSDK.INetSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the device sessions that the name solution's logins open, by device id. Releasing or
 * logging out a device ends its sessions in the device SDK; a log out tells the listeners first.
 * A device without a session gets an empty LoginHandle (handle 0).
 */
public class LoginManager {
	
	/**
	 * Created eagerly, so instance() never returns null.
	 */
	public static final LoginManager mInstance = new LoginManager();
	
	private long m_handler;

	private final Map<String, List<LoginHandle>> mHandles = new ConcurrentHashMap<String, List<LoginHandle>>();

	private final List<ILoginListener> mListeners = new CopyOnWriteArrayList<ILoginListener>();
	
	public static LoginManager instance()
	{	
		return mInstance;
	}
	
	
	public void setLogoutPolicy(int nState, int nPeriod, int nCount)
	{

	}
	
	/** Keeps a session that a login opened (handle 0, a failed login, is not kept). */
	public void addLoginHandle(LoginHandle handle)
	{
		if (handle != null && handle.handle != 0 && handle.deviceId != null) {
			List<LoginHandle> handles = mHandles.get(handle.deviceId);
			if (handles == null) {
				handles = new CopyOnWriteArrayList<LoginHandle>();
				mHandles.put(handle.deviceId, handles);
			}
			handles.add(handle);
		}
	}
	
	public LoginHandle getLoginHandle(LoginInfo login)
	{
		return getLoginHandleById(login.deviceId);
	}
	
	public LoginHandle getLoginHandleById(String szIdentify)
	{
		List<LoginHandle> handles = szIdentify == null ? null : mHandles.get(szIdentify);
		return handles == null || handles.isEmpty() ? new LoginHandle() : handles.get(handles.size() - 1);
	}
	
	public void release(String szIdentify)
	{
		List<LoginHandle> handles = szIdentify == null ? null : mHandles.remove(szIdentify);
		if (handles != null) {
			for (LoginHandle handle : handles) {
				INetSDK.Logout(handle.handle);
			}
		}
	}
	
	public void logout(String szIdentify)
	{
		for (ILoginListener listener : mListeners) {
			listener.onBeforeLogout(szIdentify);
		}
		release(szIdentify);
	}
	
	public void attachListener(ILoginListener listener)
	{
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	public void detachListener(ILoginListener listener)
	{
		mListeners.remove(listener);
	}

	public void logoutAllDevice() {
		for (String deviceId : new ArrayList<String>(mHandles.keySet())) {
			logout(deviceId);
		}
	}
}
