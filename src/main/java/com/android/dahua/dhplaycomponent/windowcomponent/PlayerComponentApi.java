/*
 * Exposes per-window playback controls for a grid of player windows by forwarding each call to a
 * PlayWindowManager, which holds the players, their play descriptions and per-window flags. Most
 * methods ask the manager for the LCOpenSDK_PlayWindow at a window index and call the matching SDK
 * method on it. Many check the lookup first and return a neutral value such as false, -1 or 1.0f
 * when no player exists. addCamera asks the manager to create the player that play, recording and
 * view-transform calls then act on. play clears the manager's close-by-user flag and stop sets it,
 * while layout events such as maximizing, paging and split changes pass straight to the manager.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.velvara.log.DssLogger;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

public class PlayerComponentApi {

    /**
     * Manager given at construction; every method here reads or changes per-window state through
     * it, so it has to be non-null.
     */
    PlayWindowManager mManager;

    public PlayerComponentApi(PlayWindowManager manager) {
        mManager = manager;
    }

    public void destroyObject() {

    }

    public void setWindowListener(IWindowCall listener){
        mManager.setListener(listener);
    }

    public void setNetworkParameter(int overTime) {
        mManager.setNetWaitTime(overTime);
    }

    /**
     * Asks the manager to create the player for winIndex, bound to the given SDK play window, with
     * strJson as the window's play description.
     */
    public void addCamera(int winIndex, final LCOpenSDK_PlayWindow playWidget, String strJson) {
        mManager.createPlayer(winIndex,playWidget,strJson);
    }

    /**
     * Hands a second play description to the manager; play and playAsync start a brother stream
     * only when getBrotherPlayInfo for the window is non-empty.
     */
    public void addBrotherCamera(int winIndex,String strJson){
        mManager.addBrotherCamera(winIndex,strJson);
    }

    public void removeCamera(int winIndex) {
        mManager.destroyPlayer(winIndex);
    }

    public void clearCameras() {
        mManager.destroyAllPlayer();
    }

    /**
     * Starts the main stream with the window's play info, then the brother stream if its
     * description is non-empty, then clears the close-by-user flag. Nothing happens when the
     * window has no player, and 0 is returned in every case, so the result carries no status.
     */
    public int play(int winIndex){
        if(mManager.getPlayer(winIndex) != null){
            mManager.startPlay(mManager.getPlayer(winIndex),mManager.getPlayInfo(winIndex));
            if(!TextUtils.isEmpty(mManager.getBrotherPlayInfo(winIndex))){
                mManager.getPlayer(winIndex).playBrotherWithJsonString(winIndex,mManager.getBrotherPlayInfo(winIndex));
            }
            mManager.setCloseByUser(winIndex,false);
        }
        return 0;
    }
    /**
     * Runs the same sequence as play, and also reports onStreamStartRequest to the manager's
     * listener before clearing the close-by-user flag.
     */
    public void playAsync(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            mManager.startPlay(mManager.getPlayer(winIndex),mManager.getPlayInfo(winIndex));
            if(!TextUtils.isEmpty(mManager.getBrotherPlayInfo(winIndex))){
                mManager.getPlayer(winIndex).playBrotherWithJsonString(winIndex,mManager.getBrotherPlayInfo(winIndex));
            }
            mManager.getListener().onStreamStartRequest(winIndex);
            mManager.setCloseByUser(winIndex,false);
        }
    }

    /**
     * Stops through the manager, passing both the index and the player, then marks the window as
     * closed by the user; returns 0 whether or not a player existed.
     */
    public int stop(int winIndex) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(winIndex);
        if(player != null){
            mManager.stopPlay(winIndex,player);
            mManager.setCloseByUser(winIndex,true);
        }
        return 0;
    }

    /**
     * Same steps as stop, without a return value.
     */
    public void stopAsync(int winIndex) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(winIndex);
        if (player != null) {
            mManager.stopPlay(winIndex,player);
            mManager.setCloseByUser(winIndex,true);
        }
    }

    public void pause(int winIndex) {
        mManager.getPlayer(winIndex).pause();
    }

    public void pauseAsync(int winIndex) {
        mManager.getPlayer(winIndex).pause();
    }

    public int resume(int winIndex) {
        mManager.getPlayer(winIndex).resume();
        return 0;
    }

    public void resumeAsync(int winIndex) {
        mManager.getPlayer(winIndex).resume();
    }

    public int seek(int winIndex, long timeStamp) {
        mManager.getPlayer(winIndex).seek(timeStamp);
        return 0;
    }

    /**
     * Unlike seek, which calls the SDK player directly, this goes through the manager's
     * seekByTime.
     */
    public void seekAsync(int winIndex, long timeStamp) {
        mManager.seekByTime(winIndex,timeStamp);
    }

    /**
     * The four page-wide operations act on whatever page the manager currently tracks; no window
     * index is needed.
     */
    public void playCurPageAsync() {
        mManager.playCurPageAsync();
    }

    public void stopCurPageAsync() {
        mManager.stopCurPageAsync();
    }

    public void pauseCurPageAsync() {
        mManager.pauseCurPageAsync();
    }

    public void resumeCurPageAsync() {
        mManager.resumeCurPageAsync();
    }

    public void closeAllAudio() {
        mManager.closeAllAudio();
    }

    public int playAudio(int winIndex) {
        return mManager.getPlayer(winIndex).playAudio();
    }

    /**
     * Returns the SDK's result when a player exists, otherwise -1.
     */
    public int stopAudio(int winIndex) {
        LCOpenSDK_PlayWindow player = mManager.getPlayer(winIndex);
        if (player != null) {
            return player.stopAudio();
        }
        return -1;
    }

    public void setPlaySpeed(int winIndex, float speed) {
        mManager.getPlayer(winIndex).setPlaySpeed(speed);
    }

    public float getPlaySpeed(int winIndex) {
        return mManager.getPlayer(winIndex).getPlaySpeed();
    }


    public int snapShot(int winIndex, String filePath) {
        return mManager.getPlayer(winIndex).snapShot(filePath);
    }

    /**
     * Free bytes on external storage, computed as block size times available block count; for
     * example 4096-byte blocks with 1000 available give 4,096,000.
     */
    private static long SDCardLeft() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Free space is measured right before recording starts and passed to the SDK with the file
     * path and interval, so the player gets the space left at start time.
     */
    public int startRecord(int winIndex, String filePath, int timeInterval) {
        long freerom = SDCardLeft();
        return mManager.getPlayer(winIndex).startRecord(filePath, timeInterval, freerom);
    }

    public int stopRecord(int winIndex) {
        return mManager.getPlayer(winIndex).stopRecord();
    }

    public void playNextFrame(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            mManager.getPlayer(winIndex).playNextFrame();
        }
    }

    public void playContinuousFrame(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            mManager.getPlayer(winIndex).playContinuousFrame();
        }
    }

    public void translate(int winIndex, float x, float y) {
        mManager.getPlayer(winIndex).doTranslate(x, y);
    }

    public float getTranslateX(int winIndex) {
        return mManager.getPlayer(winIndex).getTranslateX();
    }

    public float getTranslateY(int winIndex) {
        return mManager.getPlayer(winIndex).getTranslateY();
    }

    public void scale(int winIndex, int scaleValue) {
        if(mManager.getPlayer(winIndex) != null){
            mManager.getPlayer(winIndex).doScale(scaleValue);
        }
    }

    /**
     * Returns 1.0f, meaning unscaled, when the window has no player.
     */
    public float getScale(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            return mManager.getPlayer(winIndex).getScale();
        }
        return 1.0f;
    }

    public void setIdentity(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            mManager.getPlayer(winIndex).setIdentity();
        }
    }

    /**
     * Returns 0 for any window; no player is consulted.
     */
    public long getCurTime(int winIndex) {
        return 0;
    }

    /**
     * Reports false when the window has no player.
     */
    public boolean isStreamPlayed(int winIndex) {
        if(mManager.getPlayer(winIndex) != null){
            return mManager.getPlayer(winIndex).isStreamPlayed();
        }
        return false;
    }

    public boolean isRecording(int winIndex) {
        return mManager.getPlayer(winIndex).isRecording();
    }

    public boolean isCameraExist(int winIndex) {
        return mManager.isPlayerExist(winIndex);
    }


    /**
     * Layout events carry the window index, the split count and the position within the page, and
     * the manager applies them.
     */
    public void onMaxWindow(int winIndex,int splitNum,int posIndex){
        mManager.onMaxWindow(winIndex,splitNum,posIndex);
    }

    public void onResumeWindow(int winIndex,int splitNum,int posIndex){
        mManager.onResumeWindow(winIndex,splitNum,posIndex);
    }

    public void onChangePage(int winIndex, int splitNum, int posIndex) {
        mManager.onChangePage(winIndex,splitNum,posIndex);
    }

    /**
     * Carries the source and destination split counts plus the destination window number and
     * position.
     */
    public void onChangeSplit(int splitNumSrc, int splitNumDst,int dstWinNum,int posIndexDst) {
        mManager.onChangeSplit(splitNumSrc,splitNumDst,dstWinNum,posIndexDst);
    }

    /**
     * The EZoom gesture runs as doEZoomBegin, then repeated doEZooming calls with the current
     * scale, then doEZoomEnd; each step is skipped when the window has no player.
     */
    public void onEZoomBegin(int winIndex) {

        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).doEZoomBegin();
        }
    }

    public void onEZooming(int winIndex, float scale) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).doEZooming(scale);
        }
    }

    public void onEZoomEnd(int winIndex) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).doEZoomEnd();
        }
    }

    /**
     * Logs the index, then returns the SDK's answer, or false when no player exists.
     */
    public boolean onTranslateBegin(int winIndex) {
        DssLogger.debug("26499","onTranslateBegin index:"+winIndex);
        LCOpenSDK_PlayWindow player = mManager.getPlayer(winIndex);
        if (player != null) {
            return player.doTranslateBegin();
        }
        return false;
    }

    public void onTranslating(int winIndex, float distanceX, float distanceY) {

        mManager.getPlayer(winIndex).doTranslating(distanceX, distanceY);
    }

    public boolean onTranslateEnd(int winIndex) {
        return mManager.getPlayer(winIndex).doTranslateEnd();
    }

    /**
     * Both surface callbacks only log the window index; the window object and the sizes are not
     * used.
     */
    public void onSurfaceViewCreate(int winIndex, Object window) {
        DssLogger.debug("26499","onSurfaceViewCreate index:"+winIndex);

    }

    public void onSurfaceViewChange(int winIndex, Object window, int width, int height) {
        DssLogger.debug("26499","onSurfaceViewChange index:"+winIndex);
    }

    public void setEncryptKey(int winIndex, String key) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).setKey(key);
        }
    }

    /**
     * Fish-eye mode is recorded on the manager only when the SDK reports success, so the flag is
     * set only after the player accepted it. Returns false when there is no player or the SDK
     * refuses.
     */
    public boolean enableFishEye(int winIndex) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).enableFishEye();
            if(result){
                mManager.setFishEyeMode(winIndex,true);
            }
        }
        return result;
    }

    /**
     * Clears the manager's fish-eye flag whenever a player exists, without checking an SDK result.
     */
    public void disableFishEye(int winIndex) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).disableFishEye();
            mManager.setFishEyeMode(winIndex,false);
        }
    }

    /**
     * This and the fish-eye helpers after it return false when the window has no player and
     * otherwise pass on the SDK's boolean. The int[][] arguments are handed to the SDK unchanged.
     */
    public boolean fishEyeSetOptInfo(int winIndex, int optWidth, int optHeight) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeSetOptInfo(optWidth, optHeight);
        }
        return result;
    }

    public boolean fishEyeGetOptInfo(int winIndex, int posFrom, int posTo, int displayWidth, int displayHeight, int[][] centerPoints, int[][] borderPoints) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeGetOptInfo(posFrom, posTo, displayWidth, displayHeight, centerPoints, borderPoints);
        }
        return result;
    }

    public boolean fishEyeCheckPointPosition(int winIndex, int point, int displayWidth, int diplayHeight) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeCheckPointPosition(point, displayWidth, diplayHeight);
        }
        return result;
    }

    public boolean fishEyeDragPic(int winIndex, int dragMoveX, int dragMoveY, int displayWidth, int displayHeight, int[][] pointDest) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeDragPic(dragMoveX, dragMoveY, displayWidth, displayHeight, pointDest);
        }
        return result;
    }

    public boolean fishEyeMove(int winIndex, int direction, int displayWidth, int displayHeight, int[][] pointDest) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeMove(direction, displayWidth, displayHeight, pointDest);
        }
        return result;
    }

    public boolean fishEyeExtend(int winIndex, int direction, int displayWidth, int displayHeight, int[][] pointDest) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeExtend(direction, displayWidth, displayHeight, pointDest);
        }
        return result;
    }

    public boolean fishEyeRotate(int winIndex, int displayWidth, int displayHeight, int[][] pointDest) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).fishEyeRotate(displayWidth, displayHeight, pointDest);
        }
        return result;
    }

    public boolean startFishEye(int winIndex, float distance, float distanceY) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).startFishEye(distance, distanceY);
        }
        return result;
    }

    public void doingFishEye(int winIndex, float distance, float distanceY) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).doingFishEye(distance, distanceY);
        }
    }

    public boolean endFisEye(int winIndex) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).endFisEye();
        }
        return result;
    }

    /**
     * The manager's switchPlayBrother runs only after the SDK switch succeeds. Returns false when
     * there is no player or the switch fails.
     */
    public boolean switcherPlayer(int winIndex, boolean isOver, boolean isTen) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).switcherPlayer(isOver, isTen);
            if(result){
                mManager.switchPlayBrother(winIndex);
            }
        }
        return result;
    }

    public void setDecodeEngine(int winIndex, int type) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).setDecodeEngine(type);
        }
    }

    public void setSEnhanceMode(int winIndex, int mode) {
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).setSEnhanceMode(mode);
        }
    }

    /**
     * Returns -1 when the window has no player, otherwise the SDK's status value.
     */
    public int getPlayerStatus(int winIndex) {
        if (mManager.getPlayer(winIndex) != null) {
            return mManager.getPlayer(winIndex).getPlayerStatus();
        }
        return -1;
    }

    /**
     * Returns -1 when the window has no player, otherwise the SDK's result for the buffer, timeout
     * and reconnect settings.
     */
    public long setRealPlayPolicy(int winIndex, int bufferTime, int timeOut, int reConnectCnt) {
        if (mManager.getPlayer(winIndex) != null) {
            return mManager.getPlayer(winIndex).setRealPlayPolicy(bufferTime, timeOut, reConnectCnt);
        }
        return -1;
    }

    public void setCloseUserFunction(boolean openCloseUserFunction){
        mManager.setOpenCloseUserFunction(openCloseUserFunction);
    }
    /**
     * The SDK fills the caller's one-element arrays. true means only that a player existed.
     */
    public boolean getPlayAndLoginHandle(int winIndex, long[] playHandle, long[] loginHandle) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            mManager.getPlayer(winIndex).getPlayAndLoginHandle(playHandle, loginHandle);
            result = true;
        }
        return result;
    }

    public boolean isOptHandleOK(int winIndex, String userId) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).isOptHandleOK(userId);
        }
        return result;
    }

    /**
     * Reports false when the window has no player.
     */
    public boolean isFishEyeStream(int winIndex) {
        boolean result = false;
        if (mManager.getPlayer(winIndex) != null) {
            result = mManager.getPlayer(winIndex).isFishEyeStream();
        }
        return result;
    }
}
