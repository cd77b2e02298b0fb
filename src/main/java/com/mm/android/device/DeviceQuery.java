/*
 * Declares device lookups: one device of type T by serial code, which may throw BusinessException,
 * and four list queries sharing the isCache and isBackgroundCall switches, plus yes/no checks for
 * AP linking and child existence.
 */
package com.mm.android.device;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public abstract interface DeviceQuery<T> extends BaseProvider
{
  public abstract boolean isCanLinkAp(UniDeviceInfo deviceInfo);

  public abstract boolean isChildExist(String snCode);

  public abstract List<UniDeviceInfo> getAllDevices(boolean isCache, boolean isBackgroundCall);

  public abstract List<UniDeviceInfo> getDBDevices(boolean isCache, boolean isBackgroundCall);

  public abstract T getDeviceInfoBySnCode(String snCode)
    throws BusinessException;

  public abstract List<UniDeviceInfo> getBoxDevices(boolean isCache, boolean isBackgroundCall);

  public abstract List<UniDeviceInfo> getCCTVDevices(boolean isCache, boolean isBackgroundCall);
}
