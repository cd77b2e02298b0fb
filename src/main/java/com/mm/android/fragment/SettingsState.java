package com.mm.android.fragment;

import com.mm.android.mobilecommon.base.BaseProvider;

/**
 * Getters and setters for settings state exposed as a provider.
 */
public abstract interface SettingsState extends BaseProvider
{
  public abstract String getToken();

  public abstract int getTimeout();

  public abstract String getSourceName();

  public abstract boolean isFavorite();

  public abstract int getDelay();

  public abstract void setBrightness(int brightness);

  public abstract int getMode();

  public abstract int getVolume();

  public abstract void setAutoRotate(boolean autoRotate);

  public abstract boolean isConnected();

  public abstract void setMuted(boolean muted);

  public abstract boolean isEnabledState();

  /**
   * Takes width first, then height.
   */
  public abstract void setWindowSize(int width, int height);

  public abstract boolean isOnline();

  public abstract boolean isSecure();

  public abstract void setRecording(boolean recording);

  public abstract void setLabel(String label);

  public abstract void setFullscreen(boolean fullscreen);

  public abstract boolean isStarred();

  public abstract boolean isSelected();

  public abstract void setLocked(boolean locked);

  /**
   * Paired with setLocked; other setters such as setRecording also have matching getters.
   */
  public abstract boolean isLocked();

  public abstract int getQuality();

  public abstract boolean isRecording();

  public abstract void setShowHint(boolean showHint);
}
