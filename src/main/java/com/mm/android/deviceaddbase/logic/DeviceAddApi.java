/*
 * Declares what the add-device flow needs from the device store: name and host checks before
 * adding, building a Device record, writing it with or without channels, reading channel ids and
 * changing a password. DeviceAddManager implements it, returning the devices sequence value from
 * each write.
 */
package com.mm.android.deviceaddbase.logic;

import android.content.Context;

import com.mm.Component.Login.LoginHandle;
import com.mm.db.Device;

import java.util.ArrayList;

public abstract interface DeviceAddApi
{
  public abstract boolean isDeviceNameExists(String name, int type);
  
  public abstract boolean isDeviceOnAnyPort(String host, int type);
  
  /**
   * The parameters are, in order: device name, host, port, user name,
   * password, and displayed room number.
   */
  public abstract Device createDevice(String deviceName, String host, String port, String userName, String pwd, String roomNumShow);
  
  public abstract int addDeviceWithChannels(Device device, Context context, LoginHandle handle);
  
  public abstract int addDeviceToDb(Device device);
  
  public abstract int updateDeviceInDb(Device device);
  
  public abstract int updateDeviceWithChannels(Device device, Context context, LoginHandle handle);
  
  public abstract ArrayList<Integer> getChannelIds(int deviceId);
  
  public abstract void modifyDevicePassword(String sn, String newPassword);
}
