package com.lorreno.opensdk;

import com.mm.Api.IWindowCall;
import com.mm.Api.PlayerComponentApi;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the cloud SDK's player of one window (its decoder and renderer are native and not
 * rebuilt): it hands its calls on to the player component's stand-in (com.mm.Api.PlayerComponentApi,
 * which logs in to the device of stubs/devices.txt named by the camera's JSON and reports the play
 * events) and turns those events into the SDK's own (LCOpenSDK_EventListener: a result code as
 * text, play began, player time). Fish-eye pictures and a decryption key belong to the renderer
 * and answer "not done".
 */
public class LCOpenSDK_PlayWindow {
    private final PlayerComponentApi api = new PlayerComponentApi();
    private int winIndex;
    private LCOpenSDK_EventListener listener;

    public LCOpenSDK_PlayWindow() {
        api.init();
        api.setWindowListener(Proxy.newProxyInstance(IWindowCall.class.getClassLoader(), new Class<?>[]{IWindowCall.class},
                (proxy, method, args) -> {
                    LCOpenSDK_EventListener l = listener;
                    if (l != null) {
                        switch (method.getName()) {
                            case "onPlayerResult":
                                l.onPlayerResult((Integer) args[0], String.valueOf(args[1]), (Integer) args[2]);
                                break;
                            case "onStreamPlayed":
                                l.onPlayBegan((Integer) args[0]);
                                break;
                            case "onPlayerTime":
                                l.onPlayerTime((Integer) args[0], (Long) args[1]);
                                break;
                            case "onPlayFinished":
                                l.onPlayFinished((Integer) args[0]);
                                break;
                            case "onNetworkDisconnected":
                                l.onNetworkDisconnected((Integer) args[0]);
                                break;
                            case "onRecordStop":
                                l.onRecordStop((Integer) args[0], (Integer) args[1]);
                                break;
                            default:
                                break;
                        }
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : null;
                }));
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    /** Plays the camera of the JSON in the window; the result comes as events. */
    public int playWithJsonString(int winIndex, String json) {
        this.winIndex = winIndex;
        api.addCamera(winIndex, json);
        api.playAsync(winIndex);
        return 0;
    }

    public void playBrotherWithJsonString(int winIndex, String json) {
        api.addBrotherCamera(winIndex, 1, json);
    }

    public int stop() {
        return api.stop(winIndex);
    }

    public void uninit() {
        api.destroyObject();
    }

    public void pause() {
        api.pause(winIndex);
    }

    public void resume() {
        api.resume(winIndex);
    }

    public void seek(long timeStamp) {
        api.seek(winIndex, timeStamp);
    }

    public int playAudio() {
        return api.playAudio(winIndex);
    }

    public int stopAudio() {
        return api.stopAudio(winIndex);
    }

    public void setPlaySpeed(float speed) {
        api.setPlaySpeed(winIndex, speed);
    }

    public float getPlaySpeed() {
        return api.getPlaySpeed(winIndex);
    }

    public int snapShot(String filePath) {
        return api.snapShot(winIndex, filePath);
    }

    public int startRecord(String filePath, int recordType, long freeRoom) {
        return api.startRecordEx(winIndex, filePath, recordType, freeRoom);
    }

    public int stopRecord() {
        return api.stopRecord(winIndex);
    }

    public void playNextFrame() {
        api.playNextFrame(winIndex);
    }

    public void playContinuousFrame() {
        api.playContinuousFrame(winIndex);
    }

    public void doTranslate(float x, float y) {
        api.translate(winIndex, x, y);
    }

    public float getTranslateX() {
        return api.getTranslateX(winIndex);
    }

    public float getTranslateY() {
        return api.getTranslateY(winIndex);
    }

    public void doScale(int scale) {
        api.scale(winIndex, scale);
    }

    public float getScale() {
        return api.getScale(winIndex);
    }

    public void setIdentity() {
        api.setIdentity(winIndex);
    }

    public boolean isStreamPlayed() {
        return api.isStreamPlayed(winIndex);
    }

    public boolean isRecording() {
        return api.isRecording(winIndex);
    }

    public void doEZoomBegin() {
        api.onEZoomBegin(winIndex);
    }

    public void doEZooming(float scale) {
        api.onEZooming(winIndex, scale);
    }

    public void doEZoomEnd() {
        api.onEZoomEnd(winIndex);
    }

    public boolean doTranslateBegin() {
        return api.onTranslateBegin(winIndex);
    }

    public void doTranslating(float x, float y) {
        api.onTranslating(winIndex, x, y);
    }

    public boolean doTranslateEnd() {
        return api.onTranslateEnd(winIndex);
    }

    public void setKey(String key) {
    }

    public boolean enableFishEye() {
        return api.enableFishEye(winIndex);
    }

    public void disableFishEye() {
        api.disableFishEye(winIndex);
    }

    public boolean fishEyeSetOptInfo(int optWidth, int optHeight) {
        return false;
    }

    public boolean fishEyeGetOptInfo(int posFrom, int posTo, int width, int height, int[][] centerPoints, int[][] borderPoints) {
        return false;
    }

    public boolean fishEyeCheckPointPosition(int point, int width, int height) {
        return false;
    }

    public boolean fishEyeDragPic(int dx, int dy, int width, int height, int[][] points) {
        return false;
    }

    public boolean fishEyeMove(int direction, int width, int height, int[][] points) {
        return false;
    }

    public boolean fishEyeExtend(int direction, int width, int height, int[][] points) {
        return false;
    }

    public boolean fishEyeRotate(int width, int height, int[][] points) {
        return false;
    }

    public boolean startFishEye(float x, float y) {
        return api.onFishEyeBegin(winIndex, x, y);
    }

    public void doingFishEye(float x, float y) {
        api.onFishEyeDoing(winIndex, x, y);
    }

    public boolean endFisEye() {
        return api.onFishEyeEnd(winIndex);
    }

    public boolean switcherPlayer(boolean isOver, boolean isTen) {
        return api.switchPlayer(winIndex, true);
    }

    public void setDecodeEngine(int type) {
    }

    public void setSEnhanceMode(int mode) {
        api.setSEnhanceMode(winIndex, mode);
    }

    public int getPlayerStatus() {
        return api.getPlayerStatus(winIndex);
    }

    public long setRealPlayPolicy(int bufferTime, int timeOut, int reConnectCnt) {
        return -1;
    }

    public void getPlayAndLoginHandle(long[] playHandle, long[] loginHandle) {
    }

    public boolean isOptHandleOK(String userId) {
        return false;
    }

    public boolean isFishEyeStream() {
        return false;
    }
}
