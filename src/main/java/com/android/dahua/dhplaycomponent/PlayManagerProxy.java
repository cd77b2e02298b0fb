/*
 * Wraps one lazily created PlayManager and forwards each public call to it, so callers work with a
 * single object whose methods never touch a missing manager. Either init overload creates the
 * manager if absent and initialises it with the Context and PlayWindow. Setters, listeners,
 * playback, talk, record and fish-eye calls then pass straight through. unitPlayManager
 * uninitialises the manager and drops it, after which a later init builds a fresh one. Every
 * method checks the shared playManager field first; without a manager it does nothing and returns
 * a fixed fallback (1, false, -1, 0 or null, depending on the method).
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no per-window state of its own; every flag read or written here lives inside PlayManager,
 * and the proxy only adds the null guard and the fallback values.
 */
public class PlayManagerProxy {

    /**
     * Null before createPlayManager or init and again after unitPlayManager; this is the only
     * state the proxy keeps, and every forwarding method tests it.
     */
    private PlayManager playManager = null;


    /**
     * Builds a manager only when none exists, so repeated calls keep the same instance and
     * whatever cameras and listeners it already holds. It does not initialise the manager; init
     * does that.
     */
    public void createPlayManager(){
        if(playManager == null){
            playManager = new PlayManager();
        }

    }

    /**
     * Uninitialises the manager before dropping the reference. When no manager exists, only the
     * assignment to null runs.
     */
    public void unitPlayManager(){
        if(playManager != null){
            playManager.uninit();
        }
        playManager = null;
    }
    
    /**
     * Calling init again on a live manager re-runs PlayManager.init on the same instance rather
     * than building a new one.
     */
    public void init(Context context, PlayWindow playWindow) {
        createPlayManager();
        if(playManager != null){
            playManager.init(context, playWindow);
        }
    }

    /**
     * Same lifecycle as the two-argument init, but also passes the starting split layout and page
     * size through to PlayManager.init.
     */
    public void init(Context context, int defaultSplit, int defaultPageSize, PlayWindow playWindow) {
        createPlayManager();
        if(playManager != null){
            playManager.init(context, defaultSplit, defaultPageSize, playWindow);
        }
    }

    /**
     * This and every following setter is silently dropped before init, so configuration must be
     * applied after one of the init overloads has run.
     */
    public void setRequestTimeOut(int requestTimeOut) {
        if(playManager != null){
            playManager.setRequestTimeOut(requestTimeOut);
        }
    }

    public void setToolbarHeight(int heightDP) {
        if(playManager != null){
            playManager.setToolbarHeight(heightDP);
        }
    }

    public void setToolBarRecordIndex(int ToolBarRecordIndex) {
        if(playManager != null){
            playManager.setToolBarRecordIndex(ToolBarRecordIndex);
        }
    }

    public void setToolBarTalkIndex(int ToolBarTalkIndex) {
        if(playManager != null){
            playManager.setToolBarTalkIndex(ToolBarTalkIndex);
        }
    }

    public void setToolBarAudioIndex(int ToolBarAudioIndex) {
        if(playManager != null) {
            playManager.setToolBarAudioIndex(ToolBarAudioIndex);
        }
    }

    public void setFreezeMode(boolean freezeMode) {
        if(playManager != null) {
            playManager.setFreezeMode(freezeMode);
        }
    }

    public void setShowProgress(boolean showProgress) {
        if(playManager != null) {
            playManager.setShowProgress(showProgress);
        }
    }

    public void setSplitMode(int splitMode, int windowUseSize) {
        if(playManager != null) {
            playManager.setSplitMode(splitMode, windowUseSize);
        }
    }

    /**
     * Listener setters follow the same rule: a listener registered before init or after
     * unitPlayManager is discarded, not queued for the next manager.
     */
    public void setOnPTZListener(IPTZListener listener) {
        if(playManager != null) {
            playManager.setOnPTZListener(listener);
        }
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        if(playManager != null) {
            playManager.setOnMediaPlayListener(listener);
        }
    }

