package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * Getters and setters for settings state exposed as a provider.
 */
public abstract interface SettingsState extends BaseProvider
{
  public abstract String getReadMark();

  public abstract int getTimeout();

  public abstract String getAppType();

  public abstract boolean isFavTipsShown();

  public abstract int getDelay();

  public abstract void setBrightness(int brightness);

  public abstract int getMode();

  public abstract int getVolume();

  public abstract void setAutoRotate(boolean autoRotate);

  public abstract boolean isConnected();

  public abstract void setPreviewVisible(boolean muted);

  public abstract boolean isNonWifiTipEnabled();

  /**
   * Takes width first, then height.
   */
  public abstract void setWindowSize(int width, int height);

  public abstract boolean isPreviewListTipsShown();

  public abstract boolean isSecure();

  public abstract void setFavTipsShown(boolean recording);

  public abstract void setReadMark(String label);

  public abstract void setPreviewListTipsShown(boolean fullscreen);

  public abstract boolean isEasyViewer();

  public abstract boolean isEasyViewerVariant();

  public abstract void setNonWifiTipEnabled(boolean locked);

  /**
   * Reads the hard-decoding setting.
   */
  public abstract boolean isLocked();

  public abstract int getQuality();

  public abstract boolean isRecording();

  public abstract void setShowHint(boolean showHint);

  /**
   * getTimeout under the name the general settings screen uses.
   */
  public abstract int getDefaultPage();

  public abstract String getAppVariant();

  public abstract int getMaxWindowCount();

  public abstract int getMaxChannelCount();

  public abstract boolean isDefaultTypeHidden();

  public abstract boolean isLocalOnly();

  public abstract boolean needRefreshPlayer();

  public abstract void setNeedRefreshPlayer(boolean refresh);

  public abstract boolean needReloadWindows();

  /**
   * Both remove a camera's or door station's record from the local device table.
   */
  public abstract void clearDeviceCache(int deviceId, int type);

  public abstract void deleteLocalDevice(int deviceId, int type);
}
