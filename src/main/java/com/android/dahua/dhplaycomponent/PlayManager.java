/*
 * Manages a grid of playback cells held by a PlayWindow and keeps a per-window state record for
 * each one in mChnlMap, keyed by window id. init must run first: it builds the helper, sets up the
 * window and registers the listener, and most methods then use mPlayWindow without a null check.
 * Cameras are registered through addCamera or addCameras and started through play or playCurPage.
 * Stopping, removing and hiding a window first ends its talk, recording, sound and PTZ, then
 * handles the stream and the state flags. A single AudioTalker is shared by all talk sessions, and
 * talk and sound are never left on at the same time. Spinner and refresh-button changes are posted
 * to a Handler bound to the thread that built the manager.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.StreamType;
import com.android.dahua.dhplaycomponent.playManagerInner.AudioTalkerListener;
import com.android.dahua.dhplaycomponent.playManagerInner.PlayWindowListener;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放窗口管理器，负责播放窗口的创建、播放操作以及各种功能的开启
 * <ul>
 *  <li>（1）调用 init 方法</li>
 *  <li>（2）调用 addCamera / addCameras 添加视频通道</li>
 *  <li>（3）调用 playCurPage、play 等方法进行播放</li>
 *  <li>（4）结束时调用 removeStop / removeAll 以及 uninit 方法</li>
 * </ul>
 */
public class PlayManager {
    /**
     * Created in init with this manager and registered on the PlayWindow as its window listener.
     * The PTZ, media-play, operation and timeout setters reach it only while it exists, so calls
     * made before init or after uninit are dropped.
     */
    private PlayWindowListener mPlayWindowListener;
    /**
     * Almost every operation is delegated to this window, and many methods use it without a null
     * check, so they must be called between init and uninit.
     */
    private PlayWindow mPlayWindow;
    /**
     * Created in init and used only to play the snapshot sound. uninit dereferences it without a
     * check, so uninit needs a prior init.
     */
    private PlayManagerHelper helper;
    /**
     * Per-window state keyed by window id. Most methods first test containsKey and silently skip
     * windows that are not registered. Because it is a ConcurrentHashMap, the many loops over
     * entrySet below can run while entries are read or changed.
     */
    private ConcurrentHashMap<Integer, WindowChannelInfo> mChnlMap;
    /**
     * Read only when startTalk builds its AudioTalkerListener, so it must be set before startTalk
     * for that session to report to it.
     */
    private ITalkListener mITalkListener;
    /**
     * Receives record start and stop, sound open and close, and talk start and stop events. For
     * talk started by startTalkwithoutPlayWindow the window id is reported as -1.
     */
    private IUserNoteListener mIUserNoteListener;
    /**
     * The only talker instance, shared by windowed talk and by talk without a window.
     * releaseAudioTalker and stopTalkwithoutPlayWindow set it back to null.
     */
    private AudioTalker mAudioTalker;
    /**
     * Built with no Looper argument, so it is bound to the Looper of the constructing thread. The
     * show* callbacks post their view work to that thread.
     */
    private Handler mHandler;
    /**
     * Only setToolbarHeight sets this to true. Every toolbar text, visibility and icon-flash call
     * is skipped while it is false, and init's setToolbarHeight(0) on the window does not change
     * it.
     */
    private boolean isToolbarShow = false;
    private boolean hideMiddleBtn = false;
    /**
     * Copied into each window's closeByUser flag when that window is stopped. When that flag is
     * true, returning to the window's page hides its renderer instead of showing it.
     */
    private boolean mOpenCloseUserFunction = false; // 关闭用户功能是否开启
    /**
     * Checked only by showWaitProgress. hideWaitProgress ignores it, so turning it off does not
     * block hiding a spinner that is already shown.
     */
    private boolean isShowProgress = true; 
    
    /**
     * These three defaults are the toolbar button positions passed to every start and stop flash
     * call for the record, talk and sound icons. Change them before any icon starts flashing.
     */
    private int toolBarRecordIndex = 0; // 录像图标位置
    private int toolBarTalkIndex = 1;   // 对讲图标位置
    private int toolBarAudioIndex = 2;  // 声音图标位置
    
    /**
     * Values for the type argument of showRanderCurPage. TypeChangePage hides oldPage and shows
     * nextPage, TypeChangeMax hides every playing window except the selected one, and
     * TypeChangeResume only re-shows nextPage.
     */
    public static final int TypeChangePage = 0;
    public static final int TypeChangeMax = 1;
    public static final int TypeChangeResume = 2;
    
    /**
     * Only the state map and the Handler are created here, so the constructing thread must have a
     * Looper. The PlayWindow is attached later, in init.
     */
    public PlayManager(){
        mChnlMap = new ConcurrentHashMap<Integer, WindowChannelInfo>();
        mHandler = new Handler();
    }
    
    /**
     * Same as the four-argument init with a one-by-one layout.
     */
    public void init(Context context, PlayWindow playWindow) {
        init(context, 1, 1, playWindow);
    }
    
    /**
     * The order is: helper, window layout with the given rows and columns, toolbar height 0 (the
     * toolbar stays off until setToolbarHeight), then the listener is created and registered.
     * Calling init again replaces the helper and listener without releasing the previous ones.
     */
    public void init(Context context, int row, int col, PlayWindow playWindow) {
    	helper = new PlayManagerHelper(context);
        mPlayWindow = playWindow;
        mPlayWindow.init(row, col, 0);
        mPlayWindow.setToolbarHeight(0);
        mPlayWindowListener = new PlayWindowListener(this);
        mPlayWindow.setWindowListener(mPlayWindowListener);
    }
    
	/**
	 * 反初始化,预览控件销毁
	 * 
	 */
    public void uninit() {
    	// The helper is released first and set to null, so the manager cannot snapshot with sound
    	// after this. The window is then torn down and detached from the listener before the
    	// talker and the listener itself are released.
    	helper.uninit();
    	helper = null;
        
        if(mPlayWindow != null) {
            mPlayWindow.uninit();
            mPlayWindow.setWindowListener(null);
        }
        
        if(mAudioTalker != null) {
        	mAudioTalker.destroy();
        }

        if (null != mPlayWindowListener) {
            // 在全部关闭后做最后回收准备
            mPlayWindowListener.uninit();
            mPlayWindowListener = null;
        }
        mITalkListener = null;
    }
    
    /**
     * 设置请求超时
     */
    public void setRequestTimeOut(int timeSec) {
        // Forwarded to the window listener. Silently ignored before init or after uninit.
        if(mPlayWindowListener != null) {
            mPlayWindowListener.setTimeOut(timeSec);
        }
    }
    
    /**
     * 防假死处理函数
     */
    public void setFreezeMode(boolean isFreezeMode) {
            // No null check, so this needs init first.
            mPlayWindow.setFreezeMode(isFreezeMode);
    }

	/**
	 * 设置是否开启菊花显示
	 * 
	 */
	public void setShowProgress(boolean isShowProgress) {
		// Affects only later showWaitProgress calls. A spinner that is already visible stays until
		// hideWaitProgress runs.
		this.isShowProgress = isShowProgress;
	}

    /**
     * Only the window layout changes. Registered window ids and their state in mChnlMap are kept.
     */
    public void setSplitMode(int row, int col) {
        mPlayWindow.setSplitMode(row, col);
    }
    
    /// 云台相关处理回调
    public void setOnPTZListener(IPTZListener onPTZListener) {
        // The PTZ, media-play and operation setters all require the listener from init. A listener
        // passed before init is lost rather than queued.
        if(mPlayWindowListener != null) {
            mPlayWindowListener.setOnPTZListener(onPTZListener);
        }
    }
    
    public void setOnMediaPlayListener(IMediaPlayListener onMediaPlayListener) {
        if(mPlayWindowListener != null) {
            mPlayWindowListener.setOnMediaPlayListener(onMediaPlayListener);
        }
    }
    
    public void setOnOperationListener(IOperationListener operationListener) {
    	if(mPlayWindowListener != null) {
    		mPlayWindowListener.setOnOperationListener(operationListener);
    	}
    }
    
    /**
     * 设置对讲的监听类
     */
    public void setOnTalkListener(ITalkListener listener) {
        // Stored only. A talk session already running keeps the listener it was built with.
        mITalkListener = listener;
    }
    
    /**
     * 开启本地动态图标操作的监听
     */
    public void setOnUserNoteListener(IUserNoteListener listener) {
        mIUserNoteListener = listener;
    }
    
