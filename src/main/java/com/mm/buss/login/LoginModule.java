/*
 * Connects the login component to the local device database. The single instance registers itself
 * with LoginManager and, when first created, sets up the name-resolution service's P2P servers and
 * app service. On each real login, onDeviceRealLogin stores the device's port, asks filtrateDevice
 * whether the device may be used, then refreshes the door flag, channel names and preview support
 * through DeviceManager and ChannelManager. Disconnect and pre-logout events are passed on to the
 * attached listeners. The other methods turn a stored Device's deviceType (0 or 4 P2P, 1 or 2
 * DDNS, 3 IP) into login data, fetch an account's device list, or get a handle and save which P2P
 * server answered.
 */
package com.mm.buss.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.company.NetSDK.SDK_MULTIPLAY_EN;
import com.mm.Api.LoginParam;
import com.mm.Component.Login.ILoginListener;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginInfo;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.INameSolution;
import com.mm.buss.commonconfig.ConfigManager;
import com.mm.buss.commonmodule.login.DeviceListParser;
import com.cloud.nosaas.oem.OEMMoudle;
import com.mm.db.ChannelManager;
import com.mm.db.Device;
import com.mm.db.DeviceManager;
import com.mm.logic.utility.StringUtility;
import com.mm.params.IN_GetDevConfig;
import com.mm.params.OUT_GetDevConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginModule implements ILoginListener {
    private static final String P2P_SERVER_PASSWORD = "<P2P_SERVER_PASSWORD>";

    /**
     * Used as the port for both the overseas and the China P2P server entries.
     */
    private static final int    P2P_PORT             = 8800;

    private static final String P2P_SERVER_CHINA     = "www.dahuap2pcloud.com";
    private static final String P2P_SERVER_OVERSEAS  = "www.easy4ipcloud.com";

    private static final String P2PURL                    = "www.dahuap2p.com:443";
    private static final String P2PURL_OVERSEAS           = "www.easy4ip.com:443";
    private static final String DAHUAURL                  = "www.dahuaddns.com:443";
    private static final String QUICKURL                  = "www.quickddns.com:443";

    private static final String  DH_APP_SERVICE           = "appservices.easy4ipcloud.com:12378";
    private static final String  DH_APP_SERVICE_ADDR      = "appservices.easy4ipcloud.com";
    private static final String  DH_APP_SERVICE_KEY       = "";
    private static final int     DH_APP_SERVICE_PORT      = 12378;

    /**
     * Stays null until init is called; onDeviceRealLogin reads preferences through it, so init
     * must run before any login callback arrives.
     */
    private Context                               mContext;
    /**
     * add does not check for duplicates, so a listener attached twice is notified twice, and
     * remove takes out only one occurrence; null entries are skipped when events are sent.
     */
    private ArrayList<ILoginStateChangeListener>  mListeners;
    
    private static LoginModule mModule = null;

    /**
     * The instance is created lazily, and its constructor attaches it to LoginManager, so login
     * callbacks reach this class only after the first call here.
     */
    public static LoginModule instance() {
        if (null == mModule) {
            mModule = new LoginModule();
        }
        return mModule;
    }
    
    private LoginModule() {
       LoginManager.instance().attachListener(this);
      
		
       //初始化P2P服务器配置
		mListeners = new ArrayList<ILoginStateChangeListener>();
        // Both P2P regions are registered with the same password and port and differ only in
        // server name and device-list URL.
        INameSolution.instance().AddP2PInfo(P2P_SERVER_OVERSEAS, P2P_SERVER_PASSWORD, P2PURL_OVERSEAS, P2P_PORT);
	    INameSolution.instance().AddP2PInfo(P2P_SERVER_CHINA, P2P_SERVER_PASSWORD, P2PURL, P2P_PORT);
		
		//设置APP服务域名，12378为APP服务端口
		INameSolution.instance().AddP2PInfo(DH_APP_SERVICE, DH_APP_SERVICE_KEY, DH_APP_SERVICE, DH_APP_SERVICE_PORT);
		// The app-service host and port are set separately from the P2P entry added just above,
		// which uses the host:port string as its name.
		INameSolution.instance().setAppService(DH_APP_SERVICE_ADDR, DH_APP_SERVICE_PORT);
		INameSolution.instance().setEasy4ipCloud(P2P_SERVER_OVERSEAS);
        INameSolution.instance().setUseSSL(true);//使用https设置
    }

    public void init(Context context) {
        mContext = context;
    }

    @Override
    public boolean onDeviceRealLogin(LoginInfo loginInfo,
            final LoginHandle loginHandle,String ip) {
    	
    	boolean isLogin = false;
        // The device id arrives as a string and is parsed to an int, and the device must already
        // be stored, because its IP is read right below.
        Device device = DeviceManager.instance().getDeviceByID(Integer.valueOf(loginInfo.deviceId));

        // Port mappings are kept per device IP under the "mapport" preferences, so a later login
        // of the same IP overwrites the earlier port; commit writes synchronously.
        SharedPreferences.Editor prefsEditor = mContext.getSharedPreferences("mapport",
                Context.MODE_PRIVATE).edit();
        prefsEditor.putInt(device.getIp(), loginInfo.devicePort);
        prefsEditor.commit();
        // filtrateDevice fills this with the device-type string; it stays empty if the OEM skips
        // filtering or the query fails, and the "VTO" checks then give 0.
        StringBuffer strbuf = new StringBuffer();
        
        if (filtrateDevice(loginHandle, strbuf)) {
			// 不能登录，设置错误码
			loginHandle.errorCode = -2147483569; 
		} else {
            // Type 1 devices get only their door flag updated; all other devices have their
            // channel names and preview support refreshed.
            if (device.getType() == 1) {
                UpdateHasDoor( loginHandle, strbuf.toString());
                isLogin = true;
            } else {
                updateChannelInfo( loginHandle, strbuf.toString());
                updatePreviewChannel(loginHandle);
                isLogin = true;
            }
		}
        
        return isLogin;

    }

    // 根据设备类型字串更新门禁标志
    private void UpdateHasDoor(LoginHandle loginHandle, String devNetType) {
        // A type string containing "VTO" gives flag 1 and any other string gives 0; the update is
        // skipped if the device is no longer stored.
        int doorFlag = devNetType.contains("VTO") ? 1 : 0;
        if (DeviceManager.instance().getDeviceByID(Integer.valueOf(loginHandle.deviceId)) != null) {
            DeviceManager.instance().updateDeviceAboutVTO(doorFlag, Integer.valueOf(loginHandle.deviceId));
        }
    }
    
    /**  
     * 过滤不用的设备  
     * @param loginHandle
     * @return 返回true不能登录，false可以登录
     */
	public static boolean filtrateDevice(LoginHandle loginHandle,StringBuffer strbuf) {
		
		// 得到OEM标识
		String identifier = OEMMoudle.instance().getIdentifier();
		
		// 在KL的OEM中,不过滤设备
		if ("KL".equals(identifier)) {
			// Returns before any device query, so strbuf stays empty for this OEM.
			return false;
		}
		
		SDKDEV_VERSION_INFO version = new SDKDEV_VERSION_INFO();
		// 得到设备信息(设备类型)
		boolean result = INetSDK.QueryDevState(loginHandle.handle, 15, version, 5000);
		
		// If the version query fails, no filter applies and the method ends by returning false,
		// which allows the login.
		if (result) {
			strbuf.append(StringUtility.byteArray2String(version.szDevType));
			// 获取设备系统属性
	        IN_GetDevConfig inParam = new IN_GetDevConfig();
	        inParam.nCommand = 1;
	        inParam.nChannelID = 0;
	        OUT_GetDevConfig outParam = new OUT_GetDevConfig();
	        SDKDEV_SYSTEM_ATTR_CFG stuSysAttr = new SDKDEV_SYSTEM_ATTR_CFG();
	        Object outData[] = {stuSysAttr};
	        outParam.outData = outData;
	        if (!ConfigManager.instance().getDevConfig(loginHandle.handle, inParam, outParam)) {
	        	
	        }
	        
	        // The device type is read from the struct placed in outData above, whether or not
	        // getDevConfig reported success.
	        byte byDevType = ((SDKDEV_SYSTEM_ATTR_CFG)outParam.outData[0]).byDevType;
	        
	        // Only these two type codes are written to dvrType; other types leave it unchanged.
	        if (byDevType == 31 || byDevType ==46) {
	        	// 记录设备类型
	        	loginHandle.dvrType = byDevType;
	        }
	        
			// Listed types are rejected when the software version contains "KL". For OEMs other
			// than "DH" with IsIdentifier on, they must also contain the OEM identifier, e.g.
			// identifier "XY" passes "V2.XY" and rejects "V2.0". Type 26 is always rejected, and
			// unlisted types are allowed.
			switch (byDevType) {
			case 1://SE系列录像机
			case 2://II代长城系列
			case 4://III代长城系列
			case 5://IV代长城系列
			case 6://V代长城系列
			case 7://VI代长城系列
			case 8://VII代长城系列
			case 9://VIII代长城系列
			case 10://IX代长城系列
			case 11://X代长城系列
			case 12://XI代长城系列
			case 13://XII代长城系列
			case 14: // 视频服务器 (类型名DVS)
			case 15: // 解码器(类型名:DIVX)
			case 25: // IPC(IP互联网络摄像机)
			case 27:// HVR短机
			case 28:// SVR_S: 长城短机
			case 31:
			case 32: // EVS: 嵌入式视频服务器
			case 42: // EVR: 嵌入式DVR
			case 43://民用系列
			case 46:// XVR
				// 获取软件版本
				String softWareVersion = StringUtility.byteArray2String(version.szSoftWareVersion);
				// 软件版本含KL的设备过滤掉
				if (softWareVersion.contains("KL")) {
					return true;
				}
				
				if (!"DH".equals(identifier)) {
					// IsIdentifier为true时，过滤掉软件版本中不含OEM标识的设备
					if (Boolean.parseBoolean(OEMMoudle.instance().getIsIdentifier())) {
						boolean hasIdentifier = softWareVersion.contains(identifier);
						
						if (!hasIdentifier) {
							// 在字串中,没有找到OEM标识----过滤
							return true;
						} else {
							// 找到OEM,可以登录
							return false;
						}
					}
				}
				
				break;
			case 26: // NVS H 系列
				return true;
			default:
				break;
			}
		}
		
		return false;
	}
    

    // ///////////////////////////////////////////////////////
    // Main-Stream channel number include ip dvr and analog channel.
    // ///////////////////////////////////////////////////////
    private void updateChannelInfo(LoginHandle loginHandle, String devNetType) {
        // VTO device flag
        int doorFlag = devNetType.contains("VTO") ? 1 : 0;
        
        // A zero or negative channel count skips all channel and door updates.
        if (loginHandle.channelNumber > 0) {
            String[] channelName = new String[loginHandle.channelNumber];
            for (int i = 0; i < channelName.length; i++) {
                // Names are the OEM default name plus a two-digit index from 1, e.g. "Channel"
                // with three channels gives "Channel 01", "Channel 02" and "Channel 03"; Locale.US
                // keeps the digits ASCII.
                channelName[i] = String.format(Locale.US, "%s %02d", OEMMoudle
                        .instance().getDefaultChnName(), i + 1);
            }

            Device device = DeviceManager.instance().getDeviceByID(
                    Integer.valueOf(loginHandle.deviceId));

            if (null != device) {
                // Names are rewritten only when the stored channel count differs from the login's
                // count, so the stored names stay as they are while the count matches.
                if (device.getChannelCount() != loginHandle.channelNumber) {
                    ChannelManager.instance().updateChannelNames(
                            Integer.valueOf(loginHandle.deviceId), channelName);  // update name to
                                                                                  // channel
                }

                // For a device with exactly one channel, the door flag is set on the device and on
                // its channel 0.
                if (1 == loginHandle.channelNumber) // Single Vto device,only
                                                    // one channel
                {
                    DeviceManager.instance().updateDeviceAboutVTO(doorFlag,
                            Integer.valueOf(loginHandle.deviceId));
                    ChannelManager.instance().updateChannelVTO(
                            doorFlag, Integer.valueOf(loginHandle.deviceId), 0);
                }
            }
        }
    }

    private void updatePreviewChannel(LoginHandle loginHandle) {
        Device device = DeviceManager.instance().getDeviceByID(
                Integer.valueOf(loginHandle.deviceId));

        if (null != device) {
            if (device.isSupportPreview()) {
            } 

            // The count is read before any update so that insertZeroChannel receives the stored
            // channel count.
            final int channelCount = device.getChannelCount();

            SDK_MULTIPLAY_EN configData = new SDK_MULTIPLAY_EN();

            // The query waits up to 5000 ms; when it succeeds, an nEnable above 0 means preview is
            // supported.
            if (INetSDK.QuerySystemInfo(loginHandle.handle, 257,
                    configData, 5000)) {
                boolean sup = configData.nEnable > 0;
                
                // The database is written only when support changed, and that change also triggers
                // insertZeroChannel.
                if (device.isSupportPreview() != sup) {
                    device.setSupportPreview(sup);
                    DeviceManager.instance().updateDevice(device);
                    ChannelManager.instance().insertZeroChannel(device, channelCount);
                }
            } // not get , using current value
        }
    }

    @Override
    public void onDisConnect(String deviceId, int errorCode, String descrip) {
        // The for-each runs over the live list, so attaching or detaching a listener from inside a
        // callback makes the ArrayList iterator throw ConcurrentModificationException.
        for (ILoginStateChangeListener listener : mListeners) {
            if (null != listener) {
                listener.onDisconnect(deviceId, errorCode, descrip);
            }
        }
    }

    @Override
    public void onBeforeLogout(String deviceId) {
        for (ILoginStateChangeListener listener : mListeners) {
            if (null != listener) {
                listener.onBeforeLogout(deviceId);
            }
        }
    }

    public void attachLoginStateChangeListener(ILoginStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void detachLoginStateChangeListener(ILoginStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public int getDeviceListByAccount(String account, String passWord,
            int accountType, List<Device> deviceList) {
        // Account types without a case here, such as 3, keep this overseas URL.
        String url = P2PURL_OVERSEAS;

        switch (accountType) {
            case 0: // P2P overseas
            {
                url = P2PURL_OVERSEAS;
                break;
            }
            case 4: // P2P china
            {
                url = P2PURL;
                break;
            }
            case 2:{
            	url = DAHUAURL;
				break;
			}
            case 1: {
                url = QUICKURL;
                break;
            }
        }

        // Get device list.
        String xmlData = INameSolution.instance().GetDeviceList(account, passWord, url);

        // xml process.
        return DeviceListParser.getInstance().parse(xmlData, deviceList, accountType);
    }
	
	public LoginHandle getLoginHandle(Device device) {
		DeviceLoginInfo devLoginInfo = getLoginInfo(device);
		
		// GetDeviceHandle fills this buffer; the string is cut at the first NUL, so the equals
		// checks below compare only the server name that the callee wrote.
		char[] serverAddress = new char[256];

		LoginHandle loginHandle = INameSolution.instance().GetDeviceHandle(devLoginInfo,
				serverAddress);

		// do all things in getDeviceHandle.
		if (loginHandle.handle != 0) {
			String serverAddr = new String(serverAddress);
			int nulIndex = serverAddr.indexOf('\0');
			if (nulIndex >= 0) {
				serverAddr = serverAddr.substring(0, nulIndex);
			}
			
			// Whether device changed.
			Device newDevice = DeviceManager.instance().getDeviceByID(device.getId());
			// The stored copy is re-read, and the caller's name, address, credentials and preview
			// and playback types are copied onto it, so the caller's values replace the stored
			// ones.
			if (null != newDevice) {
				newDevice.setDeviceName(device.getDeviceName());
				newDevice.setIp(device.getIp());
				newDevice.setPort(device.getPort());
				newDevice.setUserName(device.getUserName());
				newDevice.setPassWord(device.getPassWord());
				newDevice.setPreviewType(device.getPreviewType());
				newDevice.setPlaybackType(device.getPlaybackType());
				
				// The device type follows the P2P server that answered: the overseas server gives
				// 0 and the China server gives 4, and any other address leaves the type unchanged.
				if (LoginModule.P2P_SERVER_OVERSEAS.equals(serverAddr)) {
					newDevice.setDeviceType(0);
				}
				else if (LoginModule.P2P_SERVER_CHINA.equals(serverAddr)) {
					newDevice.setDeviceType(4);
				}
				DeviceManager.instance().updateDevice(newDevice);
				
				// Whether using new address.
				INameSolution.instance().updatePreLoginDevice(getLoginInfo(newDevice));
			}
		}
		// A handle of 0 is returned unchanged, with nothing updated in the database.
		return loginHandle;
	}

	public DeviceLoginInfo getLoginInfo(Device device) {
		DeviceLoginInfo deviceLoginInfo = new DeviceLoginInfo();
		deviceLoginInfo.deviceID = String.valueOf(device.getId());
		deviceLoginInfo.user = device.getUserName();
		deviceLoginInfo.passWord = device.getPassWord();
		deviceLoginInfo.port = Integer.valueOf(device.getPort());

		// Each P2P type lists its own region's server first and the other region second; device
		// types not handled here leave LoginDeviceType and domain at their DeviceLoginInfo
		// defaults.
		switch (device.getDeviceType()) {
		case 4: // P2P china
		{
			deviceLoginInfo.LoginDeviceType = 0;
			deviceLoginInfo.deviceSequence = device.getIp();
			deviceLoginInfo.p2pServer = new String[] { P2P_SERVER_CHINA,
					P2P_SERVER_OVERSEAS };
			deviceLoginInfo.domain = P2PURL;
			break;
		}
		case 0: // P2P overseas
		{
			deviceLoginInfo.LoginDeviceType = 0;
			deviceLoginInfo.deviceSequence = device.getIp();
			deviceLoginInfo.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
					P2P_SERVER_CHINA };
			deviceLoginInfo.domain = P2PURL_OVERSEAS;
			break;
		}
		case 1:
		case 2: { // DDNS
			deviceLoginInfo.LoginDeviceType = 1;
			deviceLoginInfo.domain = device.getIp();
			break;
		}
		case 3: { // IP
			deviceLoginInfo.LoginDeviceType = 2;
			deviceLoginInfo.domain = device.getIp();
			break;
		}
		}
		return deviceLoginInfo;
	}
	
	public LoginParam getLoginParam(int channelId) {
		Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
		// An unknown channel gives an empty LoginParam instead of null.
		if (device != null) {
			return getLoginParam(device);
		}
		else {
			return new LoginParam();
		}
	}
	
	public LoginParam getLoginParam(Device device) {
		LoginParam loginParam = new LoginParam();
		loginParam.deviceID = String.valueOf(device.getId());
		loginParam.user = device.getUserName();
		loginParam.passWord = device.getPassWord();
		loginParam.port = Integer.valueOf(device.getPort());

		// Uses the same type mapping as getLoginInfo, except that P2P types get no domain here.
		switch (device.getDeviceType()) {
		case 4: // P2P china
		{
			loginParam.loginType = 0;
			loginParam.deviceSequence = device.getIp();
			loginParam.p2pServer = new String[] { P2P_SERVER_CHINA,
					P2P_SERVER_OVERSEAS };
			break;
		}
		case 0: // P2P overseas
		{
			loginParam.loginType = 0;
			loginParam.deviceSequence = device.getIp();
			loginParam.p2pServer = new String[] { P2P_SERVER_OVERSEAS,
					P2P_SERVER_CHINA };
			break;
		}
		case 1:
		case 2: { // DDNS
			loginParam.loginType = 1;
			loginParam.domain = device.getIp();
			break;
		}
		case 3: { // IP
			loginParam.loginType = 2;
			loginParam.domain = device.getIp();
			break;
		}
		}
		return loginParam;
	}
	
	public void logOut(int deviceId) {
		// The id is passed as a string, the same form the login callbacks use.
		LoginManager.instance().logout(String.valueOf(deviceId));
	}
	
	public void logOutAll() {
		LoginManager.instance().logoutAllDevice();
	}
}
