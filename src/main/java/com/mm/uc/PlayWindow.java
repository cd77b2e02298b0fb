package com.mm.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Api.Camera;
import com.mm.Api.CameraFactory;
import com.mm.Api.PlayerComponentApi;
import com.mm.Api.Time;
import com.mm.Api.WindowControlApi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayWindow of play the video resource,such as disk,camera,video
 * 
 */
@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class PlayWindow extends AbsoluteLayout implements IWindowComponent {

    public static boolean isDoorMode = false;

    // Length of the cell array. getCellWindowArray fills every one of the 16 slots with a cell
    // whatever the split count, and the loops below that use the literal 16 rely on the same
    // bound.
    final int MAX_NUMBER = 16;
    
    // Window-control component that the split, page, position-mapping, selection, maximize and
    // per-cell mode queries below are sent to; it is built around the event manager. uninit sets
    // it to null.
    WindowControlApi mWinComponent;
    
    // Player component that stores cameras by window index and runs playback, audio, recording and
    // transforms. Its page handle is the window-control component, set in initVideoWindow. uninit
    // sets it to null.
    PlayerComponentApi mPlayComponent;

    /*
     * message handle
     */
    EventManager mEventManager;

    /*
     * CellWindow cell
     */
    CellWindow[] mCellWindow;

    /*
     * Window Custom Resource
     */
    PlayWindowResource mResource;
    
    // Grid geometry for the current split count; initPageWindow and resetSplitMode rebuild it, and
    // the layout code asks it for each slot's rect inside the whole area.
    CellWindowPosition mPosition;

    /*
     * Flag for some thing
     */
    Map<Integer, Map<Object, Object>> mFlagStore;

    /*
     * Policy for cell move
     */
    IWindowPolicy mPolicy;

    /*
     * After Event will call back the third developer
     */
    IWindowListener mListener;

    /*
     * Player Event Listener
     */
    IPlayerEventListener mPlayerEventListener;

    /*
     * for double click judge
     */
    final static private int clickMSG_ID = 5;

    // Delay before a single tap on the already selected cell is reported; the handler below keeps
    // waiting past it while the finger is still down.
    final static private int click_DelayTime = 400; // 400ms

    // Delivers a delayed single tap. If the finger has lifted by the time the message arrives, the
    // tap is reported through onWindowUserClick. Otherwise the message is reposted every 100 ms
    // until it lifts. A move past the threshold, a second pointer or a new down on the same cell
    // removes the pending message, so no tap is reported.
    final Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == clickMSG_ID) {
                if (bClickUp) {
                    CellWindow destWnd = (CellWindow) msg.obj;
                    int lastPosition = msg.arg1;
                    onWindowUserClick(destWnd, lastPosition, true);
                } else {
                    Message newMsg = new Message();
                    newMsg.what = clickMSG_ID;
                    newMsg.obj = msg.obj;
                    newMsg.arg1 = msg.arg1;
                    mClickHandler.sendMessageDelayed(newMsg, 100);
                }
            }
        }
    };

    // Set false on each single-pointer down and true on up or cancel; the click handler polls it
    // to tell a finished tap from a held finger.
    boolean bClickUp = false;

    // Cell count before the last split change, saved by resetSplitMode.
    int mPrePageCellNumber;

    // Cell count of the current split, set by initPageWindow and resetSplitMode.
    int mPageCellNumber;

    int mPageIndex;

    // Becomes true on the first onLayout, so the one-time child placement in initAddCellView runs
    // once.
    boolean bAddCellView = false;

    boolean mForcusLayout = false;

    // False until the first setSplitMode, which then builds the cells with initPageWindow; later
    // calls go through resetSplitMode instead.
    private boolean isPageWinInit;
    /*
     * message handle
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 lays out again at the measured size. what 1 does the same and also refreshes
            // the visible cells. what 2 reads the size from the Intent extras "width" and
            // "height", each 0 when absent, and lays out at that size. Posting a message instead
            // of calling directly runs the work on a later turn of the handler's looper.
            if (msg.what == 0) {
                refreshLayout(getMeasuredWidth(), getMeasuredHeight());
            } else if (msg.what == 1) {
                refreshView(getMeasuredWidth(), getMeasuredHeight());
            } else if (msg.what == 2) {
                Intent intent = (Intent) msg.obj;
                int w = intent.getIntExtra("width", 0);
                int h = intent.getIntExtra("height", 0);
                refreshLayout(w, h);
            }
        }
    };

    // Each constructor creates the custom resource before initVideoWindow, because that method
    // applies the resource's background right away.
    public PlayWindow(Context context) {
        super(context, null, 0);
        setAttribute(context, null);
        initVideoWindow(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setAttribute(context, attrs);
        initVideoWindow(context);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttribute(context, attrs);
        initVideoWindow(context);
    }

    // Order matters here. The policy and resource come first, then the event manager, which both
    // components take as their listener. setSplitMode comes last because it queries both
    // components.
    private void initVideoWindow(Context context) {
        /*
         * init window policy
         */
        mPolicy = new WindowPolicy();
        mPolicy.initWindowPolicy(this);

        // mResource is assigned only by setAttribute, which every constructor calls before
        // this method.
        mResource.setPlayWinBackground(this);

        /*
         * init control message handle
         */
        mEventManager = new EventManager(this);

        // Both components report into the same event manager, and the player component is given
        // the window-control component as its page handle.
        mWinComponent = new WindowControlApi(mEventManager);
        mPlayComponent = new PlayerComponentApi();
        mPlayComponent.setWindowListener(mEventManager);
        mPlayComponent.setPageHandle(mWinComponent.getPageHandle());

        /*
         * for flag store
         */
        mFlagStore = new HashMap<Integer, Map<Object, Object>>();

        /*
         * init default window mode
         */
        int splitMode = 4;

        // First split change, with isPageWinInit still false, so it builds the 16-cell array
        // through initPageWindow with 4 cells shown.
        setSplitMode(splitMode);
    }

    // Removes pending layout and click messages first so none runs against released components,
    // then clears each cell's message handlers and children. After this, any call that reaches
    // either component dereferences null, so uninit must be the last call made on the window.
    public void uninit() {
        handler.removeCallbacksAndMessages(null);
        mClickHandler.removeCallbacksAndMessages(null);
        for (int i = 0;i < MAX_NUMBER;i++) {
            if(mCellWindow[i] != null) {
                mCellWindow[i].removeAllMessageHandle();
                mCellWindow[i].removeAllViews();
            }
        }
        if (mWinComponent != null) {
            mWinComponent.destroy();
            mWinComponent = null;
        }
        if (mPlayComponent != null) {
            mPlayComponent.uninit();
            mPlayComponent.destroyObject();
            mPlayComponent = null;
        }
        // Makes onLayout return at once from now on.
        isComponentReleased = true;
    }

    @Override
    public void init(int index, int splitMode, int option) {
        setSplitMode(splitMode);
    }

    // A null policy falls back to a new default WindowPolicy. The event manager is refreshed so
    // that drags use the new policy from then on.
    public void setWindowPolicy(IWindowPolicy policy) {
        if (null == policy) {
            mPolicy = new WindowPolicy();
        } else {
            mPolicy = policy;
        }
        mPolicy.initWindowPolicy(this);
        mEventManager.refreshMovePolicy();
    }

    public IPlayerEventListener getPlayerEventListener() {
        return mPlayerEventListener;
    }

    public void setPlayerEventListener(IPlayerEventListener playerEventListener) {
        this.mPlayerEventListener = playerEventListener;
    }

    @Override
    public void setWindowListener(IWindowListener listener) {
        mListener = listener;
    }

    private void setAttribute(Context context, AttributeSet attrs) {
        mResource = new PlayWindowResource(context, attrs);
    }

    protected IMessage getEventHandle() {
        return mEventManager;
    }

    protected IResource getCustomResource() {
        return mResource;
    }

    protected IWindowPolicy getPolicy() {
        return mPolicy;
    }

    protected IWindowListener getListener() {
        return mListener;
    }

    public WindowControlApi getPageHandle() {
        return mWinComponent;
    }
    
    public PlayerComponentApi getPlayerComponent() {
        return mPlayComponent;
    }

    public PlayWindow getPageWin() {
        return this;
    }

    public void setChannelId(int displayWindowIndex, int channelId) {
        CellWindow cellWindow = (CellWindow) getWindow(displayWindowIndex);
        if (cellWindow != null) {
            cellWindow.setChannelId(channelId);
        }
    }

    // Returns 0 when no cell holds the index's position.
    public int getChannelId(int displayWindowIndex) {
        int channelId = 0;
        CellWindow cellWindow = (CellWindow) getWindow(displayWindowIndex);
        if (cellWindow != null) {
            channelId = cellWindow.getChannelId();
        }
        return channelId;
    }
    
    // Tells the player the display view's current size only once both sides are non-zero, that is
    // after the view has been laid out; the surface argument is passed as null.
    public void refreshSurfaceViewSize(int i) {
        int width = getWindow(i).getDispalyView().getWidth();
        int height = getWindow(i).getDispalyView().getHeight();
        if (width != 0 && height != 0) {
            mPlayComponent.onSurfaceViewNativeWindowChange(i, null,
                    width, height);
        }
    }
    
    // Hiding and re-showing each visible surface view within one call leaves its final visibility
    // unchanged. Views that are not visible are left alone, and every one of the 16 slots is read.
    public void refreshAllSurfaceView() {
        for (int i = 0; i < MAX_NUMBER; i++) {
            if (mCellWindow[i].getSurfaceView() != null
                    && mCellWindow[i].getSurfaceView().getVisibility() == View.VISIBLE) {
                mCellWindow[i].getSurfaceView().setVisibility(View.INVISIBLE);
                mCellWindow[i].getSurfaceView().setVisibility(View.VISIBLE);
            }
        }
    }

    // While a cell is maximized one cell makes a page; otherwise a page has the split count of
    // cells, for example 9.
    @Override
    public int getPageCellNumber() {
        int pageCellNumber = 1;
        if (mWinComponent.isMaxingCell()) {
            pageCellNumber = 1;
        } else {
            pageCellNumber = getSplitNumber();
        }
        return pageCellNumber;
    }

    @Override
    public int getCurrentPage() {
        return mWinComponent.getCurrentPageIndex();
    }

    @Override
    public int getPageCount() {
        return mWinComponent.getTotalPageNumber();
    }

    @Override
    public int getSplitNumber() {
        return mWinComponent.getSplitNumber();
    }

    @Override
    public int getWinIndex(int position) {
        return mWinComponent.getWinIndexByPostion(position);
    }

    @Override
    public int getWinPosition(int windowIndex) {
        return mWinComponent.getPositionByWinIndex(windowIndex);
    }

    @Override
    public void notifyPTZEvent(int windowIndex, IWindowListener.Direction direction) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if (cellWindow != null) {
            cellWindow.showDictionPic(direction);
        }
    }

    public void showRecordbar(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            cellWindow.showCellWindowRecord();
        }
    }

    public void hideRecordbar(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            cellWindow.hideCellWindowRecord();
        }
    }

    public void recordbarGone(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            cellWindow.cellWindowRecordGone();
        }
    }

    public void hideAllRecordbar() {
        for (int windowIndex = 0; windowIndex < MAX_NUMBER; windowIndex++) {
            CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
            if ((cellWindow != null)) {
                cellWindow.hideCellWindowRecord();
            }
        }
    }

    public void reLoadReocordResource(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if (cellWindow != null) {
            cellWindow.reLoadReocordResource();
        }
    }

    public void showToolbar(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            cellWindow.showCellWindowbar();
        }
    }

    public void hideToolbar(int windowIndex, int hideTime) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            cellWindow.hideCellWindowbar(hideTime);
        }
    }

    // Returns -1 when no cell holds the index's position.
    public int getToolbarVisiblity(int windowIndex) {
        int visiblity = -1;
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if ((cellWindow != null)) {
            visiblity = cellWindow.getToolbarVisiblity();
        }
        return visiblity;
    }

    // The height is stored in the shared resource, and then each visible cell is redrawn.
    public void setToolbarHeight(int height) {
        mResource.setToolbarHeight(height);
        refreshAllCellWindow();
    }

    @Override
    public void setToolbarImageVisible(int CellId, int left, int visible) {
        CellWindow cellWindow = (CellWindow) getWindow(CellId);
        if (cellWindow != null) {
            cellWindow.setToolbarImageVisible(left, visible);
        }
    }

    @Override
    public void setToolbarImage(String background, int type) {
        mResource.setToolbarImage(background, type);
    }

    @Override
    public void showToolbarImage(int CellId, int type, String background) {
        CellWindow cellWindow = (CellWindow) getWindow(CellId);
        if (cellWindow != null) {
            cellWindow.setToolbarImage(type, background);
            cellWindow.refreshCellWindow();
        }
    }

    // The text is kept by the window-control component, and the cell's toolbar is refreshed so it
    // is drawn again. cleanToolbarText does the same with an empty string.
    @Override
    public void setToolbarText(int cellIndex, String text) {
        mWinComponent.setToolbarText(cellIndex, text);
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        if (cellWindow != null) {
            cellWindow.getToolBar().refreshToolbar();
        }
    }

    @Override
    public void cleanToolbarText(int windowIndex) {
        mWinComponent.setToolbarText(windowIndex, "");
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if (cellWindow != null) {
            cellWindow.getToolBar().refreshToolbar();
        }
    }

    @Override
    public void showPlayRander(int windowIndex) {
        if (getWindow(windowIndex) != null) {
            ((CellWindow) getWindow(windowIndex)).showPlayRander();
        }
    }

    @Override
    public void hidePlayRander(int windowIndex) {
        if (getWindow(windowIndex) != null) {
            ((CellWindow) getWindow(windowIndex)).hidePlayRander();
        }
    }

    public void showToolbarBitRateText(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if (cellWindow != null) {
            cellWindow.getToolBar().showToolbarBitRateText();
        }
    }

    public void hideToolbarBitRateText(int windowIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(windowIndex);
        if (cellWindow != null) {
            cellWindow.getToolBar().hideToolbarBitRateText();
        }
    }

    @Override
    public boolean startToolbarBtnFlash(int cellIndex, int toolbarBtnIndex, IWindowComponent.FlashMode mode) {
        return ((CellWindow) getWindow(cellIndex)).getToolBar().startShining(toolbarBtnIndex, mode);
    }

    // Returns false when there is no cell or no toolbar to stop.
    @Override
    public boolean stopToolbarBtnFlash(int cellIndex, int toolbarBtnIndex, IWindowComponent.FlashMode mode) {
        boolean stop = false;
        CellWindow window = (CellWindow) getWindow(cellIndex);
        if(window != null && window.getToolBar() != null) {
            stop = window.getToolBar().stopShining(toolbarBtnIndex, mode);
        }
        return stop;
    }

    @Override
    public void setFreezeMode(boolean bFreeze) {
        mWinComponent.setFreezeMode(bFreeze);
    }

    // The player is told about the new stream type only when a cell matches, together with the
    // cell's own indicator.
    public void notifyStreamTypeChanged(int cellIndex, int streamType) {
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        if (cellWindow != null) {
            cellWindow.switchStreamTypeShow(streamType);
            mPlayComponent.setStreamType(cellIndex, streamType);
        }
    }

    @Override
    public void setUIControlMode(int windowIndex, int mode) {
        mWinComponent.setUIControlMode(windowIndex, mode);
    }

    @Override
    public int getUIControlMode(int windowIndex) {
        return mWinComponent.getUIControlMode(windowIndex);
    }
    
    // Walks the first split-count slots. For a slot whose position has no camera, a visible cell
    // drops its render view and shows the default view, keeping focus if it had it; a hidden cell
    // only refreshes its toolbar.
    public void showEmptyCellView() {
        int splitNumber = getPageHandle().getSplitNumber();
        for(int i = 0;i < splitNumber;i ++) {
            if(getPageHandle().isCellEmpty(mCellWindow[i].getPosition())) {
                if(mCellWindow[i].getVisibility() == View.VISIBLE) {
                    mCellWindow[i].hidePlayRander();
                    mCellWindow[i].showDefaultView();
                    if(mCellWindow[i].isShowFocusState()) {
                        mCellWindow[i].showFocus();
                    }
                } else {
                    mCellWindow[i].getToolBar().refreshToolbar();
                }
            }
        }
    }

    // Electronic zoom is switched off before PTZ mode is turned on, so the two modes are not both
    // set for a cell through this method.
    @Override
    public void enablePTZ(int cellIndex) {
        disableEZoom(cellIndex);
        mWinComponent.setPTZMode(cellIndex, true);
    }

    @Override
    public void disablePTZ(int cellIndex) {
        mWinComponent.setPTZMode(cellIndex, false);
    }

    // The fisheye flag in the window-control component is set only when the player reports
    // success, so the two stay in step.
    public boolean enableFishEye(int cellIndex) {
        boolean result = mPlayComponent.enableFishEye(cellIndex);
        if(result) {
            mWinComponent.setFishEyeMode(cellIndex, true);
        }
        return result;
    }

    public void disableFishEye(int cellIndex) {
        mPlayComponent.disableFishEye(cellIndex);
        mWinComponent.setFishEyeMode(cellIndex, false);
    }

    @Override
    public void enableEZoom(int cellIndex) {
        mWinComponent.setEPTZMode(cellIndex, true);
    }

    @Override
    public void disableEZoom(int cellIndex) {
        mWinComponent.setEPTZMode(cellIndex, false);
    }

    // doMaxResumeCellWin is called in both directions, so the isMaxingCell guard decides which one
    // is meant: here it only runs when nothing is maximized yet.
    @Override
    public void maximizeWindow(int cellIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        if (!mWinComponent.isMaxingCell()) {
            mEventManager.doMaxResumeCellWin(cellWindow);
        }
    }

    // Restores only when a cell is maximized and the index maps to a cell.
    @Override
    public void resumeWindow(int cellIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        if ((mWinComponent.isMaxingCell()) && (cellWindow != null)) {
            mEventManager.doMaxResumeCellWin(cellWindow);
        }
    }

    @Override
    public boolean isWindowMaximized() {
        return mWinComponent.isMaxingCell();
    }

    /*
     * the function will set model flag
     */
    public void setCellMoveFlag(boolean flag) {
        mWinComponent.setMoveMode(flag);
    }

    // Saves the selected window's record time before the cells are reshaped ("00:00:00" when not
    // recording) and hands it to slot 0 afterwards. The window-control component can veto the
    // change before it, which leaves everything unchanged, or after it, in which case the cells
    // are already reshaped but not refreshed; both cases return false.
    @Override
    public boolean setSplitMode(int mode) {
        String curTime = "00:00:00";
        int selectedWindowIndex = getSelectedWindowIndex();
        boolean isRecording = mPlayComponent.isRecording(selectedWindowIndex);
        if(isRecording) {
            CellWindow selectedWindow = (CellWindow)getWindow(selectedWindowIndex);
            if(selectedWindow != null) {
                curTime = selectedWindow.getCurrentRecordTime();
            }
        }
        if (mWinComponent.onPreSetSpllitWindow(mode) == false) {
            Log.d("apptest", "onPreSetSpllitWindow fail");
            return false;
        }
        
        // Only the first call builds the cell array; after that, cells are reused and repositioned
        // for the current page.
        if(isPageWinInit) {
            resetSplitMode(mode, mWinComponent.getCurrentPageIndex());
            mCellWindow[0].setRecordStartTime(curTime);
        } else {
            isPageWinInit = true;
            initPageWindow(mWinComponent.getCurrentPageIndex(), mode);
        }

        if (mWinComponent.onAfterSetSpllitWindow(mode) == false) {
            Log.d("apptest", "onAfterSetSpllitWindow fail");
            Test.time = System.currentTimeMillis();
            return false;
        }
        refreshAllCellWindow();
        return true;
    }

    @Override
    public void insertCellWindow(int cellIndex) {
        mWinComponent.addCamera(cellIndex);
    }
    
    @Override
    public void removeCellWindow(int cellIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        if (cellWindow != null) {
            cellWindow.showDefaultView();
            cellWindow.refreshCellWindow();
        }
        mWinComponent.removeCamera(cellIndex);
    }

    // Cells in slots from cellIndex up to the current page count are re-initialized, and slots
    // below it are kept. For example, cellIndex 2 with 4 cells resets slots 2 and 3; a cellIndex
    // at or above the count resets none. Positions are then reset to 0 through split-1, and a
    // remove-all event is sent.
    public void clearCellWindow(int cellIndex) {
        mWinComponent.clearCamera();
        int realPageCellNumber = getRealPageCellNumber();
        if (cellIndex < realPageCellNumber) {
            for (int i = 0; i < realPageCellNumber; i++) {
                if(i > cellIndex - 1) {
                    mCellWindow[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
                }
            }
        }
        doResetCellPosition(0, getSplitNumber());
        getEventHandle().onEvent(IWindowListener.EventType.Event_Remove_All_Camera, "", "");
    }

    // Clears the player's cameras first, then the window state and cells.
    public void clearCameras(int cellIndex) {
        mPlayComponent.clearCameras();
        clearCellWindow(cellIndex);
    }

    // Resets every cell on the current page, puts positions back to 0 through split-1 and sends
    // the remove-all event.
    @Override
    public void clearCellWindow() {
        mWinComponent.clearCamera();
        int realPageCellNumber = getRealPageCellNumber();
        for (int i = 0; i < realPageCellNumber; i++) {
            mCellWindow[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
        }
        doResetCellPosition(0, getSplitNumber());
        getEventHandle().onEvent(IWindowListener.EventType.Event_Remove_All_Camera, "", "");
    }

    // Index to position through the window-control component, then a scan of all 16 slots, hidden
    // ones included, for the first cell holding that position; returns null when none does.
    @Override
    public IWindow getWindow(int cellIndex) {
        int position = mWinComponent.getPositionByWinIndex(cellIndex);
        return getWindowByPosition(position);
    }
    
    public boolean isLockShow(int i) {
        CellWindow window = (CellWindow) getWindow(i);
        return (null != window) ? window.isLockShow(): false;
    }
    
    public boolean isReplayShow(int i) {
        CellWindow window = (CellWindow) getWindow(i);
        return (null != window) ? window.isReplayShow() : false;
    }

    // Returns false, and changes nothing, when no cell holds the index's position.
    @Override
    public boolean setCellSelected(int cellIndex) {
        CellWindow cellWindow = (CellWindow) getWindow(cellIndex);
        boolean isSuc = false;
        if (null != cellWindow) {
            setCellSelected(cellWindow, true);
            isSuc = true;
        }
        return isSuc;
    }

    public void setCellSelected(CellWindow cellWindow) {
        setCellSelected(cellWindow, false);
    }

    // Switches to the page that contains the index, then moves focus to that cell.
    @Override
    public void switchToPage(int cellIndex) {
        int pageIndex = mWinComponent.getPageIndexByWinIndex(cellIndex);
        mWinComponent.switchPage(pageIndex);
        setCellSelected(cellIndex);
    }

    @Override
    public int getSelectedWindowIndex() {
        return getPageHandle().getSelectWinIndex();
    }
    
    @Override
    public void setNetworkParameter(int size) {
    	mPlayComponent.setNetworkParameter(size);
    }

    // The camera goes to the player as JSON, the window-control component records it, and then the
    // player's GPU use is set from the "harddecoding" preference in "dss_config", false when
    // unset.
    @Override
    public void addCamera(int CellIndex, Camera camera) {
        mPlayComponent.addCamera(CellIndex, camera.toJsonString());
        insertCellWindow(CellIndex);
        SharedPreferences sp = getContext().getSharedPreferences("dss_config", Activity.MODE_PRIVATE);
        boolean hardDecoding = sp.getBoolean("harddecoding", false);
        mPlayComponent.setUseGpu(CellIndex, hardDecoding);
    }

    // Returns null for a negative index or when the player gives back null or empty JSON.
    @Override
    public Camera getCamera(int CellIndex) {
        Camera camera = null;
        if (CellIndex >= 0) {
            String jsonString = mPlayComponent.getCamera(CellIndex);
            if (jsonString != null && jsonString.length() != 0) {
                camera = CameraFactory.getCameraByJson(jsonString);
            }
        }
        return camera;
    }

    // Fisheye is disabled before the camera leaves the player. The cell then shows its default
    // view before the window-control component drops the camera.
    @Override
    public void removeCamera(int CellIndex) {
        disableFishEye(CellIndex);
        mPlayComponent.removeCamera(CellIndex);
        removeCellWindow(CellIndex);
    }

    @Override
    public void clearCameras() {
        mPlayComponent.clearCameras();
        clearCellWindow();
    }

    @Override
    public void setCameras(Map<Integer, Camera> cameras) {
    }

    // Expects JSON shaped like {"indexs":[0,3]} and builds a map in array order, here with keys 0
    // and 3, each value from getCamera. On a JSON error it returns whatever was collected before
    // the error.
    @Override
    public Map<Integer, Camera> getAllCameras() {
        Map<Integer, Camera> cameraMap = new LinkedHashMap<Integer, Camera>();
        String json = mPlayComponent.getAllCameraIndex();
        if (json != null && json.length() != 0) {
            JSONObject job;
            JSONArray jArray;
            try {
                job = new JSONObject(json);
                jArray = job.getJSONArray("indexs");
                for (int i = 0; i < jArray.length(); i++) {
                    int CellIndex = jArray.getInt(i);
                    Camera camera = getCamera(CellIndex);
                    cameraMap.put(CellIndex, camera);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return cameraMap;
    }
    
    public boolean isCameraMapEmpty() {
        return mPlayComponent.isCameraMapEmpty();
    }

    @Override
    public boolean addBrotherCamera(int cellIndex, int streamType, Camera camera) {
        return mPlayComponent.addBrotherCamera(cellIndex, streamType, camera.toJsonString());
    }

    // Returns null when the player has no brother camera JSON for the cell.
    @Override
    public Camera getBrotherCamera(int cellIndex) {
        Camera camera = null;
        String jsonString = mPlayComponent.getBrotherCamera(cellIndex);
        if (jsonString != null && jsonString.length() != 0) {
            camera = CameraFactory.getCameraByJson(jsonString);
        }
        return camera;
    }

    @Override
    public void removeBrotherCamera(int cellIndex) {
        mPlayComponent.removeBrotherCamera(cellIndex);
    }

    public boolean isCameraExist(int windowIndex) {
        return mPlayComponent.isCameraExist(windowIndex);
    }

    @Override
    public boolean switchPlayer(int cellIndex, boolean stopPrePlayer) {
        return mPlayComponent.switchPlayer(cellIndex, stopPrePlayer);
    }

    public int getWinIndexByPlayHandle(long playHandle) {
        return mPlayComponent.getWinIndexByPlayHandle(playHandle);
    }

    /**
     * it's sync method
     * @param cellId the camera cell index 
     */
    @Override
    public int play(int cellId) {
    	// Marks the cell playing and shows its render view, clears any record timer and bar left
    	// from earlier, starts stream-speed counting, and then blocks in the player's play.
    	getPageHandle().setPlayingFlag(cellId, true);
    	showPlayRander(cellId);
    	CellWindow cellWindow = (CellWindow) getWindow(cellId);
        if (null != cellWindow) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
            cellWindow.startCalculateStreamSpeed();
        }
        return mPlayComponent.play(cellId);
    }
    
    /**
     * it's async method
     * @param cellId
     */
    @Override
    public void playAsync(int cellId) {
        // Same cell preparation as play, but the player call is made first and returns without
        // waiting.
        getPageHandle().setPlayingFlag(cellId, true);
        showPlayRander(cellId);
        mPlayComponent.playAsync(cellId);
        CellWindow cellWindow = (CellWindow) getWindow(cellId);
        if (null != cellWindow) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
            cellWindow.startCalculateStreamSpeed();
        }
    }

    @Override
    public int stop(int cellId) {
    	// Fisheye is disabled and the render view hidden before the player stops; the record
    	// timer, bar and stream-speed counting are cleared as well.
    	getPageHandle().setPlayingFlag(cellId, false);
        disableFishEye(cellId);
        hidePlayRander(cellId);
        CellWindow cellWindow = (CellWindow) getWindow(cellId);
        if (null != cellWindow) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
            cellWindow.stopCalculateStreamSpeed();
        }
        return mPlayComponent.stop(cellId);
    }
    
    @Override
    public void stopAsync(int cellId) {
        getPageHandle().setPlayingFlag(cellId, false);
        disableFishEye(cellId);
        hidePlayRander(cellId);
        CellWindow cellWindow = (CellWindow) getWindow(cellId);
        if (null != cellWindow) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
            cellWindow.stopCalculateStreamSpeed();
        }
        mPlayComponent.stopAsync(cellId);
    }

    @Override
    public int pause(int cellId) {
    	// Pausing only clears the playing flag; the render view and record state stay as they are.
    	getPageHandle().setPlayingFlag(cellId, false);
        return mPlayComponent.pause(cellId);
    }
    
    @Override
    public void pauseAsync(int cellId) {
        getPageHandle().setPlayingFlag(cellId, false);
        mPlayComponent.pauseAsync(cellId);
    }

    @Override
    public int resume(int cellId) {
    	// The render view is shown again after the player has resumed.
    	getPageHandle().setPlayingFlag(cellId, true);
        int resume = mPlayComponent.resume(cellId);
        showPlayRander(cellId);
        return resume;
    }
    
    @Override
    public void resumeAsync(int cellId) {
    	getPageHandle().setPlayingFlag(cellId, true);
        mPlayComponent.resumeAsync(cellId);
        showPlayRander(cellId);
    }

    // Time is handed to the player as whole seconds.
    @Override
    public int seek(int cellId, Time time) {
        return mPlayComponent.seek(cellId, time.toSeconds());
    }

    @Override
    public void seekAsync(int cellId, Time time) {
        mPlayComponent.seekAsync(cellId, time.toSeconds());
    }
    
    public void seekAsync(int cellId, int mInitTime) {
        mPlayComponent.seekAsync(cellId, mInitTime);
    }

    // Covers the current page's positions. With 4 cells on page 1, start is 4 and end is 7; each
    // position is turned into a window index, and stream-speed counting starts only where a camera
    // exists. While a cell is maximized the page count is 1, so one position is covered.
    @Override
    public void playCurPageAsync() {    	
        mPlayComponent.playCurPageAsync();
        int pageCellNumber = getPageCellNumber();
        int curPageIndex = getCurrentPage();
        int startWinIndex = curPageIndex * pageCellNumber;
        int endWinIndex = startWinIndex + pageCellNumber - 1;
        for (int i = startWinIndex; i <= endWinIndex; i++) {
            int cellId = getWinIndex(i);
            if(isCameraExist(cellId)) {
                CellWindow cellWindow = (CellWindow) getWindow(cellId);
                if (null != cellWindow) {
                    cellWindow.startCalculateStreamSpeed();
                }
            }
        }
    }

    @Override
    public void stopCurPageAsync() {
        // Same position range as playCurPageAsync, clearing record timer, bar and stream-speed
        // counting for each cell that has a camera.
        mPlayComponent.stopCurPageAsync();
        int pageCellNumber = getPageCellNumber();
        int curPageIndex = getCurrentPage();
        int startWinIndex = curPageIndex * pageCellNumber;
        int endWinIndex = startWinIndex + pageCellNumber - 1;
        for (int i = startWinIndex; i <= endWinIndex; i++) {
            int cellId = getWinIndex(i);
            if(isCameraExist(cellId)) {
                CellWindow cellWindow = (CellWindow) getWindow(cellId);
                if (null != cellWindow) {
                    cellWindow.stopRecordCount();
                    cellWindow.hideCellWindowRecord();
                    cellWindow.stopCalculateStreamSpeed();
                }
            }
        }
    }

    @Override
    public void pauseCurPageAsync() {
        mPlayComponent.pauseCurPageAsync();
    }

    @Override
    public void resumeCurPageAsync() {
        mPlayComponent.resumeCurPageAsync();
    }

    @Override
    public void closeAllAudio() {
        mPlayComponent.closeAllAudio();
    }

    @Override
    public int playAudio(int cellId) {
        // The speech-enhance mode is the "denoise" preference minus one, so an unset value of 5
        // gives 4 and a stored 3 gives 2.
        int ret = mPlayComponent.playAudio(cellId);
        SharedPreferences mPerf = getContext().getSharedPreferences("dss_config", Activity.MODE_PRIVATE);
        int curnDenoiseMode = mPerf.getInt("denoise", 5);
        curnDenoiseMode = curnDenoiseMode - 1;
        Log.d("jenny_playAudio_mode", curnDenoiseMode+"");
        getPlayerComponent().setSEnhanceMode(cellId, curnDenoiseMode);
        return ret;
    }

    @Override
    public int stopAudio(int cellId) {
        return mPlayComponent.stopAudio(cellId);
    }

    @Override
    public void setPlaySpeed(int cellId, float speed) {
        mPlayComponent.setPlaySpeed(cellId, speed);
    }

    @Override
    public float getPlaySpeed(int cellId) {
        return mPlayComponent.getPlaySpeed(cellId);
    }

    @Override
    public int getPlayerStatus(int cellId) {
        return mPlayComponent.getPlayerStatus(cellId);
    }

    @Override
    public int snapShot(int cellId, String path) {
        return mPlayComponent.snapShot(cellId, path);
    }

    // A result of 1 counts as a started recording, and only then does the cell show its record bar
    // and start its timer.
    @Override
    public int startRecord(int cellId, String path, int type) {
        int result = mPlayComponent.startRecord(cellId, path, type);
        if(result == 1) {
            CellWindow cellWindow = (CellWindow) getWindow(cellId);
            if (null != cellWindow) {
                cellWindow.showCellWindowRecord();
                cellWindow.startRecordCount();
            }
        }
        return result;
    }

    @Override
    public int stopRecord(int cellId) {
        // The record bar and timer are cleared before the player is asked, whatever the player
        // returns.
        CellWindow cellWindow = (CellWindow) getWindow(cellId);
        if (null != cellWindow) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
        }
        return mPlayComponent.stopRecord(cellId);
    }

    @Override
    public void translate(int cellId, float dx, float dy) {
        mPlayComponent.translate(cellId, dx, dy);
    }

    @Override
    public float getTranslateX(int cellId) {
        return mPlayComponent.getTranslateX(cellId);
    }

    @Override
    public float getTranslateY(int cellId) {
        return mPlayComponent.getTranslateY(cellId);
    }

    @Override
    public void scale(int cellId, int scale) {
        mPlayComponent.scale(cellId, scale);
    }
    
    // Same success rule as startRecord: only a result of 1 shows the record bar and starts the
    // timer.
    public int startRecordEx(int displayWindowIndex, String fileName, int fileType, long size) {
        int result = mPlayComponent.startRecordEx(displayWindowIndex, fileName, fileType, size);
        if(result == 1) {
            CellWindow cellWindow = (CellWindow) getWindow(displayWindowIndex);
            if (null != cellWindow) {
                cellWindow.showCellWindowRecord();
                cellWindow.startRecordCount();
            }
        }
        return result;
    }
    
    public int playNextFrame(int displayWindowIndex) {
        return mPlayComponent.playNextFrame(displayWindowIndex);
    }
    
    public int playContinuousFrame(int displayWindowIndex) {
        return mPlayComponent.playContinuousFrame(displayWindowIndex);
    }

    @Override
    public float getScale(int cellId) {
        return mPlayComponent.getScale(cellId);
    }

    // The cell's scaled flag is cleared before the player resets its transform.
    @Override
    public void setIdentity(int cellId) {
        ((CellWindow)getWindow(cellId)).setScaled(false);
        mPlayComponent.setIdentity(cellId);
    }

    @Override
    public long getCurTime(int cellId) {
        return mPlayComponent.getCurTime(cellId);
    }

    @Override
    public boolean isStreamPlayed(int cellId) {
        return mPlayComponent.isStreamPlayed(cellId);
    }

    @Override
    public boolean isRecording(int cellId) {
        return mPlayComponent.isRecording(cellId);
    }

    /*
     * Notify page info change
     */
    protected void notifyPageChange(int cellIndex) {
    	// Re-selects the cell at the index's position after a page change. A maximized cell is
    	// also brought to the front and stretched over the whole area again, so the new page keeps
    	// the maximized view.
    	int position = getPageHandle().getPositionByWinIndex(cellIndex);
        CellWindow cellWindow = (CellWindow) getWindowByPosition(position);
        if (cellWindow != null) {
            if (getPageHandle().isMaxingCell()) {
                cellWindow.bringToFront();
                doMaxCellWindow(cellWindow);
            }
            setCellSelected(cellWindow, false);
        }
    }

    // Flags are kept per cell in an inner map that the first key creates. A repeated key
    // overwrites the old value, and the method returns true in every case.
    @Override
    public boolean addFlag(int cellId, Object key, Object value) {
        if (mFlagStore.containsKey(cellId)) {
            mFlagStore.get(cellId).put(key, value);
        } else {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put(key, value);
            mFlagStore.put(cellId, map);
        }
        return true;
    }

    // Returns null when the cell has no flags or the key is absent.
    @Override
    public Object getFlag(int cellId, Object key) {
        Object value = null;
        if (mFlagStore.containsKey(cellId)) {
            value = mFlagStore.get(cellId).get(key);
        }
        return value;
    }

    public void clearFlag() {
        mFlagStore.clear();
    }

    @Override
    public void addStrategy(int cameraIndex, int strategyType, int strategyValue) {
        mPlayComponent.addStrategy(cameraIndex, strategyType, strategyValue);
    }

    @Override
    public void cleanStrategy() {
        // This clears the added strategies through the player.
        mPlayComponent.cleanStrategy();
    }

    // Replaces the cell array with 16 fresh cells in slot order, so slot i holds position i. The
    // first splitMode cells are stopped, given toolbar resources and shown, with focus on slot 0
    // alone.
    public boolean initPageWindow(int pageIndex, int splitMode) {
        mPageIndex = pageIndex;
        mPageCellNumber = splitMode;
        mCellWindow = getCellWindowArray(splitMode);
        mPosition = new CellWindowPosition(splitMode);

        /*
         * init state
         */
        for (int i = 0; i < splitMode; i++) {
            mCellWindow[i].stopVideo();
            mCellWindow[i].reloadToolbarResource();
            mCellWindow[i].showCellWindow();
            if(i == 0) {
                mCellWindow[i].showFocus();
            } else {
                mCellWindow[i].lostFocus();
            }
        }

        // remove extra cell
        int i = splitMode;
        // Hides the cells in slots from splitMode to 15.
        while (true) {
            CellWindowManager.getInstance();
            if (i >= 16) {
                break;
            }
        	if(null != mCellWindow[i]) {
        		mCellWindow[i].hideCellWindow();
        	}
        	i++;
        }
        // Lays the grid out now unless a cell is maximized.
        setSplitModeInside(true);
        return true;
    }

    public int getPageIndex() {
        return mPageIndex;
    }
    
    /*
     * for page split mode change
     */
    public boolean resetSplitMode(int splitMode, int pageIndex) {
        // Counts above 16 would overrun the cell array, so they are refused.
        if (splitMode > 16) {
            return false;
        }

        // Slots below the previous count keep their cells; slots from there up to the new count
        // get new cells that are attached and initialized.
        mPrePageCellNumber = mPageCellNumber;
        int mPrePageCellNumber = mPageCellNumber;
        mPageCellNumber = splitMode;
        mPosition = new CellWindowPosition(splitMode);
        mPageIndex = pageIndex;
        // Positions run on from the current page times the split count, so page 2 with 4 cells
        // takes positions 8 to 11.
        int winIndex = getCurrentPage() * splitMode;
        for (int i = 0; i < splitMode; i++) {
            if (i < mPrePageCellNumber) {
                // old Cell;
            } else {
                // new Cell;
                if (mCellWindow[i].getParent() == null) {
                    addView(mCellWindow[i]);
                }
                mCellWindow[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
                mCellWindow[i].reloadToolbarResource();
            }
            // position changed
            if (mCellWindow[i].getPosition() != winIndex) {
                /*
                 * before switch page stop some state
                 */
                mCellWindow[i].stopRecordCount();
                // A cell whose position changes now stands for another window index, so its old
                // record timer, bar and buttons are cleared and stream-speed counting restarts
                // with reporting turned on.
                mCellWindow[i].hideCellWindowRecord();
                mCellWindow[i].startCalculateStreamSpeed();
                mCellWindow[i].setSendStreamSpeedFlag(true);
                mCellWindow[i].hideAllBtn();

            }
            mCellWindow[i].setPosition(winIndex++);
            if (i < mPrePageCellNumber) {
            } else {
                mCellWindow[i].showCellWindow();
            }
        }

        // Cells in slots from the new count to 15 stop speed counting and recording display, are
        // hidden and are detached from this layout.
        int i = splitMode;
        while (true) {
            CellWindowManager.getInstance();
            if (i >= 16) {
                break;
            }
        	if(null != mCellWindow[i]) {
        		mCellWindow[i].stopCalculateStreamSpeed();
        		mCellWindow[i].setSendStreamSpeedFlag(false);
        		mCellWindow[i].stopRecordCount();
    	        mCellWindow[i].hideCellWindowRecord();
            	mCellWindow[i].hideCellWindow();
        	    removeView(mCellWindow[i]);
        	}
        	i++;
        }

        for (int k = 0; k < splitMode; k++) {
            mCellWindow[k].refreshCellWindow();
        }
        
        // reset the first cell to clear dirty data
        layoutScreenByDefault(0, 0, getWidth(), getHeight());
        mCellWindow[0].removeViewContain();
        mCellWindow[0].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
        
        return true;
    }

    // Hides every other cell on the page and stretches this one over the whole area. When its
    // position has no camera it shows the default view, keeping focus if it had it.
    private void doMaxCellWindow(CellWindow maxCellWnd) {
        int splitNumber = getPageHandle().getSplitNumber();

        for (int i = 0; i < splitNumber; i++) {
            if (mCellWindow[i] != maxCellWnd) {
                mCellWindow[i].hideCellWindow();
            } else {
                mCellWindow[i].showCellWindow();
            }
        }

        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        if (getPageHandle().isCellEmpty(maxCellWnd.getPosition())) {
        	maxCellWnd.hidePlayRander();
            maxCellWnd.showDefaultView();
            if (maxCellWnd.isShowFocusState()) {
                maxCellWnd.showFocus();
            }
        }
        setRelativeParam(maxCellWnd, rect);
    }

    // Brings the cell to the front so it draws above its hidden siblings, then maximizes it.
    protected void maxCellWin(CellWindow maxCellWnd) {
        bringChildToFront(maxCellWnd);
        
        doMaxCellWindow(maxCellWnd);
        
        Log.d("apptest", "VideoWindow max cell win");
    }

    // Shows every cell of the split again and re-selects the restored one. The grid layout and
    // redraw are posted as message 1, not run here.
    protected void resumeCellWin(CellWindow maxedCellWnd) {
        /*
         * restore other video
         */
        setSplitModeInside(false);
        int splitNumber = getPageHandle().getSplitNumber();
        for (int i = 0; i < splitNumber; i++) {
            mCellWindow[i].showCellWindow();
        }

        setCellSelected(maxedCellWnd, false);

        handler.sendEmptyMessage(1);

        Log.d("apptest", "VideoWindow restore cell win");
    }

    // Only the true case does work: it lays out the grid unless a cell is maximized. The false
    // case returns without doing anything.
    private boolean setSplitModeInside(boolean fullLayout) {
        if (fullLayout) {
            boolean maxingCell = getPageHandle().isMaxingCell();
            if (maxingCell == false) {
                layoutScreenByDefault(0, 0, getWidth(), getHeight());
            }
        }
        return true;
    }

    protected CellWindow[] getCellWin() {
        return mCellWindow;
    }

    // Same rule as getPageCellNumber, read through getPageHandle: 1 while maximized, else the
    // split count.
    protected int getRealPageCellNumber() {
        int pageCellNumber = 1;
        if (!getPageHandle().isMaxingCell()) {
            pageCellNumber = getPageHandle().getSplitNumber();
        } else {
            pageCellNumber = 1;
        }
        return pageCellNumber;
    }

    // Sets the selection to the window index at the cell's position, moves focus to the cell, and
    // then tells the event manager the previous and new positions.
    protected void onWindowUserClick(CellWindow destWnd, int lastPosition, boolean withDoubleClickEvent) {
        /*
         * update selected index
         */
        int position = destWnd.getPosition();
        int selectWinIndex = getPageHandle().getWinIndexByPostion(position);
        getPageHandle().setSelectWinIndex(selectWinIndex);

        setCellSelected(destWnd, withDoubleClickEvent);
        getEventHandle().onCurrentSelecteChange(lastPosition, position);
    }

    // While maximized only the given cell gets focus; otherwise that cell gets focus and every
    // other cell on the page loses it. Always returns 0.
    protected int setCellSelected(CellWindow selectWnd, boolean withDoubleClickEvent) {
        int pageCellNumber = 1;
        if (getPageHandle().isMaxingCell()) {
            selectWnd.setFocusCell();
        } else {
            pageCellNumber = getRealPageCellNumber();
            for (int i = 0; i < pageCellNumber; i++) {
                if (mCellWindow[i] == selectWnd) {
                    mCellWindow[i].setFocusCell();
                } else {
                    mCellWindow[i].lostFocusCell();
                }
            }
        }
        return 0;
    }

    /*
     * Refresh layout as the window size
     */
    private void refreshView(int w, int h) {
        refreshLayout(w, h);
        refreshAllCellWindow();
    }

    // Without a maximized cell the whole grid is laid out; with one, the selected window's cell
    // takes the full w by h rect.
    private void refreshLayout(int w, int h) {
        if (!getPageHandle().isMaxingCell()) {
            layoutScreenByDefault(0, 0, w, h);
        } else {
            Rect rect = new Rect(0, 0, w, h);
            CellWindow cellWindow = (CellWindow) getWindowByPosition(getPageHandle().getPositionByWinIndex(getSelectedWindowIndex()));
            setRelativeParam(cellWindow, rect);
        }
    }

    // Each of the first split-count slots gets its grid rect inside the given area from the
    // position helper.
    private void layoutScreenByDefault(int x0, int y0, int x1, int y1) {
        Rect rect = new Rect(x0, y0, x1, y1);
        int splitNumber = getPageHandle().getSplitNumber();
        for (int k = 0; k < splitNumber; k++) {
            setRelativeParam(mCellWindow[k], mPosition.getCellWindowRect(k, rect));
        }
    }

    /*
     * Swap two Surface view position
     */
    protected void swapWindowPosition(int destPos, CellWindow movingCell) {
        // The window-control component swaps the mapping first. The destination cell is looked up
        // by its position before any cell's position changes. Slots are position mod split: with 4
        // cells, moving position 5 onto 6 puts the destination cell in slot 1 with position 5 and
        // the moving cell in slot 2 with position 6. Layout is posted as message 0.
        int movePos = movingCell.getPosition();
        getPageHandle().doSwapCell(movePos, destPos);
        CellWindow destWnd = (CellWindow) getWindowByPosition(destPos);
        int desId = movePos % getSplitNumber();
        mCellWindow[desId] = destWnd;
        destWnd.setPosition(movePos);

        movePos = destPos % getSplitNumber();
        mCellWindow[movePos] = movingCell;
        movingCell.setPosition(destPos);

        handler.sendEmptyMessage(0);
    }

    // Scans all 16 slots, so a hidden cell that still carries the position can be returned; logs
    // and returns null when nothing matches.
    public IWindow getWindowByPosition(int i) {
        int k = 0;
        while (k < MAX_NUMBER) {
            if (mCellWindow[k].getPosition() == i) {
                return mCellWindow[k];
            }
            k++;
        }
        Log.d("apptest", "PageWindow getWindowByPosition Error!!!");
        return null;
    }

    // Converts a rect into layout params; a rect of (0,0)-(540,960) gives a 540 by 960 cell at
    // 0,0.
    private AbsoluteLayout.LayoutParams getRelativeParam(CellWindow cellWindow, Rect rect) {
        AbsoluteLayout.LayoutParams relativeParams = null;
        relativeParams = new AbsoluteLayout.LayoutParams(rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
        return relativeParams;
    }

    // Edits the cell's existing params in place, with the height one pixel short of the rect: a
    // rect from top 0 to bottom 540 gives height 539.
    private void setRelativeParam(CellWindow cellWnd, Rect rect) {
        LayoutParams layoutParam = (LayoutParams) cellWnd.getLayoutParams();
        layoutParam.x = rect.left;
        layoutParam.y = rect.top;
        layoutParam.width = rect.right - rect.left;
        layoutParam.height = rect.bottom - rect.top - 1;
        cellWnd.setLayoutParams(layoutParam);
    }

    public boolean isWindowExist(int i) {
        return false;
    }

    // Redraws the cells on the current page, which is one cell while maximized.
    protected void refreshAllCellWindow() {
        for (int i = 0; i < getRealPageCellNumber(); i++)
            mCellWindow[i].refreshCellWindow();
    }

    // Every new cell starts hidden with position equal to its slot. Existing children are detached
    // first, so cells from an earlier array do not stay in this layout. Only the first
    // pageCellNumber cells are then bound to this window, initialized and attached.
    public CellWindow[] getCellWindowArray(int pageCellNumber_) {
        CellWindow[] wndArray = new CellWindow[MAX_NUMBER];
        for (int i = 0; i < MAX_NUMBER; i++) {
            if (wndArray[i] == null) {
                wndArray[i] = new CellWindow(getContext());
    			wndArray[i].setVisibility(View.GONE);
    			wndArray[i].setPosition(i);
            }
        }
        // should detach before add
        detachAllViewsFromParent();
        for (int i = 0; i < pageCellNumber_; i++) {
            wndArray[i].setPlayWindow(this);
            wndArray[i].initCellWindow(getCustomResource(), getEventHandle(), getPolicy());
            if (wndArray[i].getParent() == null) {
                addView(wndArray[i]);
            }
        }
        return wndArray;
    }

    protected CellWindowPosition getCellPosition() {
        return this.mPosition;
    }

    /*
     * check the click is or not a move active
     */
    float mDownX;

    float mDownY;

    // The squared travel from the down point must exceed 300, about 17 pixels. A move of 12 by 12
    // (288) still counts as a tap; 15 by 10 (325) is a move.
    boolean isMoving(MotionEvent ev) {
        float dx = ev.getRawX() - mDownX;
        float dy = ev.getRawY() - mDownY;
        return (dx * dx + dy * dy > 300);
    }

    // Drops any pending single tap.
    public void cancelNotifyClick() {
        if(mClickHandler.hasMessages(clickMSG_ID)) {
            mClickHandler.removeMessages(clickMSG_ID);
        }
    }

    // Only single-pointer events drive selection and tap timing. A second pointer cancels the
    // pending tap and goes straight to the children, skipping the event manager. When the event
    // manager consumes an event, the children never see it. The method always returns true, so
    // this view keeps the whole gesture.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() == 1) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                bClickUp = false;
                // Selection is decided on the down event, before the event manager or the children
                // see it.
                dealSelecedEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isMoving(ev)) {
                if(mClickHandler.hasMessages(clickMSG_ID)) {
                    mClickHandler.removeMessages(clickMSG_ID);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                bClickUp = true;
            }
            if (getEventHandle().dispatchTouchEvent(ev)) {
                return true;
            }
        } else {
            cancelNotifyClick();
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setViewStrategyFlag(boolean flag) {
        mEventManager.setViewStrategyFlag(flag);
    }

    // Each strategy setter accepts one type only: 0 for control buttons, 1 for the surface and 2
    // for toolbar buttons. Any other type is logged and ignored.
    public void setControlBtnStrategy(ControlImageStrategy strategy) {
        if (strategy.getStategyType() != 0) {
            Log.d("apptest", "setControlBtnStategy stategy fail");
            return;
        }
        mEventManager.setControlBtnStategy(strategy);
    }

    public void setSurfaceStrategy(ControlImageStrategy strategy) {
        if (strategy.getStategyType() != 1) {
            Log.d("apptest", "setSurfaceStategy stategy fail");
            return;
        }
        mEventManager.setSurfaceStategy(strategy);
    }

    public void setToolbarBtnStrategy(int btnIndex, ControlImageStrategy strategy) {
        if (strategy.getStategyType() != 2) {
            Log.d("apptest", "setToolbarBtnStategy stategy fail");
            return;
        }
        mEventManager.setToolbarBtnStategy(btnIndex, strategy);
    }

    // One-time placement from the measured size: the first split-count cells get grid params and
    // are shown, and the rest are set GONE. Each visible child is then laid out at its params
    // origin with the fixed cell size from getCellWidth and getCellHeight.
    public void initAddCellView() {
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        Rect rect = new Rect(0, 0, w, h);
        for (int i = 0; i < MAX_NUMBER; i++) {
            if (i < getPageHandle().getSplitNumber()) {
                mCellWindow[i].setLayoutParams(getRelativeParam(mCellWindow[i], mPosition.getCellWindowRect(i, rect)));
                mCellWindow[i].setVisibility(View.VISIBLE);
            } else {
            	mCellWindow[i].setVisibility(View.GONE);
            }
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.requestLayout();
                child.layout(lp.x, lp.y, lp.x + getCellWidth(w), lp.y + getCellHeight(h));
            }
        }
    }

    // Sets the layout params through refreshLayout and then places the children directly at the
    // measured size.
    public void resetPostion() {
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        refreshLayout(w, h);
        layoutAllCell(w, h);
    }

    boolean isComponentReleased = false;

    // Skipped entirely after uninit and while a drag is in progress, so a dragged cell is not
    // snapped back mid-drag. The first pass places the cells and posts a relayout. A size change
    // lays out and redraws the cells at the new size.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isComponentReleased) {
            return;
        }
        if (mEventManager.isDraging()) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        if (!bAddCellView) {
            bAddCellView = true;
            initAddCellView();
            handler.sendEmptyMessage(0);
        }
        getEventHandle().notifyMaxResume();
        if (changed) {
            int w = r - l;
            int h = b - t;
            refreshView(w, h);
        }
    }

    protected PlayWindow getPreCellMovingWin(boolean b) {
        return null;
    }

    // Returns the slot holding this exact cell, or -1.
    public int getAbsolutePostion(CellWindow windows) {
        for (int i = 0; i < MAX_NUMBER; i++) {
            if (mCellWindow[i] == windows)
                return i;
        }
        return -1;
    }

    /**
     * Positions all visible children
     */
    public void layoutAllCell(int w, int h) {
        // Places every non-GONE child at its slot rect, or over the whole area while maximized;
        // each child is treated as a cell.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child != null) {
                if (child.getVisibility() == View.GONE)
                    continue;
                CellWindow cellWindow = (CellWindow) child;
                Rect rect = getCellRect(cellWindow, w, h);
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    // Row height by split count: 1 gives h, 4 gives h/2, 6 and 9 give h/3, 16 gives h/4, and any
    // other count gives 0. A height of 1080 with 9 cells gives 360.
    private int getCellHeight(int height) {
        int nHeight = 0;
        switch (getPageHandle().getSplitNumber()) {
        case 1:
            nHeight = height;
            break;

        case 4:
            nHeight = height / 2;
            break;

        case 6:
            nHeight = height / 3;
            break;

        case 9:
            nHeight = height / 3;
            break;

        case 16:
            nHeight = height / 4;
            break;
        default:

            break;
        }
        return nHeight;
    }

    // Column width follows the same table: 1920 wide with 9 cells gives 640, and an unlisted count
    // gives 0.
    private int getCellWidth(int width) {
        int nWidth = 0;
        switch (getPageHandle().getSplitNumber()) {
        case 1:
            nWidth = width;
            break;

        case 4:
            nWidth = width / 2;
            break;

        case 6:
            nWidth = width / 3;
            break;

        case 9:
            nWidth = width / 3;
            break;

        case 16:
            nWidth = width / 4;
            break;
        default:
            break;
        }
        return nWidth;
    }

    protected void layoutAllCell() {
        layoutAllCell(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    /*
     * Rect of the cell, or the whole area when a cell is maximized
     */
    public Rect getCellRect(CellWindow windows, int w, int h) {
        // While maximized every cell gets the whole area; otherwise the grid rect for the cell's
        // slot.
        Rect result = null;
        int pos = getAbsolutePostion(windows);
        Rect rect = new Rect(0, 0, w, h);
        result = (getPageHandle().isMaxingCell()) ? rect : mPosition.getCellWindowRect(pos, rect);
        return result;
    }

    // Event time of the previous single-pointer down, used to spot a quick second tap.
    long mLastDownTime = 0;

    // The first visible cell under the touch is handled and every other cell on the page loses
    // focus. Touching a cell other than the selected one selects it at once. Touching the selected
    // cell schedules a delayed single tap, unless this down is within 300 ms of the previous one.
    private void dealSelecedEvent(MotionEvent event) {
        long downTime = event.getEventTime();
        if (mLastDownTime == 0) {
            mLastDownTime = downTime;
        }
        int pageCellNumber = getPageHandle().getSplitNumber();
        boolean hasSelected = false;
        for (int i = 0; i < pageCellNumber; i++) {
            Rect desRect = new Rect();
            this.mCellWindow[i].getHitRect(desRect);
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (desRect.contains(x, y) && hasSelected == false && mCellWindow[i].getVisibility() == View.VISIBLE) {
                hasSelected = true;
                int posId = getPageHandle().getSelectWinIndex();
                int nPos = getPageHandle().getPositionByWinIndex(posId);
                if (mCellWindow[i].getPosition() != nPos) {
                    onWindowUserClick(mCellWindow[i], nPos, true);
                } else {
                    if (!mCellWindow[i].isShowFocusState()) {
                        mCellWindow[i].showFocus();
                    }
                    if(mClickHandler.hasMessages(clickMSG_ID)) {
                        mClickHandler.removeMessages(clickMSG_ID);
                    }
                    // A second down within 300 ms, say at 1200 ms after one at 1000 ms, has just
                    // removed the pending tap and posts none, so a quick double tap reports no
                    // single tap. A down at 1500 ms would post one for 400 ms later.
                    if ((downTime - mLastDownTime) < 300) {
                        mLastDownTime = downTime;
                        return;
                    }
                    Message msg = new Message();
                    msg.what = clickMSG_ID;
                    msg.obj = mCellWindow[i];
                    msg.arg1 = nPos;
                    mClickHandler.sendMessageDelayed(msg, click_DelayTime);
                }
            } else {
                // Cells not under the touch, including those after the hit cell, lose focus.
                mCellWindow[i].lostFocusCell();
            }
        }
        mLastDownTime = downTime;
    }

    // Swaps with the first other visible cell the policy says the moving cell has reached. Returns
    // that cell's window index from before the swap, or -1 when there is no swap.
    protected int trySwapWindow(CellWindow movingCell) {
        int oldIndex = -1;
        CellWindow[] cellArrays = getCellWin();
        for (int i = 0; i < getRealPageCellNumber(); i++) {
            if ((cellArrays[i] != movingCell) && (cellArrays[i].getVisibility() == View.VISIBLE)
                    && getPolicy().isWindowSwapEventHappen(cellArrays[i], movingCell)) {
                oldIndex = getPageHandle().getWinIndexByPostion(cellArrays[i].getPosition());
                swapWindowPosition(cellArrays[i].getPosition(), movingCell);
                return oldIndex;
            }
        }
        return oldIndex;
    }

    // Same search as trySwapWindow, but only returns the target, or null, without swapping.
    protected CellWindow getDesSwapCell(CellWindow movingCell) {
        CellWindow retWind = null;
        int pageCellNumber = getPageHandle().getSplitNumber();
        CellWindow[] cellArrays = getCellWin();
        for (int i = 0; i < pageCellNumber; i++) {
            if ((cellArrays[i] != movingCell) && cellArrays[i].getVisibility() == View.VISIBLE && getPolicy().isWindowSwapEventHappen(cellArrays[i], movingCell)) {
                retWind = cellArrays[i];
                break;
            }
        }
        return retWind;
    }

    // Focus goes to the new cell; the old cell keeps whatever focus it had, and all other cells
    // lose it.
    protected void showMovingFocus(CellWindow oldWnd, CellWindow newWnd) {
        int pageCellNumber = getRealPageCellNumber();
        for (int i = 0; i < pageCellNumber; i++) {
            if (mCellWindow[i] == newWnd) {
                mCellWindow[i].setFocusCell();
            } else if (mCellWindow[i] != oldWnd) {
                mCellWindow[i].lostFocusCell();
            }
        }
    }

    // Display view of whichever slot holds the position, hidden slots included; null when none
    // does.
    public SurfaceView getPositionView(int position) {
        for (int i = 0; i < MAX_NUMBER; i++) {
            if (mCellWindow[i].getPosition() == position) {
                return mCellWindow[i].getDispalyView();
            }
        }
        return null;
    }

    // Unlike getPositionView, only the first split-count slots are searched.
    public boolean isPositionExist(int position) {
        boolean flag = false;
        int splitNumber = getPageHandle().getSplitNumber();
        for (int i = 0; i < splitNumber; i++) {
            if (mCellWindow[i].getPosition() == position) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    // Slot i - start gets position i, so (0, 4) gives slots 0 to 3 positions 0 to 3. A cell whose
    // window index has a camera also has its stream type display reapplied.
    public boolean doResetCellPosition(int startPosition, int endPosition) {
        for(int i = startPosition;i < endPosition;i ++) {
            mCellWindow[i - startPosition].setPosition(i);
            int winIndex = getPageHandle().getWinIndexByPostion(i);
            if(mPlayComponent.isCameraExist(winIndex)) {
                int streamType = mPlayComponent.getStreamType(winIndex);
                mCellWindow[i - startPosition].switchStreamTypeShow(streamType);
            }
        }
        return true;
    }

    public void resetDrag() {
        mEventManager.resetDrag();
    }
    
    // Indexes here are slots, not positions. Each non-null slot from start to end - 1 stops
    // sending stream speed, and end must stay within 16.
    public void stopPrePageResource(int startPosition, int endPosition) {
        for(int i = startPosition;i < endPosition;i ++) {
            if(null != mCellWindow[i]) {
                mCellWindow[i].setSendStreamSpeedFlag(false);
            }
        }
    }
}
