/*
 * Wraps one window's entry from PlayWindowStore, fixed at construction, and adds device and
 * channel fields that callers fill in through setters afterwards. The index, extras and camera
 * param are read through the wrapped window data on each call, while the device fields live only
 * here. Several getters are extra names for one field, so the store data, the channel id and the
 * channel number each come back identical through every alias. getChannel and isPreview work out
 * their answers on every call rather than caching them.
 */
package com.mm.android.playmodule.helper;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.mm.android.playmodule.e.PlayWindowStore;

import java.util.Map;

/**
 * What a play window holds, as the presenters read it: the window's data in the store (its camera
 * and index) with the device and channel that the camera plays.
 */
public class WindowInfo {

    /**
     * cameraType starts as direct, and nothing in this class derives it from the camera param; it
     * changes only through setCameraType.
     */
    public enum CameraType {
        direct, rtsp, http, cloud, file
    }

    /** The device login that a window's camera uses. */
    public static class LoginInfo {
        private String userName;
        private String passWord;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }
    }

    /**
     * Must not be null: getWinIndex, getExtraParams, getCameraParam and isPreview all dereference
     * it.
     */
    private final PlayWindowStore.WindowData windowData;
    private String deviceSn;
    private String deviceId;
    private String channelId;
    private int channelNum;
    private String deviceAddress;
    private CameraType cameraType = CameraType.direct;
    /**
     * Created once and never replaced, so every caller of getLoginInfo edits the same object
     * through its setters.
     */
    private final LoginInfo loginInfo = new LoginInfo();

    public WindowInfo(PlayWindowStore.WindowData windowData) {
        this.windowData = windowData;
    }

    public PlayWindowStore.WindowData getWindowData() {
        return windowData;
    }

    /** The names other presenters read the window's data under. */
    public PlayWindowStore.WindowData getCameraInfo() {
        return windowData;
    }

    /**
     * Like getDevice below, another name for the same store data that getWindowData returns.
     */
    public PlayWindowStore.WindowData getCamera() {
        return windowData;
    }

    public PlayWindowStore.WindowData getDevice() {
        return windowData;
    }

    public int getWinIndex() {
        return windowData.getWinIndex();
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The channel's id in the channel table, as text. */
    public String getChannelId() {
        return channelId;
    }

    /** The window's channel id under the model's name (cloud channels from 1000000 on). */
    public String getWindowId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /** The channel's number on its device. */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * getChannelNo and getChannelIndex both return channelNum, which stays 0 until setChannelNum
     * is called.
     */
    public int getChannelNo() {
        return channelNum;
    }

    public int getChannelIndex() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public Map<String, Object> getExtraParams() {
        return windowData.getExtras();
    }

    public Camera getCameraParam() {
        return windowData.cameraParam;
    }

    /**
     * Looked up through PlayHelper on every call rather than kept in a field.
     */
    public com.mm.db.ChannelInfo getChannel() {
        return PlayHelper.getChannel(this);
    }

    /** A live window (not a playback or file). */
    public boolean isPreview() {
        // Depends only on the camera param, never on cameraType. A DirectRTCamera instance counts
        // as live, and so does any camera whose getClassName gives exactly "RTSPRTCamera" or
        // "HttpRTCamera"; any other class name gives false.
        return windowData.cameraParam instanceof com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera
                || "RTSPRTCamera".equals(windowData.cameraParam.getClassName())
                || "HttpRTCamera".equals(windowData.cameraParam.getClassName());
    }
}
