package com.lorreno.opensdk;

/**
 * Stand-in: the cloud SDK's player event callbacks (the player is the SDK's native side, not
 * served). Subclasses take the events they need; these do nothing.
 */
public class LCOpenSDK_EventListener {
    public void onPlayerResult(int winIndex, String errorCode, int errorCodeExtra) {
    }

    public void onResolutionChanged(int winIndex, int width, int height) {
    }

    public void onFrameLost(int winIndex) {
    }

    public void onPlayBegan(int winIndex) {
    }

    public void onRecordStop(int winIndex, int result) {
    }

    public void onReceiveData(int winIndex, int dataLenth) {
    }

    public void onPlayFinished(int winIndex) {
    }

    public void onFileTime(int winIndex, long timeStart, long timeEnd) {
    }

    public void onPlayerTime(int winIndex, long timeStamp) {
    }

    public void onNetworkDisconnected(int winIndex) {
    }

    public void onBadFile(int winIndex) {
    }

    public void onStreamCallback(int winIndex, byte[] streamData, int dataLenth) {
    }

    public void onIVSInfo(int windowIndex, String cmsID, byte[] header, long timeStamp, long time, long utc) {
    }

    public void onPlayerTimeAndStamp(int winIndex, String time, long timeStamp, long curTimeStamp) {
    }
}
