/*
 * Implements the local settings model by forwarding each getter and setter to the AppSettings
 * instance got from the stored Context, keeping no values of its own. It covers PTZ step, capture
 * mode, push time, pre-playback time, the hardware decoding flag and the denoise index.
 */
package com.mm.android.direct.cctv.localsetting.model;

import android.content.Context;

import com.mm.android.direct.prefs.AppSettings;

public class LocalSettingModel implements LocalSettingModelInterface {
  /**
   * This Context goes to AppSettings.getInstance on every call, so the instance is fetched again
   * each time instead of being held in a field.
   */
  private Context context;

  public LocalSettingModel(Context context) {
    this.context = context;
  }

  @Override
  public void setPtzStep(int ptz) {
    AppSettings.getInstance(context).setPtz(ptz);
  }

  @Override
  public int getPtzStep() {
    return AppSettings.getInstance(context).getPtz();
  }

  @Override
  public void setCaptureMode(int captureMode) {
    AppSettings.getInstance(context).setCaptureMode(captureMode);
  }

  @Override
  public int getCaptureMode() {
    return AppSettings.getInstance(context).getCaptureMode();
  }

  @Override
  public void setPushTime(int push) {
    AppSettings.getInstance(context).setPushTime(push);
  }

  @Override
  public int getPushTime() {
    return AppSettings.getInstance(context).getPushTime();
  }

  @Override
  public void setPrePlaybackTime(int prePlaybackTime) {
    AppSettings.getInstance(context).setPrePlaybackTime(prePlaybackTime);
  }

  @Override
  public int getPrePlaybackTime() {
    return AppSettings.getInstance(context).getPrePlaybackTime();
  }

  @Override
  public void setHardDecodingEnabled(boolean enabled) {
    AppSettings.getInstance(context).setHardDecoding(enabled);
  }

  @Override
  public boolean isHardDecodingEnabled() {
    return AppSettings.getInstance(context).isHardDecoding();
  }

  @Override
  public void setDenoise(int index) {
    AppSettings.getInstance(context).setDenoise(index);
  }

  @Override
  public int getDenoise() {
    return AppSettings.getInstance(context).getDenoise();
  }
}