    public void setOnOperationListener(IOperationListener listener) {
        if(playManager != null) {
            playManager.setOnOperationListener(listener);
        }
    }

    public void setOnTalkListener(ITalkListener listener) {
        if(playManager != null) {
            playManager.setOnTalkListener(listener);
        }
    }

    public void setOnUserNoteListener(IUserNoteListener listener) {
        if(playManager != null) {
            playManager.setOnUserNoteListener(listener);
        }
    }

    /**
     * Without a manager this returns 1, the fallback shared by every int-returning operation in
     * this class; any other result comes from PlayManager.addCamera.
     */
    public int addCamera(int windowIndex, Camera camera) {
        if(playManager != null) {
           return playManager.addCamera(windowIndex,camera);
        }
        return 1;
    }

    public int addCameras(List<Camera> cameraList) {
        if(playManager != null) {
         return playManager.addCameras(cameraList);
        }
        return 1;
    }

    /**
     * Attaches a second camera to a window through PlayManager.addBrotherCamera; the list form
     * below forwards the whole list in one call.
     */
    public int addBrotherCamera(int windowIndex, Camera brotherCamera) {
        if(playManager != null) {
           return playManager.addBrotherCamera(windowIndex, brotherCamera);
        }
        return 1;
    }

    public int addBrotherCameras(List<Camera> brotherCameraList) {
        if(playManager != null) {
           return playManager.addBrotherCameras(brotherCameraList);
        }
        return 1;
    }

    /**
     * Forwards to PlayManager.play for one window, whereas playCurpage asks the manager to play
     * every window of the page it is showing.
     */
    public int playSingle(int windowIndex) {
        if(playManager != null) {
          return playManager.play(windowIndex);
        }
        return 1;
    }

    public void playCurpage() {
        if(playManager != null) {
            playManager.playCurPage();
        }
    }

    public int stopSingle(int windowIndex) {
        if(playManager != null) {
          return playManager.stop(windowIndex);
        }
        return 1;
    }

    /**
     * stopAll passes false to PlayManager.stopAll, while removeAllCamera passes true to removeAll;
     * what the flag changes is decided inside PlayManager.
     */
    public void stopAll() {
        if(playManager != null) {
            playManager.stopAll(false);
        }
    }

    /**
     * Forwards to PlayManager.removeStop, not to a plain remove call.
     */
    public int removeCamera(int windowIndex) {
        if(playManager != null) {
          return playManager.removeStop(windowIndex);
        }
        return 1;
    }

    public void removeAllCamera() {
        if(playManager != null) {
            playManager.removeAll(true);
        }
    }

    public int resume(int windowIndex) {
        if(playManager != null) {
          return playManager.resume(windowIndex);
        }
        return 1;
    }

    public int pause(int windowIndex) {
        if(playManager != null) {
           return playManager.pause(windowIndex);
        }
        return 1;
    }

    public void setPlaySpeed(int windowIndex, float PlaySpeed) {
        if(playManager != null) {
            playManager.setPlaySpeed(windowIndex, PlaySpeed);
        }
    }

    /**
     * Without a manager the speed reads as -1f.
     */
    public float getPlaySpeed(int windowIndex) {
        if(playManager != null) {
          return playManager.getPlaySpeed(windowIndex);
        }
        return -1f;
    }

    public void seekByTime(int windowIndex, long progress) {
        if(playManager != null) {
            playManager.seekByTime(windowIndex, progress);
        }
    }

    public int openAudio(int windowIndex) {
        if(playManager != null) {
          return playManager.openAudio(windowIndex);
        }
        return 1;
    }

    public int closeAudio(int windowIndex)  {
        if(playManager != null) {
         return playManager.closeAudio(windowIndex);
        }
        return 1;
    }

    /**
     * Talk that is not tied to a play window: forwards to startTalkwithoutPlayWindow together with
     * the SDK talker listener, and is ended by the no-argument stopTalk below.
     */
    public int startTalk(AudioBaseTalk talker, LCOpenSDK_TalkerListener listener)   {
        if(playManager != null) {
          return  playManager.startTalkwithoutPlayWindow(talker, listener);
        }
        return 1;
    }