    /**
     * 设置toolbar的高度
     */
    public void setToolbarHeight(int height) {
        // The only place that enables the toolbar flag, and it does so for any height, including
        // 0.
        mPlayWindow.setToolbarHeight(height);
        this.isToolbarShow = true;
    }

    public void setToolbarExInfo(int winId, String dataSource) {
        // Both toolbar-text setters are dropped silently until setToolbarHeight has been called.
        if (this.isToolbarShow) {
            mPlayWindow.setToolbarExInfo(winId, dataSource);
        }
    }
    /**
     * 设置某个小窗中toolbar的文字
     * @param indexWindow 窗口id
     * @param param 文字
     */
    public void setToolbarText(int indexWindow, String param) {
        if (isToolbarShow) {
            mPlayWindow.setToolbarText(indexWindow, param);
        }
    }
    
    /**
     * 设置某个toolBarBtn是否可见
     */
    public void setToolbarVisible(int index, int isVisable) {
        // The visibility value is passed through as an int, and nothing happens while the toolbar
        // flag is off.
        if(isToolbarShow) {
            mPlayWindow.setToolbarVisible(index, isVisable);
        }
    }
    
    /**
     * 设置所有小窗的tool是否全部可见
     */
    public void setAllCellTollbarVisible(int visible) {
        // Applies to every cell at once, gated by the same toolbar flag.
        if(isToolbarShow) {
            mPlayWindow.setAllCellTollbarVisible(visible);
        }
    }
    
    /**
     * 设置工具栏中录像按钮的index
     * @param recordIndex
     */
    public void setToolBarRecordIndex(int recordIndex) {
        // Stored only. The new index is used by later record-icon flash calls in startRecord,
        // stopRecord, hidePlayWindow and stopAll.
        this.toolBarRecordIndex = recordIndex;
    }
    
    /**
     * 设置工具栏中对讲按钮的index
     * @param talkIndex
     */
    public void setToolBarTalkIndex(int talkIndex) {
        // Used by talk-icon flash calls in startTalk, stopTalk, talkSuccess, openAudio,
        // hidePlayWindow and stopAll.
        this.toolBarTalkIndex = talkIndex;
    }
    
    /**
     * 设置工具栏中声音按钮的index
     * @param audioIndex
     */
    public void setToolBarAudioIndex(int audioIndex) {
        // Used by sound-icon flash calls in openAudio, closeAudio, startTalk, hidePlayWindow,
        // showRanderCurPage, showSpliteWIndow and stopAll.
        this.toolBarAudioIndex = audioIndex;
    }
    
    /**
     * 添加一个视频通道
     * @param winId 用于显示的窗口id
     * @param cameraParam 视频通道信息
     * @return 0
     */    
    public int addCamera(int winId, Camera cameraParam){
        // Reusing an occupied window id first stops and removes the old camera. If that stop
        // fails, the old entry stays in place, but the put below replaces it anyway.
        if(mChnlMap.containsKey(winId)){
            removeStop(winId);
        }

        WindowChannelInfo info = new WindowChannelInfo();
        info.setWinIndex(winId);
        info.setCameraParam(cameraParam);

        // The map entry is written before the camera reaches the window. The method returns 0 in
        // every path.
        mChnlMap.put(winId, info);
        mPlayWindow.addCamera(winId, cameraParam);

        return 0;
    }
    
    /**
     * 添加多个主镜头视频url（之前缓存的已经清除）
     * @param cameraParams
     * @return 0 成功  1 失败 (e.g. cameraParams is null or empty.)
     */
    public int addCameras(List<Camera> cameraParams) {
        int errCode = 0;
        // A null or empty list returns 1 and leaves the current cameras untouched.
        if(cameraParams == null || cameraParams.size() == 0) {
            return 1;
        }
        
        // Synchronous removal: every previous stream is stopped and the map is cleared before new
        // window ids are filled.
        removeAll(false);
        
        // The camera at list index i goes to the window at layout position i, looked up through
        // getWinIndex. For example, three cameras fill positions 0, 1 and 2, and the remaining
        // positions stay empty.
        for (int i = 0; i < cameraParams.size(); i++) {
            Camera cameraParam = cameraParams.get(i);
            int winId = mPlayWindow.getWinIndex(i);
            WindowChannelInfo info = new WindowChannelInfo();
            info.setWinIndex(winId);
            info.setCameraParam(cameraParam);
            mChnlMap.put(winId, info);
            
            mPlayWindow.addCamera(winId, cameraParam);
        }
        
        return errCode;
    }
    
    /**
     * 添加副镜头视频通道
     * @param index 用于显示的窗口id
     * @param cameraParam 视频通道信息
     * @return 0 成功 1 失败
     */
    public int addBrotherCamera(int index, Camera cameraParam){
        // A secondary camera is attached only to a window that already has a primary camera.
        // Otherwise the method returns 1 and the window is not touched.
        int ret = 0;
        if(mChnlMap.containsKey(index)){
            mChnlMap.get(index).setBrotherCameraParam(cameraParam);
            mPlayWindow.addBrotherCamera(index, cameraParam);
        }else{
            ret = 1;
        }
        return ret;
    }
    
    /**
     * 添加多个副镜头视频url
     * @param cameraParams
     * @return 0 成功 1 失败 (e.g. cameraParams is null or empty.)
     */
    public int addBrotherCameras(List<Camera> cameraParams) {
        int errCode = 0;
        if(cameraParams == null || cameraParams.size() == 0) {
            return 1;
        }
        
        // Each position is mapped to a window id the same way as in addCameras. Per-item results
        // are ignored, so the method returns 0 even when some positions have no primary camera.
        for (int i = 0; i < cameraParams.size(); i++) {
            Camera cameraParam = cameraParams.get(i);
            int winIndex = mPlayWindow.getWinIndex(i);
            addBrotherCamera(winIndex, cameraParam);
        }
        
        return errCode;
    }
    
