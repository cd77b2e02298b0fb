/*
 * Holds the state of one add-device flow: how and in which mode a device is being added, its login
 * details, serial number, type string and room numbers, and what the soft AP steps gather (hotspot
 * address, scanned access points, chosen Wi-Fi, login handle). DeviceAddManager keeps one shared
 * instance that the steps fill in turn and can reset between flows. getDeviceClass, getDeviceMode,
 * isVtoDevice and isSoftApMode classify the device by substring tests of the type string against
 * DeviceAddManager's constants, so the type must be set before they are read. Many accessors are
 * second names that read or write the same field.
 */
package com.mm.android.deviceaddbase.bean;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public class AddDeviceInfo2
{
  /**
   * Kept, with sn and isInputSN, when DeviceAddManager.keepDeviceInfo starts a fresh info object.
   */
  private int addWay;
  /**
   * DeviceAddManager.createDevice compares this with MODE_0, MODE_1 and MODE_2 to pick the stored
   * device type; any other value, such as P2P_MODE, falls to the P2P type test.
   */
  private int addMode;
  private int loginType;
  private int deviceSource;
  private String userName;
  private String pwd;
  private String sn;
  /**
   * A free-form type string; every derived query below tests it with case-sensitive contains, so
   * one value can match several constants and the order of the tests decides.
   */
  private String deviceType;
  private boolean isCloud;
  /**
   * When the add mode is none of MODE_0 to MODE_2, createDevice stores device type 4 if this
   * equals LoginModule.P2P_TYPE, otherwise 0.
   */
  private String p2pType;
  private String ip;
  private boolean isInputSN;
  private boolean isRemoteAdd;
  /**
   * createDevice saves this as a door device's room number, as empty text when null; the shown
   * room number reaches createDevice as a separate parameter.
   */
  private String roomNum;
  private String roomNumShow;
  private int doorDeviceType;
  /**
   * When set, getLoginAddress returns this in place of ip.
   */
  private String softApIp;
  private NET_OUT_WLAN_ACCESSPOINT softApSsids;
  private NET_WLAN_ACCESSPOINT_INFO softApSsidInfo;
  private List<WlanInfo> softApWlanInfos;
  private WlanInfo softApWlanInfo;
  /**
   * setSoftApLoginHandle, setSoftapLoginHandle and setLoginHandle all write this one field.
   */
  private long softApLoginHandle;
  private boolean softApInit;
  private boolean softApIsDB;
  
  public int getAddWay()
  {
    return addWay;
  }
  
  public void setAddWay(int addWay)
  {
    this.addWay = addWay;
  }
  
  public int getAddMode()
  {
    return addMode;
  }
  
  public void setAddMode(int addMode)
  {
    this.addMode = addMode;
  }
  
  public int getLoginType()
  {
    return loginType;
  }
  
  public void setLoginType(int loginType)
  {
    this.loginType = loginType;
  }
  
  public int getDeviceSource()
  {
    return deviceSource;
  }
  
  public void setDeviceSource(int deviceSource)
  {
    this.deviceSource = deviceSource;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  public String getPwd()
  {
    return pwd;
  }
  
  public void setPwd(String pwd)
  {
    this.pwd = pwd;
  }
  
  public String getSn()
  {
    return sn;
  }
  
  public void setSn(String sn)
  {
    this.sn = sn;
  }
  
  public String getDeviceType()
  {
    return deviceType;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setCloud(boolean cloud)
  {
    isCloud = cloud;
  }
  
  public String getP2pType()
  {
    return p2pType;
  }
  
  public void setP2pType(String p2pType)
  {
    this.p2pType = p2pType;
  }
  
  public String getIp()
  {
    return ip;
  }
  
  public void setIp(String ip)
  {
    this.ip = ip;
  }
  
  public boolean isInputSN()
  {
    return isInputSN;
  }
  
  public void setInputSN(boolean inputSN)
  {
    isInputSN = inputSN;
  }
  
  public boolean isRemoteAdd()
  {
    return isRemoteAdd;
  }
  
  public void setRemoteAdd(boolean remoteAdd)
  {
    isRemoteAdd = remoteAdd;
  }
  
  public String getRoomNum()
  {
    return roomNum;
  }
  
  public void setRoomNum(String roomNum)
  {
    this.roomNum = roomNum;
  }
  
  public String getRoomNumShow()
  {
    return roomNumShow;
  }
  
  public void setRoomNumShow(String roomNumShow)
  {
    this.roomNumShow = roomNumShow;
  }
  
  public int getDoorDeviceType()
  {
    return doorDeviceType;
  }
  
  public void setDoorDeviceType(int doorDeviceType)
  {
    this.doorDeviceType = doorDeviceType;
  }
  
  public String getSoftApIp()
  {
    return softApIp;
  }
  
  public void setSoftApIp(String softApIp)
  {
    this.softApIp = softApIp;
  }
  
  public NET_OUT_WLAN_ACCESSPOINT getSoftApSsids()
  {
    return softApSsids;
  }
  
  public void setSoftApSsids(NET_OUT_WLAN_ACCESSPOINT softApSsids)
  {
    this.softApSsids = softApSsids;
  }
  
  public List<WlanInfo> getSoftApWlanInfos()
  {
    return softApWlanInfos;
  }
  
  public void setSoftApWlanInfos(List<WlanInfo> softApWlanInfos)
  {
    this.softApWlanInfos = softApWlanInfos;
  }
  
  public WlanInfo getSoftApWlanInfo()
  {
    return softApWlanInfo;
  }
  
  public void setSoftApWlanInfo(WlanInfo softApWlanInfo)
  {
    this.softApWlanInfo = softApWlanInfo;
  }
  
  public long getSoftApLoginHandle()
  {
    return softApLoginHandle;
  }
  
  public void setSoftApLoginHandle(long softApLoginHandle)
  {
    this.softApLoginHandle = softApLoginHandle;
  }
  
  public boolean isSoftApInit()
  {
    return softApInit;
  }
  
  public void setSoftApInit(boolean softApInit)
  {
    this.softApInit = softApInit;
  }
  
  public NET_WLAN_ACCESSPOINT_INFO getSoftApSsidInfo()
  {
    return softApSsidInfo;
  }
  
  public void setSoftApSsidInfo(NET_WLAN_ACCESSPOINT_INFO softApSsidInfo)
  {
    this.softApSsidInfo = softApSsidInfo;
  }
  
  public void setSoftApIsDB(boolean softApIsDB)
  {
    this.softApIsDB = softApIsDB;
  }
  
  @Override
  public String toString()
  {
    // Leaves out loginType, deviceSource, isRemoteAdd, doorDeviceType, step and vtoDevice.
    return "AddDeviceInfo{" + "addWay=" + addWay + ", addMode=" + addMode + ", userName='" + userName + '\'' + ", pwd='" + pwd + '\'' + ", sn='" + sn + '\'' + ", deviceType='" + deviceType + '\'' + ", isCloud=" + isCloud + ", p2pType='" + p2pType + '\'' + ", ip='" + ip + '\'' + ", isInputSN=" + isInputSN + ", roomNum='" + roomNum + '\'' + ", roomNumShow='" + roomNumShow + '\'' + ", softap_ip='" + softApIp + '\'' + ", softap_ssids=" + softApSsids + ", softap_ssidinfo=" + softApSsidInfo + ", softap_wlaninfos=" + softApWlanInfos + ", softap_wlaninfo=" + softApWlanInfo + ", softap_loginhandle=" + softApLoginHandle + ", softap_init=" + softApInit + ", softap_isDB=" + softApIsDB + '}';
  }
  
  /**
   * Returns the number of the first branch whose constants the type string contains, or -1 when
   * the type is null or nothing matches; createDevice stores it as the type and uses it to pick
   * DoorDevice (1) or AlarmBoxDevice (2, 3). Earlier tests win: "IPC-C26E" stops at the C26 test
   * and gives 0, "VTO2101E" only reaches the VTO models and gives 1, and "wiredcamera-ae" gives 0.
   */
  public int getDeviceClass()
  {
    int deviceClass = -1;
    if (deviceType != null)
    {
      if (deviceType.contains(DeviceAddManager.WIRELESS_CAMERA) || deviceType.contains(DeviceAddManager.WIRED_CAMERA) || deviceType.contains(DeviceAddManager.NVR_DEVICES) || deviceType.contains(DeviceAddManager.DVR_XVR_DEVICES) || deviceType.contains(DeviceAddManager.L26) || deviceType.contains(DeviceAddManager.C26) || deviceType.contains(DeviceAddManager.IVSS))
      {
        deviceClass = 0;
      }
      else if (deviceType.contains(DeviceAddManager.DOOR_DEVICES) || deviceType.contains(DeviceAddManager.DOORBELL))
      {
        deviceClass = 1;
      }
      else if (deviceType.contains(DeviceAddManager.ALARM_BOX))
      {
        deviceClass = 2;
      }
      else if (deviceType.contains(DeviceAddManager.ALARM_HOST))
      {
        deviceClass = 3;
      }
      else if (deviceType.contains(DeviceAddManager.DOOR_ACCESS))
      {
        deviceClass = 4;
      }
      else if (deviceType.contains(DeviceAddManager.IPC) || deviceType.contains(DeviceAddManager.L26) || deviceType.contains(DeviceAddManager.C26) || deviceType.contains(DeviceAddManager.ADC2W) || deviceType.contains(DeviceAddManager.IPC_C26E) || deviceType.contains(DeviceAddManager.IPC_L26))
      {
        deviceClass = 0;
      }
      else if (deviceType.contains(DeviceAddManager.DB11) || deviceType.contains(DeviceAddManager.DS11) || deviceType.contains(DeviceAddManager.VTO2101E) || deviceType.contains(DeviceAddManager.VTO3211D) || deviceType.contains(DeviceAddManager.VTO3221E) || deviceType.contains(DeviceAddManager.VTO))
      {
        deviceClass = 1;
      }
      else if (deviceType.contains(DeviceAddManager.ARC2000B) || deviceType.contains(DeviceAddManager.ARC2000E) || deviceType.contains(DeviceAddManager.ARC3000) || deviceType.contains(DeviceAddManager.ARC5402))
      {
        deviceClass = 2;
      }
      else if (deviceType.contains(DeviceAddManager.ZL))
      {
        deviceClass = 3;
      }
      else if (deviceType.contains(DeviceAddManager.ASI) || deviceType.contains(DeviceAddManager.ASC)) {
        deviceClass = 4;
      }
    }
    return deviceClass;
  }
  
  /**
   * Reads deviceType without a null check, so it must be set first. The first list gives mode 12,
   * the second 11, anything else 10, and the first list is tested first: "IPC-C26E" contains both
   * "IPC-C26E" and "IPC" and gets 12, as does "IPC-L26", while "wirelesscamera" matches neither
   * list and gets 10.
   */
  public int getDeviceMode()
  {
    int deviceMode;
    if (deviceType.contains(DeviceAddManager.DB11) || deviceType.contains(DeviceAddManager.DS11) || deviceType.contains(DeviceAddManager.ARC2000B) || deviceType.contains(DeviceAddManager.ARC2000E) || deviceType.contains(DeviceAddManager.ARC3000) || deviceType.contains(DeviceAddManager.IPC_C26E) || deviceType.contains(DeviceAddManager.C26) || deviceType.contains(DeviceAddManager.ADC2W) || deviceType.contains(DeviceAddManager.IPC_L26) || deviceType.contains(DeviceAddManager.L26) || deviceType.contains(DeviceAddManager.ALARM_BOX) || deviceType.contains(DeviceAddManager.DOORBELL))
    {
      deviceMode = DeviceAddManager.DEVICE_MODE_12;
    }
    else if (deviceType.contains(DeviceAddManager.IPC) || deviceType.contains(DeviceAddManager.ZL) || deviceType.contains(DeviceAddManager.ARC5402) || deviceType.contains(DeviceAddManager.VTO2101E) || deviceType.contains(DeviceAddManager.VTO3211D) || deviceType.contains(DeviceAddManager.VTO3221E) || deviceType.contains(DeviceAddManager.VTO) || deviceType.contains(DeviceAddManager.IVSS) || deviceType.contains(DeviceAddManager.WIRED_CAMERA) || deviceType.contains(DeviceAddManager.NVR_DEVICES) || deviceType.contains(DeviceAddManager.DVR_XVR_DEVICES) || deviceType.contains(DeviceAddManager.DOOR_DEVICES) || deviceType.contains(DeviceAddManager.ALARM_HOST) || deviceType.contains(DeviceAddManager.DOOR_ACCESS) || deviceType.contains(DeviceAddManager.ASI) || deviceType.contains(DeviceAddManager.ASC))
    {
      deviceMode = DeviceAddManager.DEVICE_MODE_11;
    }
    else
    {
      deviceMode = DeviceAddManager.DEVICE_MODE_10;
    }
    return deviceMode;
  }
  
  /**
   * A true vtoDevice flag decides without reading deviceType; otherwise deviceType must be
   * non-null. Unlike getDeviceClass, "doorbell" and "DB11" are not counted here.
   */
  public boolean isVtoDevice()
  {
    return vtoDevice || deviceType.contains(DeviceAddManager.DOOR_DEVICES) || deviceType.contains(DeviceAddManager.VTO2101E) || deviceType.contains(DeviceAddManager.VTO3211D) || deviceType.contains(DeviceAddManager.VTO3221E) || deviceType.contains(DeviceAddManager.VTO);
  }

  /** The step of the set-up the add-device activity is at (DeviceAddManager.STEP_*), -1 before one. */
  private int step = -1;

  public int getStep()
  {
    return step;
  }

  public void setStep(int step)
  {
    this.step = step;
  }

  /** A kind that opens its own hotspot to be set up (device mode 12). */
  public boolean isSoftApMode()
  {
    // The null test comes first because getDeviceMode dereferences deviceType, so a null type
    // gives false.
    return deviceType != null && getDeviceMode() == DeviceAddManager.DEVICE_MODE_12;
  }

  /**
   * Second names for the soft AP login handle and the serial number, reading and writing the same
   * fields.
   */
  public long getSoftapLoginHandle()
  {
    return getSoftApLoginHandle();
  }

  public void setSoftapLoginHandle(long softApLoginHandle)
  {
    setSoftApLoginHandle(softApLoginHandle);
  }

  public void setDeviceSn(String sn)
  {
    setSn(sn);
  }

  // The soft AP set-up steps' names for the fields above.

  /** The device's type string logged in says it is a door station (DB or DS). */
  private boolean vtoDevice;

  public void setVtoDevice(boolean vtoDevice)
  {
    this.vtoDevice = vtoDevice;
  }

  /** The device's Wi-Fi is set up through its hotspot (device mode 12). */
  public boolean isNeedConfig()
  {
    return isSoftApMode();
  }

  /**
   * Unlike getSn, this never returns null: a missing serial number comes back as empty text.
   */
  public String getDeviceSN()
  {
    return sn == null ? "" : sn;
  }

  /** The address the set-up logs in to: the device's hotspot address, else the one found. */
  public String getLoginAddress()
  {
    return softApIp != null ? softApIp : ip;
  }

  public String getPassword()
  {
    return pwd;
  }

  /**
   * Nothing is stored; each call asks the app provider for the application context.
   */
  public android.content.Context getContext()
  {
    return com.mm.android.account.ProviderLocator.getAppProvider().getAppContext();
  }

  /**
   * The access point, Wi-Fi list, chosen Wi-Fi and login handle accessors from here on are further
   * names for the softAp fields above; a value set through one name is read through the other.
   */
  public NET_OUT_WLAN_ACCESSPOINT getSoftApAccessPoint()
  {
    return softApSsids;
  }

  public void setAccessPoint(NET_OUT_WLAN_ACCESSPOINT accessPoint)
  {
    softApSsids = accessPoint;
  }

  public List<WlanInfo> getWlanInfoList()
  {
    return softApWlanInfos;
  }

  public void setWlanInfoList(List<WlanInfo> wlanInfos)
  {
    softApWlanInfos = wlanInfos;
  }

  public NET_WLAN_ACCESSPOINT_INFO getAccessPointInfo()
  {
    return softApSsidInfo;
  }

  public void setAccessPointInfo(NET_WLAN_ACCESSPOINT_INFO info)
  {
    softApSsidInfo = info;
  }

  public WlanInfo getSelectedWlanInfo()
  {
    return softApWlanInfo;
  }

  public void setSelectedWlan(WlanInfo wlanInfo)
  {
    softApWlanInfo = wlanInfo;
  }

  public void setLoginHandle(long loginHandle)
  {
    softApLoginHandle = loginHandle;
  }

  /** A door station is given the access point the user picked, other kinds the Wi-Fi info. */
  public boolean usesAccessPointInfo()
  {
    // Follows isVtoDevice, so it needs either the vtoDevice flag or a non-null deviceType.
    return isVtoDevice();
  }
}