    public int stopTalk()  {
        if(playManager != null) {
          return  playManager.stopTalkwithoutPlayWindow();
        }
        return 1;
    }
    /**
     * Window-bound talk, ended by stopTalk(windowIndex); the talk state it starts is what
     * isTalking, hasTalking and getTalkingIndex later read back.
     */
    public int startTalk(int windowIndex, AudioBaseTalk talker) {
        if(playManager != null) {
          return playManager.startTalk(windowIndex, talker);
        }
        return 1;
    }

    public int stopTalk(int windowIndex){
        if(playManager != null) {
           return playManager.stopTalk(windowIndex);
        }
        return 1;
    }

    public boolean isOptHandleOKFromTalk(final int windowIndex, String url) {
        if (playManager != null) {
            return playManager.isOptHandleOKFromTalk(windowIndex, url);
        }
        return false;
    }

    /**
     * RecordFiles and fileType are handed to PlayManager.startRecord as given; the proxy does not
     * check the array.
     */
    public int startRecord(int windowIndex, String[] RecordFiles, int fileType) {
        if(playManager != null) {
           return playManager.startRecord(windowIndex, RecordFiles, fileType);
        }
        return 1;
    }

    public int stopRecord(int windowIndex)  {
        if(playManager != null) {
           return playManager.stopRecord(windowIndex);
        }
        return 1;
    }

    public int snapShot(int windowIndex, String pictureFile, boolean isNeedSystemSound)  {
        if(playManager != null) {
          return playManager.snapShot(windowIndex, pictureFile, isNeedSystemSound);
        }
        return 1;
    }

    /**
     * Maps onto PlayManager.setEnablePtz; the EZoom and SitPosition setters below likewise map
     * onto setEnableElectronZoom and setEnableSitPosition.
     */
    public int setPTZEnable(int windowIndex, boolean isPTZEnable)  {
        if(playManager != null) {
           return playManager.setEnablePtz(windowIndex, isPTZEnable);
        }
        return 1;
    }

    public int setEZoomEnable(int windowIndex, boolean isEZoomEnable)  {
        if(playManager != null) {
           return playManager.setEnableElectronZoom(windowIndex, isEZoomEnable);
        }
        return 1;
    }

    public int setSitPositionEnable(int windowIndex, boolean isSitPositionEnable)  {
        if(playManager != null) {
           return playManager.setEnableSitPosition(windowIndex, isSitPositionEnable);
        }
        return 1;
    }

    public void maximizeWindow(int windowIndex) {
        if(playManager != null) {
            playManager.maximizeWindow(windowIndex);
        }
    }

    public void resumeWindow(final int windowIndex) {
        if(playManager != null) {
            playManager.resumeWindow(windowIndex);
        }
    }

    /**
     * This and the set/is pairs that follow store and read per-window flags inside PlayManager, so
     * a value written here is what the matching is-method returns.
     */
    public void setResumeFlag(int windowIndex, boolean resume) {
        if(playManager != null) {
            playManager.setResumeFlag(windowIndex, resume);
        }
    }

    public void setNeedOpenAudio(int windowIndex, boolean needOpenAudio) {
        if(playManager != null) {
            playManager.setNeedOpenAudio(windowIndex, needOpenAudio);
        }
    }

    public boolean isNeedOpenAudio(int windowIndex) {
        if(playManager != null) {
          return playManager.isNeedOpenAudio(windowIndex);
        }
        return false;
    }

    /**
     * Maps onto PlayManager.setPlayed, read back through isStreamPlayed and PlayManager.isPlayed.
     */
    public void setStreamPlayed(int windowIndex, boolean played) {
        if(playManager != null) {
            playManager.setPlayed(windowIndex, played);
        }
    }

    public boolean isStreamPlayed(int windowIndex) {
        if(playManager != null) {
           return playManager.isPlayed(windowIndex);
        }
        return false;
    }

