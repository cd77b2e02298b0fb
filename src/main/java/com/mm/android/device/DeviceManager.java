package com.mm.android.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Device operations bounded to UniDeviceInfo subtypes; most take a device id string.
 */
public abstract interface DeviceManager<T extends UniDeviceInfo> extends BaseProvider
{
  public abstract int getChannelCount(String deviceId);

  public abstract boolean isDeviceOnline(String deviceId);

  public abstract boolean supportsAp(UniDeviceInfo deviceInfo);

  /**
   * Can throw BusinessException instead of returning false.
   */
  public abstract boolean checkConnection()
    throws BusinessException;

  public abstract String getDeviceType2(String deviceId);

  /**
   * refreshDevice and syncDevice share a signature and report through the given Handler.
   */
  public abstract void refreshDevice(String deviceId, boolean flag, Handler handler);

  public abstract void syncDevice(String deviceId, boolean flag, Handler handler);

  public abstract boolean isShared(String deviceId);
}
