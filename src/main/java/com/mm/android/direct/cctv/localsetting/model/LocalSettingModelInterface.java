/*
 * Mirrors the presenter's getter and setter pairs one for one, so each setting can be passed
 * straight through to where it is stored.
 */
package com.mm.android.direct.cctv.localsetting.model;

/** Where the local settings are kept. */
public interface LocalSettingModelInterface {
    void setPtzStep(int ptz);

    int getPtzStep();

    void setCaptureMode(int captureMode);

    int getCaptureMode();

    void setPushTime(int push);

    int getPushTime();

    void setPrePlaybackTime(int prePlaybackTime);

    int getPrePlaybackTime();

    void setHardDecodingEnabled(boolean enabled);

    boolean isHardDecodingEnabled();

    void setDenoise(int index);

    int getDenoise();
}