    public void setPlaying(int windowIndex, boolean playing) {
        if(playManager != null) {
            playManager.setPlaying(windowIndex, playing);
        }
    }

    public boolean isPlaying(int windowIndex) {
        if(playManager != null) {
          return playManager.isPlaying(windowIndex);
        }
        return false;
    }

    public void setCurrentProgress(int windowIndex, long progress) {
        if(playManager != null) {
            playManager.setCurrentProgress(windowIndex, progress);
        }
    }

    /**
     * Without a manager the progress reads as 0.
     */
    public long getCurrentProgress(int windowIndex) {
        if(playManager != null) {
         return playManager.getCurrentProgress(windowIndex);
        }
        return 0;
    }

    public void setPause(int windowIndex, boolean isPause) {
        if(playManager != null) {
            playManager.setPause(windowIndex, isPause);
        }
    }

    public boolean isPause(int windowIndex) {
        if(playManager != null) {
         return playManager.isPause(windowIndex);
        }
        return false;
    }

    public boolean isOpenPTZ(int windowIndex) {
        if(playManager != null) {
         return playManager.isOpenPtz(windowIndex);
        }
        return false;
    }

    public boolean isOpenFishEye(int windowIndex) {
        if(playManager != null) {
         return playManager.isOpenFishEye(windowIndex);
        }
        return false;
    }

    public boolean isOpenSitPosition(int windowIndex) {
        if(playManager != null) {
            return playManager.isOpenSitPosition(windowIndex);
        }
        return false;
    }

    public boolean isRecording(int windowIndex) {
        if(playManager != null) {
            return playManager.isRecording(windowIndex);
        }
        return false;
    }

    public boolean isTalking(int windowIndex) {
        if(playManager != null) {
          return playManager.isTalking(windowIndex);
        }
        return false;
    }

    public boolean isOpenAudio(int windowIndex) {
        if(playManager != null) {
         return playManager.isOpenAudio(windowIndex);
        }
        return false;
    }



    /**
     * Returns the selected window index only while a window is maximised; for example, window 3
     * selected and maximised gives 3, while window 3 selected with nothing maximised gives -1.
     */
    public int getWindowMaxed() {
        if(playManager != null && playManager.isWindowMax()){
            return playManager.getSelectedWindowIndex();
        }
        return -1;
    }

    /**
     * True only when a manager exists, a window is maximised, and index equals the selected
     * window; the && chain stops before any manager call when the field is null.
     */
    public boolean isWindowMax(final int index) {
              return playManager != null && playManager.isWindowMax()
                &&
                index == playManager.getSelectedWindowIndex();
    }


    public boolean isResumeFlag(int windowIndex) {
        if(playManager != null) {
         return playManager.isResumeFlag(windowIndex);
        }
        return false;
    }



    public boolean hasTalking() {
        if(playManager != null) {
         return  playManager.hasTalking();
        }
        return false;
    }

    /**
     * Without a manager this returns -1, the same fallback as getOpenPTZIndex below.
     */
    public int getTalkingIndex() {
        if(playManager != null) {
        return playManager.getTalkingIndex();
        }
        return -1;
    }

    public int getOpenPTZIndex() {
        if(playManager != null) {
         return playManager.getOpenPTZIndex();
        }
        return -1;
    }

    public boolean hasRecording() {
        if(playManager != null) {
        return playManager.hasRecording();
        }
        return false;
    }

    public boolean hasOpenAudio() {
        if(playManager != null) {
          return playManager.hasOpenAudio();
        }
        return false;
    }

    /**
     * Without a manager this returns false, so false alone does not tell a caller whether some
     * window is playing or no manager exists.
     */
    public boolean isAllNotPlaying() {
        if(playManager != null) {
          return playManager.isAllNotPlaying();
        }
        return false;
    }

