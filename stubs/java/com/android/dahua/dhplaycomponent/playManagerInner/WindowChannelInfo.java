package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

import java.util.Hashtable;

/**
 * Stand-in for the play component's record of a window's channel (not served anywhere): the
 * window, its cameras, what is switched on in it and the caller's extra attributes.
 */
public class WindowChannelInfo {
    private int winIndex;
    private Camera cameraParam;
    private Camera brotherCameraParam;
    private long currentProgress;
    private final Hashtable<String, Object> extandAttributes = new Hashtable<>();
    private boolean closeByUser;
    private boolean needOpenAudio;
    private boolean openAudio;
    private boolean openFishEye;
    private boolean openPtz;
    private boolean openSitPosition;
    private boolean pause;
    private boolean played;
    private boolean playing;
    private boolean recording;
    private boolean resumeFlag;
    private boolean talking;

    public int getWinIndex() {
        return winIndex;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public Camera getCameraParam() {
        return cameraParam;
    }

    public void setCameraParam(Camera cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void setBrotherCameraParam(Camera brotherCameraParam) {
        this.brotherCameraParam = brotherCameraParam;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public boolean isCloseByUser() {
        return closeByUser;
    }

    public void setCloseByUser(boolean closeByUser) {
        this.closeByUser = closeByUser;
    }

    public boolean isNeedOpenAudio() {
        return needOpenAudio;
    }

    public void setNeedOpenAudio(boolean needOpenAudio) {
        this.needOpenAudio = needOpenAudio;
    }

    public boolean isOpenAudio() {
        return openAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
    }

    public boolean isOpenFishEye() {
        return openFishEye;
    }

    public void setOpenFishEye(boolean openFishEye) {
        this.openFishEye = openFishEye;
    }

    public boolean isOpenPtz() {
        return openPtz;
    }

    public void setOpenPtz(boolean openPtz) {
        this.openPtz = openPtz;
    }

    public boolean isOpenSitPosition() {
        return openSitPosition;
    }

    public void setOpenSitPosition(boolean openSitPosition) {
        this.openSitPosition = openSitPosition;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isResumeFlag() {
        return resumeFlag;
    }

    public void setResumeFlag(boolean resumeFlag) {
        this.resumeFlag = resumeFlag;
    }

    public boolean isTalking() {
        return talking;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    public void setExtandAttributeValue(String key, Object value) {
        extandAttributes.put(key, value);
    }
}
