/*
 * Declares app settings read and written as plain values. They include tip and first-use flags,
 * play options such as memory play, auto playback and hard decoding, and window and channel
 * limits. There are also a read mark, a last page index, and two calls keyed by a device id and
 * type. Denoise, PTZ and capture mode have no setter here, so they are read-only through this
 * contract.
 */
package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

public abstract interface SettingsState extends BaseProvider
{
  public abstract String getReadMark();

  public abstract int getLastPageIndex();

  public abstract String getAppType();

  public abstract boolean isFavTipsShown();

  public abstract int getDenoise();

  public abstract void setLastPageIndex(int pageIndex);

  public abstract int getPushTime();

  public abstract int getPtz();

  public abstract void setMemoryPlay(boolean memoryPlay);

  public abstract boolean isMemoryPlay();

  /**
   * Write-only here: no getter for this flag is declared in this contract.
   */
  public abstract void setFirstDoorChange(boolean firstDoorChange);

  public abstract boolean isNonWifiTipEnabled();

  /**
   * Sets the subscribe mode of the push messages (type 0) or door messages (type 1).
   */
  public abstract void setSubscribeMode(int mode, int type);

  public abstract boolean isPreviewListTipsShown();

  public abstract boolean isFirstSetMemoryPlay();

  public abstract void setFavTipsShown(boolean shown);

  /**
   * Takes a message id String; getReadMark is the matching getter.
   */
  public abstract void setReadMark(String msgId);

  public abstract void setPreviewListTipsShown(boolean shown);

  public abstract boolean isEasyViewer();

  public abstract boolean isEasyViewerVariant();

  public abstract void setNonWifiTipEnabled(boolean enabled);

  public abstract boolean isHardDecoding();

  public abstract int getCaptureMode();

  public abstract boolean isAutoPlayback();

  public abstract void setAutoPlayback(boolean autoPlayback);

  /**
   * getLastPageIndex under the name the general settings screen uses.
   */
  public abstract int getDefaultPage();

  public abstract String getAppVariant();

  public abstract int getMaxWindowCount();

  public abstract int getMaxChannelCount();

  public abstract boolean isDefaultTypeHidden();

  public abstract boolean isLocalOnly();

  public abstract boolean needRefreshPlayer();

  public abstract void setNeedRefreshPlayer(boolean refresh);

  /**
   * Unlike needRefreshPlayer, this flag has no setter in this contract.
   */
  public abstract boolean needReloadWindows();

  /**
   * Both remove a camera's or door station's record from the local device table.
   */
  public abstract void clearDeviceCache(int deviceId, int type);

  public abstract void deleteLocalDevice(int deviceId, int type);
}