    /**
     * Returns null without a manager, so callers must check the result before use.
     */
    public WindowChannelInfo getWindowChannelInfo(int windowIndex) {
        if(playManager != null) {
          return playManager.getWindowChannelInfo(windowIndex);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when no manager exists.
     */
    public List<WindowChannelInfo> getAllWindowChannelInfos() {
        if(playManager != null) {
         return playManager.getAllWindowChannelInfos();
        }
        return null;
    }

    /**
     * Forwards the caller's map itself to PlayManager.addExtandAttributeInfo.
     */
    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String, Object>> extandAttributeInfo) {
        if(playManager != null) {
            playManager.addExtandAttributeInfo(extandAttributeInfo);
        }
    }

    public int getStreamType(final int index) {
        if(playManager != null) {
         return playManager.getStreamType(index);
        }
        return 0;
    }

    /**
     * Selects a window by driving PlayManager.onWindowUserClick, the same method named for a user
     * tap, rather than a separate selection setter.
     */
    public void setSelectWindow(int index) {
        if(playManager != null) {
            playManager.onWindowUserClick(index);
        }
    }

    /**
     * Returns 0 without a manager, which is also a valid window index, so this value alone cannot
     * show that no manager exists; the layout queries below share the 0 fallback.
     */
    public int getSelectedWindowIndex() {
        if(playManager != null) {
         return playManager.getSelectedWindowIndex();
        }
        return 0;
    }

    public int getSpliteMode() {
        if(playManager != null) {
         return playManager.getSpliteMode();
        }
        return 0;
    }

    public int getPageCellNumber() {
        if(playManager != null) {
         return playManager.getPageCellNumber();
        }
        return 0;
    }

    public int getCurrentPage() {
        if(playManager != null) {
         return playManager.getCurrentPage();
        }
        return 0;
    }

    public int getPageCount() {
        if(playManager != null) {
         return playManager.getPageCount();
        }
        return 0;
    }

    /**
     * Maps onto PlayManager.getWinIndexByPosition.
     */
    public int getWindowIndexByPosition(int index) {
        if(playManager != null) {
         return playManager.getWinIndexByPosition(index);
        }
        return 0;
    }

    public void setCellWindowBorderColor(int borderColor) {
        if(playManager != null) {
            playManager.setCellWindowBorderColor(borderColor);
        }
    }

    public void setEncryptKey(int windowIndex, String key) {
        if(playManager != null) {
            playManager.setEncryptKey(windowIndex, key);
        }
    }

    /**
     * The icon varargs arrive as an int array and are passed on as that array.
     */
    public void setCustomView(int windowIndex, CustomBaseView customView, int... icon) {
        if(playManager != null) {
            playManager.setCustomView(windowIndex, customView, icon);
        }
    }

    /**
     * Registers a view under a name; the overloads of getCustomView, showCustomView, hideCutomView
     * and releaseCutomView that take a String key address views by this name.
     */
    public void addCustomView(int windowIndex, CustomBaseView customView, String name, int... icon) {
        if(playManager != null) {
            playManager.addCustomView(windowIndex, customView, name, icon);
        }
    }

    public CustomBaseView getCustomView(int windowIndex) {
        if(playManager != null) {
          return playManager.getCustomView(windowIndex);
        }
        return null;
    }

    public CustomBaseView getCustomView(int windowIndex, String key) {
        if(playManager != null) {
          return playManager.getCustomView(windowIndex, key);
        }
        return null;
    }

    public void showCustomView(int windowIndex) {
        if(playManager != null) {
            playManager.showCustomView(windowIndex);
        }
    }

    public void showCustomView(int windowIndex,String key) {
        if(playManager != null) {
            playManager.showCustomView(windowIndex, key);
        }
    }

    /**
     * Method names are kept as PlayManager spells them (hideCutomView, releaseCutomView,
     * endFisEye).
     */
    public void hideCutomView(int windowIndex) {
        if(playManager != null) {
            playManager.hideCutomView(windowIndex);
        }
    }

    public void hideCutomView(int windowIndex,String key) {
        if(playManager != null) {
            playManager.hideCutomView(windowIndex, key);
        }
    }

    public void releaseCutomView(int windowIndex) {
        if(playManager != null) {
            playManager.releaseCutomView(windowIndex);
        }
    }

    public void releaseCutomView(int windowIndex,String key) {
        if(playManager != null) {
            playManager.releaseCutomView(windowIndex, key);
        }
    }

    public boolean enableFishEye(int windowIndex) {
        // Stays false when no manager exists, so that case reads the same as a failed enable.
        boolean isSuccess = false;
        if(playManager != null) {
            // reset any electronic zoom before switching to fish-eye mode
            if (playManager.getScale(windowIndex) != 1.0f) {
                playManager.setIdentity(windowIndex);
            }
            // Electronic zoom is switched off before fish-eye is enabled and stays off even when
            // enableFishEye returns false; only disableFishEye turns it back on.
            playManager.setEnableElectronZoom(windowIndex, false);
            isSuccess = playManager.enableFishEye(windowIndex);
            // Stores the enable result as the window's fish-eye flag, so isOpenFishEye reports
            // true only after a successful enable.
            playManager.setOpenFishEye(windowIndex, isSuccess);
        }
        return isSuccess;
    }

    /**
     * Reverses enableFishEye: electronic zoom is switched back on first, fish-eye is disabled,
     * then the flag is cleared. Zoom is re-enabled even if it was off before enableFishEye ran.
     */
    public void disableFishEye(int windowIndex) {
        if(playManager != null) {
            playManager.setEnableElectronZoom(windowIndex, true);
            playManager.disableFishEye(windowIndex);
            playManager.setOpenFishEye(windowIndex, false);
        }
    }

    /**
     * This and the fish-eye methods below return false without a manager; the int[][] arguments
     * are passed on as the caller's arrays.
     */
    public boolean fishEyeSetOptInfo(int windowIndex, int viewID, int srcFishEyeInstallType) {
        if(playManager != null) {
          return  playManager.fishEyeSetOptInfo(windowIndex, viewID, srcFishEyeInstallType);
        }
        return false;
    }

    public boolean fishEyeGetOptInfo(int windowIndex, int viewID, int srcFishEyeInstallType, int srcFisheyeWidth, int srcFisheyeHeight, int [][]fishEyePoints, int[][]fishEyeCorrectSet) {
        if(playManager != null) {
         return playManager.fishEyeGetOptInfo(windowIndex, viewID, srcFishEyeInstallType, srcFisheyeWidth, srcFisheyeHeight,fishEyePoints,fishEyeCorrectSet);
        }
        return false;
    }

    public boolean fishEyeCheckPointPosition(int windowIndex, int moveX, int moveY, int viewID){
        if(playManager != null) {
          return  playManager.fishEyeCheckPointPosition(windowIndex, moveX, moveY, viewID);
        }
        return false;
    }

    /**
     * viewID is not forwarded; the call passes 0 and 0 as the two values before the offsets to
     * PlayManager.fishEyeDragPic.
     */
    public boolean fishEyeDragPic(int windowIndex, int offsetX, int offsetY, int viewID, int[][] fishEyePoints) {
        if(playManager != null) {
         return  playManager.fishEyeDragPic(windowIndex, 0, 0, offsetX, offsetY, fishEyePoints);
        }
        return false;
    }

    public boolean fishEyeMove(int windowIndex, int upX, int upY, int downX, int[][] fishEyePoints) {
        if(playManager != null) {
         return  playManager.fishEyeMove( windowIndex, upX, upY, downX, fishEyePoints);
        }
        return false;
    }

    public boolean fishEyeExtend(int windowIndex, int upY, int downY, int height, int[][] fishEyePoints) {
        if(playManager != null) {
         return  playManager.fishEyeExtend(windowIndex, upY, downY, height, fishEyePoints);
        }
        return false;
    }

    public boolean fishEyeRotate(int windowIndex, int x, int y, int[][] fishEyePoints) {
        if(playManager != null) {
         return  playManager.fishEyeRotate(windowIndex, x, y, fishEyePoints);
        }
        return false;
    }

    public void setCoordinateData(int windowIndex, WinCoordinateInfo winCoordinateInfo) {
        if(playManager != null) {
            playManager.setCoordinateData(windowIndex, winCoordinateInfo);
        }
    }

    /**
     * startFishEye, doingFishEye and endFisEye form one gesture sequence: start with the
     * touch-down point, then deltas while moving, then end.
     */
    public boolean startFishEye(int windowIndex, float downX , float downY) {
        if(playManager != null) {
         return playManager.startFishEye(windowIndex, downX, downY);
        }
        return false;
    }

    public void doingFishEye(int windowIndex, float dx, float dy) {
        if(playManager != null) {
            playManager.doingFishEye(windowIndex, dx, dy);
        }
    }

    public boolean endFisEye(int windowIndex) {
        if(playManager != null) {
         return playManager.endFisEye(windowIndex);
        }
        return false;
    }

    /**
     * byLocal and isForce go to PlayManager.switcherPlayer unchanged; false is returned without a
     * manager.
     */
    public boolean switcherPlayer(int windowIndex, boolean byLocal, boolean isForce){
        if(playManager != null) {
          return playManager.switcherPlayer(windowIndex, byLocal, isForce);
        }
        return false;
    }

    public void setDecodeEngine(int windowIndex, int engine) {
           if(playManager != null){
            playManager.setDecodeEngine(windowIndex, engine);
           }
    }
    public void setSEnhanceMode(int windowIndex, int flag) {
        if(playManager != null){
            playManager.setSEnhanceMode(windowIndex, flag);
        }
    }

    /**
     * Without a manager the status reads as -1.
     */
    public int getPlayerStatus(int windowIndex) {
        if(playManager != null) {
          return playManager.getPlayerStatus(windowIndex);
        }
        return -1;
    }

    /**
     * Returns the long from PlayManager.setRealPlayPolicy, or -1 without a manager.
     */
    public long setRealPlayPolicy(int windowIndex, int nPolicyType,
                                  int nMaxDelay, int nMinDelay) {
        if(playManager != null) {
          return playManager.setRealPlayPolicy(windowIndex, nPolicyType, nMaxDelay, nMinDelay);
        }
        return -1;
    }

    /**
     * Steps one frame through PlayManager.playNextFrame; playContinuousFrame below asks
     * PlayManager for continuous playback.
     */
    public void playNextFrame(int windowIndex) {
        if(playManager != null){
            playManager.playNextFrame(windowIndex);
        }
    }

    public void playContinuousFrame(int windowIndex) {
        if(playManager != null){
            playManager.playContinuousFrame(windowIndex);
        }
    }

    public void setCloseUserFunction(boolean closeUserFunction){
        if(playManager != null){
            playManager.setCloseUserFunction(closeUserFunction);
        }
    }

    public void setWindowSwapInMoving(boolean moving){
        if(playManager != null){
            playManager.setWindowSwapInMoving(moving);
        }
    }

    public void setPlaySDKLog(int nLevel, int nPrint){
        if(playManager != null){
            playManager.setPlaySDKLog(nLevel, nPrint);
        }
    }

    /**
     * The two long arrays are passed as the same objects, so anything PlayManager writes into them
     * reaches the caller; without a manager they are left untouched and false is returned.
     */
    public boolean getPlayAndLoginHandle(int windowIndex,long[] phPlaySDK, long[] phLoginSDK){
        if(playManager != null){
          return  playManager.getPlayAndLoginHandle(windowIndex, phPlaySDK, phLoginSDK);
        }
        return false;
    }

    public boolean isOptHandleOK(int windowIndex,String url){
        if(playManager != null){
          return  playManager.isOptHandleOK(windowIndex, url);
        }
        return false;
    }

    /**
     * Last query; like the other boolean reads it returns false when no manager exists.
     */
    public boolean isFishEyeStream(int windowIndex) {
        if(playManager != null) {
        return playManager.isFishEyeStream( windowIndex) ;
        }
        return false;
    }


}
