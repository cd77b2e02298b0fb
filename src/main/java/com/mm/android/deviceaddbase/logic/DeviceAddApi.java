package com.mm.android.deviceaddbase.logic;

import android.content.Context;

import com.mm.Component.Login.LoginHandle;
import com.mm.db.Device;

import java.util.ArrayList;

/**
 * Device persistence and lookup operations used by the add flow. DeviceAddManager implements them.
 */
public abstract interface DeviceAddApi
{
  public abstract boolean isDeviceOnPort(String paramString, int paramInt);
  
  public abstract boolean isDeviceOnAnyPort(String paramString, int paramInt);
  
  /**
   * The parameters are, in order: channel number (used as the name), host, port, user name,
   * password, and displayed room number.
   */
  public abstract Device createDevice(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6);
  
  public abstract int addDeviceWithChannels(Device paramDevice, Context paramContext, LoginHandle paramLoginHandle);
  
  public abstract int addDeviceToDb(Device paramDevice);
  
  public abstract int updateDeviceInDb(Device paramDevice);
  
  public abstract int updateDeviceWithChannels(Device paramDevice, Context paramContext, LoginHandle paramLoginHandle);
  
  public abstract ArrayList<Integer> getChannelIds(int paramInt);
  
  public abstract void modifyDevicePassword(String paramString1, String paramString2);
}