    /**
     * 添加扩展属性
     * 传参方式：map 的键为窗口id，值为该窗口的属性名与属性值
     */
    public void addExtandAttributeInfo(HashMap<Integer, Hashtable<String, Object>> mapInfo) {
        // The outer key is a window id and the inner table holds attribute name and value pairs.
        // Windows not registered in mChnlMap and null inner tables are skipped, and a repeated key
        // overwrites the value stored for it.
        if (mapInfo != null && !mapInfo.isEmpty()) {
            for (Entry<Integer, Hashtable<String, Object>> entry : mapInfo.entrySet()) {
                int windowId = entry.getKey();
                Hashtable<String, Object> extandHashtable = entry.getValue();
                if (null != extandHashtable) {
                    for (Entry<String, Object> subEntry : extandHashtable.entrySet()) {
                        String key = subEntry.getKey();
                        Object value = subEntry.getValue();
                        if (mChnlMap.containsKey( windowId)) {
                            WindowChannelInfo windowChannelInfo = mChnlMap.get(windowId);
                            windowChannelInfo.setExtandAttributeValue(key, value);
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * 开启所有当前页面的播放
     */
    public void playCurPage(){
        int curPage = mPlayWindow.getCurrentPage();
        int num = mPlayWindow.getPageCellNumber();
        
        // The page covers positions start through end minus one. For example, page 1 with 4 cells
        // per page gives start 4 and end 8, so positions 4 to 7 are covered.
        int start = num * curPage;
        int end = num * (curPage + 1);
        
        //启动当前页
        for (int i = start; i < end; i++) {
            int wnd = mPlayWindow.getWinIndex(i);
            if(mChnlMap.containsKey(wnd)){
                WindowChannelInfo info = mChnlMap.get(wnd);
                if(info.isPlaying()) {
                    continue;
                }
                play(wnd);
            }
        }
        
        //停止非当前页
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            int index = info.getWinIndex();

            int pos = mPlayWindow.getWinPosition(index);
            if(pos < start || pos >= end){
                stopAsync(index);
            }
        }

    }

    /**
     * 开始播放某一个视频通道
     * @param wnd 窗口id
     * @return 0
     */
    public int play(int wnd){
        // playAsync is called even for an unregistered window. The state flags are set at once,
        // before the stream has actually started, and clearing closeByUser lets page changes show
        // this window again.
        mPlayWindow.playAsync(wnd);
        if(mChnlMap.containsKey(wnd)){
            mChnlMap.get(wnd).setPlaying(true);
        }
        if(mChnlMap.containsKey(wnd)){
            mChnlMap.get(wnd).setPause(false);
        }
        if(mChnlMap.containsKey(wnd)){
            mChnlMap.get(wnd).setCloseByUser(false);
        }
        // Returns 0 in every path.
        return 0;
    }
    
    /**
     * 用户在页面之间切换后，在切换回来时候需要显示之前页面上播放控件
     * @param nextPage 当前页面
     * @param oldPage 上一页页面
     * @param type 切换类型
     */
    public void showRanderCurPage(int nextPage, int oldPage, int type){
        // Cells per page, used to turn a page number into a position range.
        int num = mPlayWindow.getPageCellNumber();
        // Maximize: every playing window other than the selected one is hidden through
        // hidePlayWindow. That tears down the window's extras and hides its renderer; this method
        // does not call stop on those windows.
        if(type == TypeChangeMax) {
            List<Integer> pWindows = getPlayingWindow();
            for (int pWnd : pWindows) {
                if(pWnd == getSelectedWindowIndex()) continue;
                hidePlayWindow(pWnd);
            }
        }
        
        // 之前页面数据隐藏
        if (type == TypeChangePage) {
            // Positions of the old page. For example, with 4 cells and oldPage 2 these are
            // positions 8 to 11.
            int end = (oldPage + 1) * num;
            for (int index = oldPage * num; index < end; ++index) {
                int oldWnd = mPlayWindow.getWinIndex(index);
                hidePlayWindow(oldWnd);
            }
        }
        
        // Windows on nextPage are shown again, except unregistered ones and those stopped with
        // closeByUser set, whose renderer stays hidden.
        if (type == TypeChangePage || type == TypeChangeResume) {
            int newend = (nextPage + 1) * num;
            for (int index = nextPage * num; index < newend; ++index) {
                int newWnd = mPlayWindow.getWinIndex(index);
                if (!mChnlMap.containsKey(newWnd)) continue;
                if (mChnlMap.get(newWnd).isCloseByUser()) {
                    mPlayWindow.hidePlayRander(newWnd);
                } else {
                    // The renderer is shown and the window is marked playing without calling play,
                    // so this path relies on the stream having kept running behind the hidden
                    // renderer.
                    mPlayWindow.showPlayRander(newWnd);
                    mChnlMap.get(newWnd).setPlaying(true);
                    mChnlMap.get(newWnd).setPause(false);
                    
                    // needOpenAudio is set by hidePlayWindow when sound was on. Sound is reopened
                    // only if this window is the selected one, so sound comes back only on the
                    // focused cell.
                    if(mChnlMap.get(newWnd).isNeedOpenAudio()) {
                        if(getSelectedWindowIndex() == newWnd) {
                            // 开启声音
                            openAudio(newWnd);
                            mChnlMap.get(newWnd).setOpenAudio(true);
                            
                            if (isToolbarShow) {
                                mPlayWindow.startToolbarBtnFlash(newWnd, toolBarAudioIndex,
                                        FlashMode.Normal);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 显示分屏
     * @param newRowNum
     * @param newColNum
     * @param rowsNum
     * @param columnsNum
     */
    public void showSpliteWIndow(int newRowNum, int newColNum, int rowsNum, int columnsNum) {
        // Ranges here run from row times column to row times (column + 1). For example, newRowNum
        // 2 and newColNum 2 give positions 4 and 5, which are shown with the same rules as
        // showRanderCurPage.
        if (newRowNum >= rowsNum) {
            int end = newRowNum * (newColNum + 1);
            for (int index = newRowNum * newColNum; index < end; index++) {
                int newWnd = mPlayWindow.getWinIndex(index);
                if (!mChnlMap.containsKey(newWnd)) continue;
                if (mChnlMap.get(newWnd).isCloseByUser()) {
                    mPlayWindow.hidePlayRander(newWnd);
                } else {
                    mPlayWindow.showPlayRander(newWnd);
                    mChnlMap.get(newWnd).setPlaying(true);
                    mChnlMap.get(newWnd).setPause(false);
                    if (mChnlMap.get(newWnd).isNeedOpenAudio()) {
                        if (getSelectedWindowIndex() == newWnd) {
                            // 开启声音
                            openAudio(newWnd);
                            mChnlMap.get(newWnd).setOpenAudio(true);

                            if (isToolbarShow) {
                                mPlayWindow.startToolbarBtnFlash(newWnd, toolBarAudioIndex,
                                        FlashMode.Normal);
                            }
                        }
                    }
                }
            }
        } else {
            // The loop walks the old range rowsNum*columnsNum up to rowsNum*(columnsNum+1). For
            // example, rowsNum 3 and columnsNum 1 give positions 3 to 5; with a new range of 4 to
            // 5, position 3 is hidden and positions 4 and 5 are shown.
            int end = rowsNum * (columnsNum + 1);
            int newStart = newRowNum * newColNum;
            int newEnd = newRowNum * (newColNum + 1);
            for (int index = rowsNum * columnsNum; index < end; ++index) {
                int oldWnd = mPlayWindow.getWinIndex(index);
                if (newStart <= index && index < newEnd) {
                    if (!mChnlMap.containsKey(oldWnd)) continue;
                    if (mChnlMap.get(oldWnd).isCloseByUser()) {
                        mPlayWindow.hidePlayRander(oldWnd);
                    } else {
                        mPlayWindow.showPlayRander(oldWnd);
                        mChnlMap.get(oldWnd).setPlaying(true);
                        mChnlMap.get(oldWnd).setPause(false);

                        if (mChnlMap.get(oldWnd).isNeedOpenAudio()) {
                            if (getSelectedWindowIndex() == oldWnd) {
                                // 开启声音
                                openAudio(oldWnd);
                                mChnlMap.get(oldWnd).setOpenAudio(true);
                                if (isToolbarShow) {
                                    mPlayWindow.startToolbarBtnFlash(oldWnd, toolBarAudioIndex,
                                            FlashMode.Normal);
                                }
                            }
                        }
                    }
                } else {
                    hidePlayWindow(oldWnd);
                }
            }
        }
    }
    
    /**
     * Hides a window without removing its camera. Recording, talk and PTZ are ended, sound is
     * closed but remembered, and playing becomes false so a later playCurPage calls play again.
     */
    private void hidePlayWindow(int winId) {
        if (!mChnlMap.containsKey(winId)) return;
        
        if (mChnlMap.get(winId).isRecording()) {
            // Recording is ended before the renderer is hidden, and the user-note listener is told
            // the recording stopped.
            stopRecord(winId);
            mChnlMap.get(winId).setRecording(false);
            if (isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(winId, toolBarRecordIndex,
                        FlashMode.Shining);
            }
            
            if(mIUserNoteListener != null) {
                mIUserNoteListener.onRecordStop(winId);
            }
        }
        
        if (mChnlMap.get(winId).isOpenAudio()) {
            // closeAudio clears needOpenAudio when it succeeds. Setting the flag back to true
            // right afterwards is what lets showRanderCurPage reopen sound later; swapping the two
            // lines would lose it.
            closeAudio(winId);
            mChnlMap.get(winId).setNeedOpenAudio(true);
            
            if (isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(winId, toolBarAudioIndex,
                        FlashMode.Normal);
            }
        }
        if (mChnlMap.get(winId).isTalking()) {
            // stopTalk releases the shared talker, so a talk session started from any window ends
            // here.
            stopTalk(winId);
            mChnlMap.get(winId).setTalking(false);
            if (isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(winId, toolBarTalkIndex,
                        FlashMode.Normal);
            }
        }

        if (mChnlMap.get(winId).isOpenPtz()) {
            // Turning PTZ off also re-enables electronic zoom and clears sit position for the
            // window.
            this.setEnablePtz(winId, false);
            mChnlMap.get(winId).setOpenPtz(false);
        }

        // The renderer is hidden first, then the listener's state for the window is reset, then
        // the local flags are cleared.
        mPlayWindow.hidePlayRander(winId);
        if(mPlayWindowListener != null) {
            mPlayWindowListener.reSetState(winId);
        }
        mChnlMap.get(winId).setPlaying(false);
        mChnlMap.get(winId).setPause(false);
    }
    
    /**
     * 停止当前轮询中的某个轮询目标
     * @param wnd
     * @return 0 成功 1 失败
     */
    public int removeStop(int wnd){
        // The entry and camera are removed only when stop returns 0. A failed stop leaves both in
        // place, and an unregistered window returns 1.
        int ret = 0;
        if(mChnlMap.containsKey(wnd)){
            ret = stop(wnd);
            if(ret == 0){
                mChnlMap.remove(wnd);
                mPlayWindow.removeCamera(wnd);
                if(mPlayWindowListener != null) {
                    mPlayWindowListener.reSetState(wnd);
                }
            }
        }else{
            ret = 1;
        }
        return ret;
    }
    
    /**
     * 停止并移除全部视频通道
     * @param isAppDestroy false 同步停止，true 异步停止
     * @return 0 成功 1 失败
     */
    public int removeAll(boolean isAppDestroy) {
        // Returns the result of stopAll, which is 0. The cameras, the map and all listener state
        // are then cleared whatever happened during the stops.
        int ret = stopAll(isAppDestroy);
        mPlayWindow.clearCameras();
        mChnlMap.clear();
        if(mPlayWindowListener != null) {
            mPlayWindowListener.reSetAllState();
        }
        return ret;
    }
    
    /**
     * 异步停止某一个视频通道的播放
     * @param winId 窗口id
     */
    public void stopAsync(int winId){
        // Talk, recording, sound and PTZ are torn down before the stream, and each of these calls
        // checks on its own whether the window is registered.
        stopTalk(winId);
        stopRecord(winId);
        closeAudio(winId);
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isOpenPtz()) {
            setEnablePtz(winId, false);
            mChnlMap.get(winId).setOpenPtz(false);
        }

        // Continues only for a playing window or an unregistered one. For an unregistered id every
        // map-guarded step is skipped, leaving just the listener reset. A registered window that
        // is not playing is left untouched.
        if(!mChnlMap.containsKey(winId) || mChnlMap.get(winId).isPlaying()){

            if(mChnlMap.containsKey(winId)){
                mPlayWindow.stopAsync(winId);
            }
            
            if(mChnlMap.containsKey(winId)){
                // When the close-user function is on, this window stays hidden on page changes
                // until play is called for it again.
                mChnlMap.get(winId).setCloseByUser(mOpenCloseUserFunction);
            }
            if(mPlayWindowListener != null) {
                mPlayWindowListener.reSetState(winId);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPlaying(false);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPlayed(false);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPause(false);
            }
            // Shows the refresh button so the user can restart this window. This runs on the
            // caller's thread, not through mHandler.
            showRefreshBtn(winId);
        }
    }
    
	/**
	 * 停止一个窗口上的所有动态操作
	 * 
	 */
    public int stop(int winId){
        // Same steps as stopAsync, but the stream is stopped with the blocking PlayWindow.stop.
        // Returns that result, or 0 when the window was not playing.
        int ret = 0;
        stopTalk(winId);
        stopRecord(winId);
        closeAudio(winId);
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isOpenPtz()) {
            setEnablePtz(winId, false);
            mChnlMap.get(winId).setOpenPtz(false);
        }

        if(!mChnlMap.containsKey(winId) || mChnlMap.get(winId).isPlaying()){
            if(mChnlMap.containsKey(winId)){
                // This result decides whether removeStop drops the entry.
                ret = mPlayWindow.stop(winId);
            }

            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setCloseByUser(mOpenCloseUserFunction);
            }
            if(mPlayWindowListener != null) {
                mPlayWindowListener.reSetState(winId);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPlaying(false);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPlayed(false);
            }
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setPause(false);
            }
            showRefreshBtn(winId);
        }
        return ret;
    }
    
    /**
     * 同步/异步停止当前管理器里面全部播放视频通道
     * @param isAppDestroy
     * @return 0 成功 1 失败
     */
    public int stopAll(boolean isAppDestroy){
        // Sound is closed for all windows in one call. The per-window openAudio flags and sound
        // icons are reset at the end of each loop pass.
        mPlayWindow.closeAllAudio();
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();

            //正在语音对讲，关闭对讲功能
            if (info.isTalking() && stopTalk(info.getWinIndex()) == 0) {
                info.setTalking(false);
                if(isToolbarShow) {
                    mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarTalkIndex,
                            FlashMode.Normal);
                }
            }

            //正在录像，停止录像
            if (info.isRecording()) {
                // Calls the window's stopRecord directly instead of this class's stopRecord, so
                // the flag, icon and listener updates are done inline here.
                mPlayWindow.stopRecord(info.getWinIndex());
                info.setRecording(false);
                if(isToolbarShow) {
                    mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarRecordIndex,
                            FlashMode.Shining);
                }
                
                if(mIUserNoteListener != null) {
                    mIUserNoteListener.onRecordStop(info.getWinIndex());
                }
            }
            
            if(info.isOpenPtz()) {
                setEnablePtz(info.getWinIndex(), false);
                info.setOpenPtz(false);
            }
            
            // Only playing windows have their stream stopped. isAppDestroy false uses the blocking
            // stop, true uses stopAsync.
            if(info.isPlaying()){
                if(isAppDestroy == false) {
                    mPlayWindow.stop(info.getWinIndex());
                }else{
                    mPlayWindow.stopAsync(info.getWinIndex());
                }
                if(mChnlMap.containsKey(info.getWinIndex())){
                    mChnlMap.get(info.getWinIndex()).setCloseByUser(mOpenCloseUserFunction);
                }
                info.setPlaying(false);
                info.setPlayed(false);
                showRefreshBtn(info.getWinIndex());
            }
            
            // The sound flag is cleared for every registered window, playing or not. needOpenAudio
            // is left as it was.
            info.setOpenAudio(false);
            if(isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(info.getWinIndex(), toolBarAudioIndex,
                        FlashMode.Normal);
            }
        }
        // Returns 0 in every path.
        return 0;
    }
    
    /**
     * 正在录像的视频通道停止录像，暂停播放并标记为暂停
     * @param winId 窗口id
     * @return 0 成功 1 失败
     */
    public int pause(int winId){
        // Acts only on a registered window that is playing and not already paused, otherwise
        // returns 1. An active recording is ended before the pause.
        int ret = 1;
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isPlaying() 
        		&& !mChnlMap.get(winId).isPause() ){

            if(mChnlMap.get(winId).isRecording()){
                stopRecord(winId);
            }
            mPlayWindow.pause(winId);
            mChnlMap.get(winId).setPause(true);
            ret = 0;
        }
        return ret;
    }
    
	/**
	 * 恢复操作
	 * 
	 */
    public int resume(int winId){
        // Mirrors pause: acts only on a registered window that is playing and paused, otherwise
        // returns 1. A recording ended by pause is not restarted.
        int ret = 1;
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isPlaying() 
        		&& mChnlMap.get(winId).isPause() ){
            mPlayWindow.resume(winId);
            mChnlMap.get(winId).setPause(false);
            ret = 0;
        }
        return ret;
    }
    
    /**
     * 快进，暂未实现
     * @return 0
     */
    public int fastPlay(int winId){
        return 0;
    }
    
    /**
     * 慢放，暂未实现
     * @return 0
     */
    public int slowPlay(int winId){
        return 0;
    }
    
	/**
	 * 按时间定位
	 * 
	 */
    public int seekByTime(int winId, long time){
        // The long time is wrapped in Time and the seek is started asynchronously. The method
        // returns 0 even when the window is not registered or not playing and no seek happens.
        int ret = 0;
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isPlaying()){
            Time playTime = new Time(time);
            mPlayWindow.seekAsync(winId, playTime);
        }
        return ret;
    }
    
    /**
     * 设置播放速度
     * @param mul 播放速度
     * @return 0
     */
    public float setPlaySpeed(int winId, float mul){
        // Returns 0 whether or not the speed was applied; read the current speed with
        // getPlaySpeed.
        float ret = 0;
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isPlaying()){
            mPlayWindow.setPlaySpeed(winId, mul);
        }
        return ret;
    }

    /**
     * 获取播放速度
     * @return -1表示失败
     */
    public float getPlaySpeed(int winId){
        // Returns -1 for a window that is not registered or not playing.
        float ret = -1;
        if(mChnlMap.containsKey(winId) && mChnlMap.get(winId).isPlaying()){
            ret = mPlayWindow.getPlaySpeed(winId);
        }
        return ret;
    }
    
    /**
     * 取得所有的视频通道信息
     * @return List<WindowChannelInfo>
     */
    public List<WindowChannelInfo> getAllWindowChannelInfos(){
        // The list is new, but it holds the same WindowChannelInfo objects as the map, so changing
        // an item changes this manager's state.
        List<WindowChannelInfo> list = new ArrayList<WindowChannelInfo>();
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            list.add(infoMap.getValue());
        }
        return list;
    }

    
    // 用来控制菊花图显示
    public void showPlayRequest(final int winId) {
        // Posted to mHandler so that the spinner and refresh-button changes run on the Looper
        // thread of the constructing thread, whichever thread reports the play request.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showWaitProgress(winId);
                hideRefreshBtn(winId);
            }
        });
    }
    
    public void showStreamPlayed(final int winId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideWaitProgress(winId);
            }
        });
    }
    
    /**
     * Only network abort and play failure show the refresh button; any other last status shows
     * nothing.
     */
    public void showPlayStop(final int winId, PlayStatusType lastStatus) {
        // 如果用户正常关闭，则不给用户提示
        if (lastStatus == PlayStatusType.eNetworkaAbort || lastStatus == PlayStatusType.ePlayFailed) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshBtn(winId);
                }
            });
        }
    }
    
    /**
     * Needs a registered window, the progress flag on, and a CellWindow whose cell play window
     * exists. Any other window type is ignored.
     */
    private void showWaitProgress(int winId) {
        if (mChnlMap.containsKey(winId) && isShowProgress) {
            IWindow window = mPlayWindow.getWindow(winId);
            if (window != null && window instanceof CellWindow) {
                if(((CellWindow) window).getCellPlayWin() != null) {
                    window.showWaitProgress();
                }
            }
        }
    }

    /**
     * Same guards as showWaitProgress, except the progress flag is not checked.
     */
    private void hideWaitProgress(int winId) {
        if (mChnlMap.containsKey(winId)) {
            IWindow window = mPlayWindow.getWindow(winId);
            if (window != null && window instanceof CellWindow) {
                if(((CellWindow) window).getCellPlayWin() != null) {
                    window.hideWaitProgress();
                }
            }
        }
    }
    
    /**
     * Called directly by stop, stopAsync and stopAll, and through the Handler by showPlayStop.
     */
    private void showRefreshBtn(int winId) {
        if (mChnlMap.containsKey(winId)) {
            IWindow window = mPlayWindow.getWindow(winId);
            if (window != null && window instanceof CellWindow) {
                if(((CellWindow) window).getCellPlayWin() != null) {
                    window.showRefreshBtn();
                }
            }
        }
    }

    /**
     * Reached only from showPlayRequest, so starting a request removes the refresh button left by
     * an earlier stop.
     */
    private void hideRefreshBtn(int winId) {
        if (mChnlMap.containsKey(winId)) {
            IWindow window = mPlayWindow.getWindow(winId);
            if (window != null && window instanceof CellWindow) {
                if(((CellWindow) window).getCellPlayWin() != null) {
                    window.hideRefreshBtn();
                }
            }
        }
    }
    
    /////////////////////////////图标事件
    public int openAudio(int winId){
        // Only one window may have sound. Sound on other windows is closed and every talking
        // window is stopped before playAudio runs. The method returns 1 when there is no window or
        // playAudio fails.
        int ret = 0;
        // 关闭当前正在打开的音频
        if (mPlayWindow == null) {
            ret = 1;
        } else {
            for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
                WindowChannelInfo info = infoMap.getValue();
                if (info.isOpenAudio() && info.getWinIndex() != winId) {
                    closeAudio(info.getWinIndex());
                }
                // 关闭所有正在对讲的通道
                if (!info.isTalking())
                    continue;
                int errCode = stopTalk(info.getWinIndex());
                // The talking flag is cleared only when the window is still registered and
                // stopTalk returned 0.
                if (mChnlMap.containsKey(info.getWinIndex()) && errCode == 0) {
                    mChnlMap.get(info.getWinIndex()).setTalking(false);
                    if (isToolbarShow) {
                        mPlayWindow.stopToolbarBtnFlash(winId, toolBarTalkIndex,
                            FlashMode.Normal);
                    }
                }
            }

            int openRet = mPlayWindow.playAudio(winId);
            if (openRet == 0) {
                // On success, the flag, the icon and onSoundOpen are applied only to a registered
                // window. An unregistered window still returns 0 when playAudio succeeds.
                if(mChnlMap.containsKey(winId)){
                    mChnlMap.get(winId).setOpenAudio(true);
                    if(isToolbarShow) {
                        mPlayWindow.startToolbarBtnFlash(winId, toolBarAudioIndex,
                                FlashMode.Normal);
                    }
                    if(mIUserNoteListener != null) {
                        mIUserNoteListener.onSoundOpen(winId);
                    }
                }
            } else {
                ret = 1;
            }
        }
        return ret;
    }
    
    public int closeAudio(int winId){
        int ret = 0;
        // Returns 1 when there is no window, the window is not registered, its sound is not open,
        // or stopAudio fails.
        if(mPlayWindow != null && mChnlMap.containsKey(winId) && mChnlMap.get(winId).isOpenAudio() ){
            int errCode = mPlayWindow.stopAudio(winId);
            if(errCode == 0){
                // Clearing needOpenAudio means sound closed this way is not reopened on a page
                // change; hidePlayWindow sets it back when it closes sound itself.
                mChnlMap.get(winId).setNeedOpenAudio(false);
                mChnlMap.get(winId).setOpenAudio(false);
                if(isToolbarShow) {
                    mPlayWindow.stopToolbarBtnFlash(winId, toolBarAudioIndex,
                            FlashMode.Normal);
                }
                if(mIUserNoteListener != null) {
                    mIUserNoteListener.onSoundClose(winId);
                }
            } else {
                ret = 1;
            }
        }else{
            ret = 1;
        }
        return ret;
    }
    
    /**
     * 开启对讲，不依赖任何播放窗口
     */
    public int startTalkwithoutPlayWindow(AudioBaseTalk talk, LCOpenSDK_TalkerListener listener) {
        // Standalone talk uses the same mAudioTalker field as windowed talk, so starting one
        // first stops the other's talker. The -1 passed to the listener marks talk with no window.
        stopTalk(getTalkingIndex());
        // stopTalk releases the talker only when some window is talking, so this release also
        // covers a previous talk session that had no window.
        releaseAudioTalker();
        mAudioTalker = new AudioTalker(talk);
        mAudioTalker.setListener(listener);

        int ret = 0;
        // Both steps must return 0, and because of the short-circuit, sampling never starts when
        // startTalk fails. On failure the teardown below reports onTalkStop(-1) even though
        // onTalkStart was never sent.
        if(mAudioTalker.startTalk() == 0 && mAudioTalker.startSampleAudio() == 0){
            mAudioTalker.playSound();

            if(mIUserNoteListener != null) {
                mIUserNoteListener.onTalkStart(-1);
            }
        }else{
            stopTalkwithoutPlayWindow();
            ret = 1;
        }
        return ret;
    }

    public int stopTalkwithoutPlayWindow() {
        // Returns 0 in every path. Does nothing when there is no talker, and does not change any
        // window's talking flag.
        if (null != mAudioTalker) {
            mAudioTalker.stopTalk();
            mAudioTalker.stopSampleAudio();
            mAudioTalker.stopSound();
            mAudioTalker.destroy();
            mAudioTalker = null;
            if (null != mIUserNoteListener) {
                mIUserNoteListener.onTalkStop(-1);
            }
        }
        return 0;
    }

    private void releaseAudioTalker() {
        // Stops sampling, sound and talk in that order, then destroys the talker and sets it to
        // null. No listener is notified, so callers report events themselves.
        if (mAudioTalker != null) {
            mAudioTalker.stopSampleAudio();
            mAudioTalker.stopSound();
            mAudioTalker.stopTalk();
            mAudioTalker.destroy();
            mAudioTalker = null;
        }
    }
    
    public int startTalk(int winId, AudioBaseTalk talk){
        //停止正在打开的对讲
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isTalking()){
                stopTalk(info.getWinIndex());
            }
        }
        //关闭正在打开的声音
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if (info.isOpenAudio()) {
                closeAudio(info.getWinIndex());

                info.setOpenAudio(false);
                //更新toolbar图标
                if (isToolbarShow) {
                    mPlayWindow.stopToolbarBtnFlash(winId, toolBarAudioIndex,
                            FlashMode.Normal);
                }
            }
            info.setNeedOpenAudio(false);
        }
        
        releaseAudioTalker();
        mAudioTalker = new AudioTalker(talk);
        // The listener is bound to winId and this manager. Only the talk request starts here;
        // sampling, local playback, the talking flag and onTalkStart follow in talkSuccess.
        mAudioTalker.setListener(new AudioTalkerListener(winId, mITalkListener, this));
        int ret = 0;
        int openret = mAudioTalker.startTalk();
        if(openret == 0 ){
            if(isToolbarShow) {
                mPlayWindow.startToolbarBtnFlash(winId, toolBarTalkIndex, FlashMode.Normal);
            }
        }else{
        	// On failure the talker is released through stopTalk, which acts only when winId is
        	// registered, and the method returns 1.
        	stopTalk(winId);
            ret = 1;
        }
        return ret;
    }
    /////////////////////对讲组件交互
    public int stopTalk(int winId){
        int ret = 0;
        // Needs a registered window and an existing talker. The shared talker is released
        // whichever window started it. Returns 0 in every path.
        if(mChnlMap.containsKey(winId) && mAudioTalker != null){
            // 停止当前的采样lcopensdk_talker
            releaseAudioTalker();
            if(mChnlMap.containsKey(winId)){
                mChnlMap.get(winId).setTalking(false);
            }
            if(isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(winId, toolBarTalkIndex,
                        FlashMode.Normal);
            }
            if(mIUserNoteListener != null) {
                mIUserNoteListener.onTalkStop(winId);
            }
        }
        return ret;
    }

    public boolean talkSuccess(int winId) {
        // Sampling must return 0 before local sound plays, the window is marked talking, the talk
        // icon flashes and onTalkStart is sent. When there is no talker or sampling fails, the
        // method returns false and leaves the talker in place.
        if(mAudioTalker != null){// 播放采样

            int sampleRet = mAudioTalker.startSampleAudio();
            if (sampleRet == 0) {
                mAudioTalker.playSound();
                if (mChnlMap.containsKey(winId)) {
                    mChnlMap.get(winId).setTalking(true);
                }
                if (isToolbarShow) {
                    mPlayWindow.startToolbarBtnFlash(winId, toolBarTalkIndex,
                            FlashMode.Normal);
                }
    
                if (mIUserNoteListener != null) {
                    mIUserNoteListener.onTalkStart(winId);
                }
                return true;
            }
        }
        return false;
    }
    
    public void talkReStart(int winId) {
        // Issues startTalk again on the existing talker and ignores its result. Does nothing
        // without a registered window and a talker.
        if(mChnlMap.containsKey(winId) && mAudioTalker != null){
            mAudioTalker.startTalk();
        }
    }
    
    public boolean isOptHandleOKFromTalk(int winId, String code) {
        boolean result = false;
        // Returns false when the window is not registered or there is no talker; otherwise the
        // talker checks the code.
        if (mChnlMap.containsKey(winId) && mAudioTalker != null) {
            result = mAudioTalker.isOptHandleOK(code);
        }
        return result;
    }
    
    public long getReceiveData(int winId) {
        return 0;
    }
    
    /////////////////////////////本地文件操作
    
    /**
     *  流播放中录像和截图文件,设置文件路径数组
     * @param winId      窗口号
     * @param paraths    [0] 录像文件路径，[1] 截图文件路径
     * @param fileSize   录像文件分段大小
     * @return 0表示成功
     */
    public int startRecord(int winId, String[] paraths, int fileSize) {
        int ret = 0;
        // paraths needs at least two elements. Index 1 receives a snapshot taken first without
        // sound, and its result is ignored; index 0 receives the recording, split by fileSize.
        if (mPlayWindow != null) {
            snapShot(winId, paraths[1], false);
            if (mChnlMap.containsKey(winId)) {
                ret = mPlayWindow.startRecord(winId, paraths[0], fileSize);
            }else{
                ret = 1;
            }

            // Reached with ret 1 only for a missing window, so the map entry exists whenever this
            // flag is set.
            if (ret == 0) {
                mChnlMap.get(winId).setRecording(true);
            }

            // The record icon flash and onRecordStart fire only when startRecord succeeded.
            if (ret == 0 && isToolbarShow) {
                mPlayWindow.startToolbarBtnFlash(winId, toolBarRecordIndex,
                        FlashMode.Shining);
            }

            if (ret == 0 && mIUserNoteListener != null) {
                mIUserNoteListener.onRecordStart(winId);
            }
        }else{
            ret = 1;
        }
        return ret;
    }

    public int stopRecord(int winId) {
        int ret = 0;
        // Returns 1 when there is no window, the window is not registered, or it is not recording;
        // otherwise the recording is stopped and the flag, icon and listener are updated.
        if (mPlayWindow != null && mChnlMap.containsKey(winId)
                && mChnlMap.get(winId).isRecording()) {
            mPlayWindow.stopRecord(winId);
            mChnlMap.get(winId).setRecording(false);
            if (isToolbarShow) {
                mPlayWindow.stopToolbarBtnFlash(winId, toolBarRecordIndex,
                        FlashMode.Shining);
            }

            if (mIUserNoteListener != null) {
                mIUserNoteListener.onRecordStop(winId);
            }
        }else{
            ret = 1;
        }
        return ret;
    }

    public int snapShot(int winId, String path, boolean isNeedSystemSound){
        // Starts at 1, so an unregistered window or a missing PlayWindow returns 1. The helper
        // plays its sound only when the snapshot returned 0 and sound was requested.
        int ret = 1;
        if(mPlayWindow != null){
            if(mChnlMap.containsKey(winId)){
                ret = mPlayWindow.snapShot(winId, path);
            }
            
            if(ret == 0 && isNeedSystemSound) {
                helper.playMusicSound();
            }
        }
        return ret;
    }
    
    /////////////////////////////云台以及窗口操作
    
	/**
	 * 开启或关闭云台
	 * @return 0 成功 1 失败
	 */
    public int setEnablePtz(int winId, boolean isEnable){
        int ret = 0;
        // PTZ and electronic zoom exclude each other. Enabling PTZ disables zoom; disabling PTZ
        // re-enables zoom and also turns sit position off.
        if(mPlayWindow != null && mChnlMap.containsKey(winId)){
            if(isEnable) {
                mPlayWindow.enablePTZ(winId);

                mPlayWindow.disableEZoom(winId); 
                mChnlMap.get(winId).setOpenPtz(true);
            }else{
            	mPlayWindow.disablePTZ(winId);
                mPlayWindow.enableEZoom(winId);
                mChnlMap.get(winId).setOpenPtz(false);

                // 取消坐标号
                setEnableSitPosition(winId, false);
            }
        }else{
            ret = 1;
        }
        return ret;
    }
    
    public int setEnableElectronZoom(int winId, boolean isEnable){
        int ret = 1;
        // Enabling zoom disables PTZ and clears its flag but leaves sit position as it is. Returns
        // 0 for any registered window, 1 otherwise.
        if(mPlayWindow != null && mChnlMap.containsKey(winId)){
            if(isEnable) {
                mPlayWindow.enableEZoom(winId);

                mPlayWindow.disablePTZ(winId);
                mChnlMap.get(winId).setOpenPtz(false);
            }else{
            	mPlayWindow.disableEZoom(winId);
            }
            ret = 0;
        }
        return ret;
    }
    
    public int setEnableSitPosition(int winId, boolean isEnable){
        int ret = 1;
        // The flag is stored before the window is told, and the method returns 1 for an
        // unregistered window.
        if(mPlayWindow != null && mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setOpenSitPosition(isEnable);
            if(isEnable){
            	mPlayWindow.enableSitPostion(winId);

            }else{
            	mPlayWindow.disableSitPostion(winId);
            }
            ret = 0;
        }
        return ret;
    }
    
	/**
	 * 最大化某一窗口
	 * 
	 */
    public void maximizeWindow(int winId){
        // Both window-size calls delegate without a null check, so they need init.
        mPlayWindow.maximizeWindow(winId);
    }

	/**
	 * 恢复窗口的操作
	 * 
	 */
    public void resumeWindow(int winId) {
        mPlayWindow.resumeWindow(winId);
    }
    
    public void setEncryptKey(int winId, String key){
        // The key string is passed through unchanged.
        mPlayWindow.setEncryptKey(winId, key);
    }
    
    //////////////////////////////////////////////////操作标记位
    public void setResumeFlag(int winId, boolean resume){
        // Each flag setter from here on changes only the state record of a registered window and
        // silently ignores unknown ids.
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setResumeFlag(resume);
        }
    }

    public void setNeedOpenAudio(int winId, boolean audio){
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setNeedOpenAudio(audio);
        }
    }
    
    public void setPlayed(int winId, boolean played){
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setPlayed(played);
        }
    }
    
    public void setPlaying(int winId, boolean playing) {
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setPlaying(playing);
        }
    }
    
    public void setCurrentProgress (int winId, long play) {
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setCurrentProgress(play);
        }
    }
    
    public void setPause(int winId, boolean pause){
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setPause(pause);
        }
    }
    
    public void setOpenFishEye(int winId, boolean openFishEye){
        if(mChnlMap.containsKey(winId)){
            mChnlMap.get(winId).setOpenFishEye(openFishEye);
        }
    }
    
    public long getCurrentProgress (int winId) {
        // Each getter from here on returns 0 or false for an unregistered window instead of
        // failing.
        if (!mChnlMap.containsKey(winId)) return 0;
        return mChnlMap.get(winId).getCurrentProgress();
    }
    
    public boolean isOpenFishEye (int winId) {
        if (!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isOpenFishEye();
    }
    
    public boolean isOpenPtz(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isOpenPtz();
    }
    
    public boolean isOpenSitPosition(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isOpenSitPosition();
    }
    
    public boolean isRecording(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isRecording();
    }
    
    public boolean isTalking(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isTalking();
    }
    
    public boolean isPlaying(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isPlaying();
    }
    
    public boolean isPlayed(int winId) {
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isPlayed();
    }

    public boolean isNeedOpenAudio(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isNeedOpenAudio();
    }
    
    public boolean isOpenAudio(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isOpenAudio();
    }
    
    public boolean isPause(int winId){
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isPause();
    }
   
    public boolean hasTalking(){
        // Scans every entry; an empty map gives false.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isTalking()) return true;
        }
        return false;
    }
    
    public int getTalkingIndex(){
        // Returns the first talking window in map iteration order, or -1 when none is talking;
        // startTalkwithoutPlayWindow uses this to stop windowed talk.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isTalking()) return info.getWinIndex();
        }
        return -1;
    }
    public int getOpenPTZIndex(){
        // Same scan for PTZ: the first window with PTZ on, or -1.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isOpenPtz()) return info.getWinIndex();
        }
        return -1;
    }
    
    public boolean hasRecording(){
        // Scans every entry; an empty map gives false.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isRecording()) return true;
        }
        return false;
    }
    
    private List<Integer> getRecordingWindow(){
        List<Integer> list = new ArrayList<Integer>();
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isRecording()) {
                list.add(info.getWinIndex());
            }
        }
        return list;
    }
    
    private List<Integer> getPlayingWindow() {
        // Used by showRanderCurPage for the maximize case to find the windows to hide.
        List<Integer> list = new ArrayList<Integer>();
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isPlaying()) {
                list.add(info.getWinIndex());
            }
        }
        return list;
    }
    
    public boolean hasOpenAudio(){
        // Scans every entry; an empty map gives false.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isOpenAudio()) return true;
        }
        return false;
    }
    
    public boolean isAllNotPlaying() {
        // Returns true for an empty map, since no entry is playing.
        for (Entry<Integer, WindowChannelInfo> infoMap : mChnlMap.entrySet()) {
            WindowChannelInfo info = infoMap.getValue();
            if(info.isPlaying()) return false;
        }
        return true;
    }
    
    public WindowChannelInfo getWindowChannelInfo(int winId) {
        // Returns the live state object, not a copy, or null for an unknown window.
        if(!mChnlMap.containsKey(winId)) return null;
        return mChnlMap.get(winId);
    }
    
    /**
     * Delegates without a null check.
     */
    public boolean isWindowMax() {
        return mPlayWindow.isWindowMaximized();
    }
    
    public boolean isResumeFlag(int winId) {
        if(!mChnlMap.containsKey(winId)) return false;
        return mChnlMap.get(winId).isResumeFlag();
    }
    
    
    public int getStreamType(int winId) {
        // Defaults to the main-stream value. A DPSRTCamera uses its real-play info when present,
        // express and cloud cameras read their own parameter, and any other camera type keeps the
        // main-stream value.
        int ret = StreamType.eMain.getValue();
        if (mChnlMap.containsKey(winId) ) {
            Camera camera = mChnlMap.get(winId).getCameraParam();
            if(camera instanceof DPSRTCamera ){
                ret = ((DPSRTCamera)camera).getCameraParam().getRealInfo() != null ? ((DPSRTCamera)camera).getCameraParam().getRealInfo().getStreamType() : StreamType.eMain.getValue();
            }else if(camera instanceof ExpressRTCamera ){
                ret = ((ExpressRTCamera)camera).getCameraParam().getStreamType();
            }else if(camera instanceof CloudBaseRTCamera) {
                ret = ((CloudBaseRTCamera)camera).getCameraParam().getStreamType();
            }
        }
        return ret;
    }
    ///////窗口操作
    public int getSpliteMode() {
        // Returns the window's split number.
        return mPlayWindow.getSplitNumber();
    }

    public void onWindowUserClick(int winId) {
        mPlayWindow.onWindowUserClick(winId);
    }

    public int getSelectedWindowIndex() {
        return mPlayWindow.getSelectedWindowIndex();
    }

    public int getPageCellNumber() {
        return mPlayWindow.getPageCellNumber();
    }

    public int getCurrentPage() {
        return mPlayWindow.getCurrentPage();
    }

    public int getPageCount() {
        return mPlayWindow.getPageCount();
    }

    public int getWinIndexByPosition(int position) {
        // Uses the same position-to-window mapping that addCameras and playCurPage rely on.
        return mPlayWindow.getWinIndex(position);
    }
    
    public float getScale(int winId) {
        // Falls back to 1 when there is no window.
        if(mPlayWindow != null) {
            return mPlayWindow.getScale(winId);
        }
        return 1;
    }
    
    /**
     * 这里的功能暂未实现
     * @param bEnabled
     */
    public static void enableDecode(boolean bEnabled) {
        
    }
    
    /**
     * 设置当前身份
     */
    public void setIdentity(int iIdentityType) {
        // Ignored when there is no window.
        if(mPlayWindow != null) {
            mPlayWindow.setIdentity(iIdentityType);
        }
    }


    public SurfaceView getPositionView(int iWnd) {
        return null;
    }
   
    //////////////自定义View
    public void setCellWindowBorderColor(int color) {
        // Delegates without a null check; setCellWindowBorder below makes the same call.
        mPlayWindow.setCellWindowBorderColor(color);
    }
    
    /**
     * 用户自定义view
     */
    public void setCustomView(int winId, CustomBaseView customView, int... swapTypes) {
        // The swapTypes values are passed through unchanged, and nothing happens when there is no
        // window.
        if(mPlayWindow != null){
            mPlayWindow.setCustomView(winId, customView, swapTypes);
        }
    }
    
    /**
     * 用户自定义view 
     * 与setCustomView类似 新增CustomViewTag 一进一出
     */
    public void addCustomView(int winId, CustomBaseView customView, String tag,
            int... swapTypes) {
        if(mPlayWindow != null){
            // Tagged variant: the same tag must be used with the tagged get, show, hide and
            // release calls.
            mPlayWindow.addCustomView(winId, customView, tag, swapTypes);
        }
    }
    
    public CustomBaseView getCustomView(int winId) {
        // Returns null when there is no window.
        if(mPlayWindow != null){
            return mPlayWindow.getCustomView(winId);
        }
        return null;
    }
    
    /**
     * 与getCustomView类似 新增CustomViewTag 一进一出
     */
    public CustomBaseView getCustomView(int winId, String tag) {
        if(mPlayWindow != null){
            return mPlayWindow.getCustomView(winId, tag);
        }
        return null;
    }

    public void showCustomView(int winId) {
        // The show, hide and release methods below do nothing when there is no window.
        if(mPlayWindow != null){
            mPlayWindow.showCustomView(winId);
        }
    }
    
    /**
     * 与showCutomView类似 新增CustomViewTag 一进一出
     */
    public void showCustomView(int winId, String tag) {
        if(mPlayWindow != null){
            mPlayWindow.showCustomView(winId, tag);
        }

    }

    public void hideCutomView(int winId) {
        if(mPlayWindow != null){
            mPlayWindow.hideCutomView(winId);
        }
    }

    /**
     * 与hideCutomView类似 新增CustomViewTag 一进一出
     */
    public void hideCutomView(int winId, String tag) {
        if(mPlayWindow != null){
            mPlayWindow.hideCutomView(winId, tag);
        }
    }

    public void releaseCutomView(int winId) {
        if(mPlayWindow != null){
            mPlayWindow.releaseCutomView(winId);
        }
    }
    /**
     * 与releaseCutomView类似 新增CustomViewTag 一进一出
     */
    public void releaseCutomView(int winId, String tag) {
        if(mPlayWindow != null){
            mPlayWindow.releaseCutomView(winId, tag);
        }
    }
    
    //                              鱼眼请求相关.
    public boolean enableFishEye(int winId) {
        if(mPlayWindow == null) return false;
        // Fish-eye and electronic zoom exclude each other: zoom is disabled before fish-eye is
        // enabled.
        mPlayWindow.disableEZoom(winId);    // 关闭电子放大，打开鱼眼
        return mPlayWindow.enableFishEye(winId);
    }
    
    public void disableFishEye(int winId) {
        if(mPlayWindow != null) {
            // Reverses enableFishEye: zoom is re-enabled first, then fish-eye is turned off.
            mPlayWindow.enableEZoom(winId); // 打开放大功能，关闭鱼眼
            mPlayWindow.disableFishEye(winId);
        }
    }
    
    public boolean fishEyeSetOptInfo(int winId, int optType, int states) {
        // Each fish-eye call below returns false when there is no window and otherwise returns the
        // window's result.
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeSetOptInfo(winId, optType, states);
    }
    
    public boolean fishEyeGetOptInfo(int winId, int nOptType, int numOfVirLineExceptRound, int isMirrorMode,
            int ePickMode,  int[][] RoundInfo, int[][] OutRectList) {
        // The integer arrays are passed through to the window as given.
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeGetOptInfo(winId, nOptType, numOfVirLineExceptRound,
                isMirrorMode, ePickMode, RoundInfo, OutRectList);
    }
    
    public boolean fishEyeCheckPointPosition(int winId, int nXPos, int nYPos, int nHotSize) {
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeCheckPointPosition(winId, nXPos, nYPos, nHotSize);
    }
    
    public boolean fishEyeDragPic(int winId, int nXPos, int nYPos, int dx, int dy, int[][] RoundInfo) {
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeDragPic(winId, nXPos, nYPos, dx, dy, RoundInfo);
    }
    
    public boolean fishEyeMove(int winId, int nXPos, int nYPos, int nWndHeight, int[][] RoundInfo) {
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeMove(winId, nXPos, nYPos, nWndHeight, RoundInfo);
    }
    
    public boolean fishEyeExtend(int winId, int nXPos, int nYPos, int nHeight, int[][] RoundInfo) {
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeExtend(winId, nXPos, nYPos, nHeight, RoundInfo);
    }
    
    public boolean fishEyeRotate(int winId, int nXPos, int nYPos, int[][] RoundInfo) {
        if(mPlayWindow == null) return false;
        return mPlayWindow.fishEyeRotate(winId, nXPos, nYPos, RoundInfo);
    }
    
     // 启动鱼眼后的点击
     public boolean startFishEye (int winId, float x, float y) {
        // Returns false when there is no window.
        return mPlayWindow != null ? mPlayWindow.startFishEye(winId, x, y) : false;
     }
     
     // 启动鱼眼后的拖动
     public void doingFishEye (int winId, float x, float y) {
         // Ignored when there is no window.
         if (mPlayWindow != null) {
             mPlayWindow.doingFishEye(winId, x, y);
         }
     }
     
     // 关闭鱼眼
     public boolean endFisEye (int winId) {
        // Returns false when there is no window.
        return mPlayWindow != null ? mPlayWindow.endFisEye(winId) : false;
     }
     

     public void setCoordinateData(int wnd, WinCoordinateInfo info) {
        if (mPlayWindow != null) {
            // The coordinate data is passed through to the window and ignored when there is no
            // window.
            mPlayWindow.setCoordinateData(wnd, info);
        }
     }
     /**
      * 界面切换
      */
     
     public boolean switcherPlayer(int wnd, boolean split, boolean repaint) {
         // Returns false when there is no window.
         return mPlayWindow != null ? mPlayWindow.switcherPlayer(wnd, split, repaint) : false;
     }
     
     /**
      * 解码引擎
     * @param wnd
     * @param engine
     * 
     */
    public void setDecodeEngine(int wnd, int engine) {
         // The engine value is passed through and ignored when there is no window.
         if(mPlayWindow != null) {
             mPlayWindow.setDecodeEngine(wnd, engine);
         }
     }
     
     /**
      * 增强型编码
      * 
      */
     public void setSEnhanceMode(int wnd, int enhanceLevel) {
         // The enhancement level is passed through and ignored when there is no window.
         if(mPlayWindow != null) {
             mPlayWindow.setSEnhanceMode(wnd, enhanceLevel);
         }
     }
     
     public int getPlayerStatus(int wnd) {
         // Returns -1 when there is no window.
         return mPlayWindow != null ? mPlayWindow.getPlayerStatus(wnd) : -1;
     }
     
     public long setRealPlayPolicy(int wnd, int max_frames, int image_quality, int leve) {
            // Returns -1 when there is no window; otherwise returns the window's result for the
            // frame, quality and level values.
            return mPlayWindow != null ? mPlayWindow.setRealPlayPolicy(wnd, max_frames, image_quality, leve) : -1;
     }
     
     ///// 逐帧播放
     
     public void playNextFrame(int wnd) {
         // Both frame-stepping calls do nothing when there is no window.
         if(mPlayWindow != null) {
             mPlayWindow.playNextFrame(wnd);
         }
     }
     
     public void playContinuousFrame(int wnd) {
         if(mPlayWindow != null) {
             mPlayWindow.playContinuousFrame(wnd);
         }
     }
     
     /**
      * 开启关闭用户操作
      */
     public void setCloseUserFunction(boolean isOpen) {
         // Without a window, neither the local flag nor the window changes. The flag affects only
         // stops made after this call.
         if (mPlayWindow != null) {
             mOpenCloseUserFunction = isOpen;
             mPlayWindow.setCloseUserFunction(isOpen);
         }
     }
     
     /**
      * 设置窗口拖动时是否交换位置
      */
     public void setWindowSwapInMoving(boolean needChange) {
         if (mPlayWindow != null) {
             // Ignored when there is no window.
             mPlayWindow.setWindowSwapInMoving(needChange);
         }
     }
     
     /**
      * 设置边框颜色
      */
     public void setCellWindowBorder(int color) {
         // Same call as setCellWindowBorderColor, also without a null check.
         mPlayWindow.setCellWindowBorderColor(color);
     }
     
     /**
      * 设置是否隐藏中间按钮
      */
     public void  setHideMiddleBtn(boolean hide) {
         this.hideMiddleBtn = hide; 
     }
     
     /**
      * 不同窗口设置不同的背景图片
      */
     public void setWindowImage(int cellWnd, Bitmap bitmap) {
         // Delegates without a null check.
         mPlayWindow.setWindowImage(cellWnd, bitmap);
     }
     
     /**
      * 设置播放SDK的日志
      */
     public void setPlaySDKLog(int level, int isUseLog) {
         if (mPlayWindow != null) {
             // The level and usage values are passed through and ignored when there is no window.
             mPlayWindow.setPlaySDKLog(level, isUseLog);
         }
     }
     
     
     /**
      * 获取play_handle和login_handle 
      * 主要用到播放库的相关操作
      */
     public boolean getPlayAndLoginHandle(int windowId, long[] playHandle, long[] loginHandle) {
         // Returns false without calling the window when there is none, so the arrays are left as
         // passed in.
         return mPlayWindow != null ? mPlayWindow.getPlayAndLoginHandle(windowId, playHandle, loginHandle) : false;
     }
     
     
     /**
      * 判断handle是否可用 主要用于外部使用播放库
      */
     public boolean isOptHandleOK(int wnd, String szFrom) {
         // Returns false when there is no window.
         return mPlayWindow != null ? mPlayWindow.isOptHandleOK(wnd, szFrom) : false;
     }
     
     
     /**
      * 是否是鱼眼流
      */
     public boolean isFishEyeStream(int wnd) {
         // Returns false when there is no window.
         return mPlayWindow != null ? mPlayWindow.isFishEyeStream(wnd) : false;
     }
     
 
}
