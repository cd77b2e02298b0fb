/*
 * Declares the device-management contract in three groups. Per-device queries are keyed by a
 * device id string. Refresh and sync calls return void and take a Handler. Configuration calls for
 * summer time, ability status and gear info take a timeout and declare BusinessException.
 */
package com.mm.android.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;
import java.util.Map;

public abstract interface DeviceManager<T extends UniDeviceInfo> extends BaseProvider
{
  public abstract int getChannelCount(String deviceId);

  public abstract boolean isDeviceOnline(String deviceId);

  public abstract boolean supportsAp(UniDeviceInfo deviceInfo);

  public abstract boolean checkConnection()
    throws BusinessException;

  public abstract String getDeviceName(String deviceId);

  /**
   * Returns void, so the refreshed state cannot come back as a return value; the Handler is the
   * route the signature offers.
   */
  public abstract void refreshDevice(String deviceId, boolean flag, Handler handler);

  public abstract void syncDevice(String deviceId, boolean flag, Handler handler);

  public abstract boolean isDeleteForbidden(String deviceId);

  public abstract boolean isDoorDevice(String deviceId);

  public abstract DeviceDetail getSummerTimeConfig(String snCode, int timeout)
    throws BusinessException;

  /**
   * The outcome comes back as a boolean while BusinessException can still be thrown, so callers
   * must handle both a false result and the exception. The day and week variants share this
   * parameter list of five Strings and an int, so swapped Strings still compile.
   */
  public abstract boolean setDaySummerTimeConfig(String snCode, String name, String status, String serialNo, String firmware, int timeout)
    throws BusinessException;

  public abstract boolean setWeekSummerTimeConfig(String snCode, String name, String status, String serialNo, String firmware, int timeout)
    throws BusinessException;

  /**
   * Sends the list of ability names together with a map from String keys to String lists, and
   * returns their status as one AbilityStatusInfo.
   */
  public abstract AbilityStatusInfo queryAbilityStatus(String deviceId, List<String> abilities, Map<String, List<String>> oemInfo, int timeout)
    throws BusinessException;

  public abstract boolean setAbilityStatus(String deviceId, String oemInfo, AbilityStatusInfo abilityStatus, int timeout)
    throws BusinessException;

  public abstract List<GearInfo> queryGearInfo(String deviceId, List<String> channelIds, int timeout)
    throws BusinessException;
}
