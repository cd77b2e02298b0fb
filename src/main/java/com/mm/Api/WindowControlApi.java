/*
 * Wraps one native video-window instance in Java, using the numeric address that initVideoWindow
 * returns. The constructor stores that address in mHandle, and almost every public method forwards
 * its arguments plus mHandle to a private static native method of the same name. When mHandle is
 * 0, either because init returned 0 or because destroy() has run, each wrapper skips the native
 * call. Int getters then return -1, boolean methods false, String getters null, and void methods
 * do nothing. The static block must load the native libraries before any native method is reached.
 */
package com.mm.Api;

public class WindowControlApi {

    //Status:
    public static final int Key_Freeze = 0;
    public static final int Key_BanMoving = 1;
    public static final int Key_BanDragging = 2;
    public static final int Key_BanPageChange = 3;

    /**
     * Native window address shared by every wrapper. Zero means there is no live instance, and the
     * constructor and destroy() are the only writers.
     */
    long mHandle = 0;
    
    /**
     * Only isNextPageExist and destroy() take this lock; the other methods read mHandle without
     * it, so the lock does not order them against destroy().
     */
    Object lockObj = new Object();


    static {
        // Runs once when the class is initialized. The order matters: gnustl_shared, the shared
        // C++ runtime, is loaded before the libraries that follow it. If any load fails,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("play");
        System.loadLibrary("DHMobileApi");
        System.loadLibrary("jniplay");
        System.loadLibrary("PlayerComponent");
    }

    /**
     * Native constructor for the window. Its return value becomes mHandle, and every other native
     * method expects that value as its last argument.
     */
    private static native long initVideoWindow(Object videoPage);

    private static native int getUIControlMode(int winIndex, long handle);

    private static native int getTotalPageNumber(long handle);

    private static native int getCurrentPageIndex(long handle);

    private static native int getSplitNumber(long handle);

    private static native int getWinIndexByPostion(int viewIndex, long handle);

    private static native int getPositionByWinIndex(int winIndex, long handle);

    private static native int getPageIndexByWinIndex(int winIndex, long handle);

    private static native boolean isMaxingCell(long handle);

    private static native int getMaxingCellWinIndex(long handle);

    private static native int getSelectWinIndex(long handle);

    private static native boolean isWinIndexPlaying(int winIndex, long handle);

    private static native boolean isPTZEnable(int winIndex, long handle);

    private static native boolean isEPTZEnable(int winIndex, long handle);

    private static native boolean isFishEyeEnable(int winIndex, long handle);

    private static native boolean isFreezeMode(long handle);

    private static native boolean isNextPageExist(long handle);

    private static native boolean isPrePageExist(long handle);

    private static native boolean isCellEmpty(int viewIndex, long handle);

    private static native String getToolbarText(int viewIndex, long handle);

    private static native String getToolbarBtnText(int viewIndex, int btnIndex, long handle);

    private static native String getCellContent(int viewIndex, String strKey, long handle);

    private static native boolean onDBClick(int viewIndex, long handle);

    private static native boolean onMaxWindow(int viewIndex, long handle);

    private static native boolean onResumeWindow(int viewIndex, long handle);

    private static native boolean onLongClickBegin(int viewIndex, float x, float y, long handle);

    private static native boolean onLongClickMoving(int viewIndex, float x, float y, long handle);

    private static native boolean onLongClickMoveEnd(int viewIndex, float x, float y, long handle);

    private static native boolean onEZoomBegin(int viewIndex, float factor, long handle);

    private static native boolean onEZooming(int viewIndex, float factor, long handle);

    private static native boolean onEZoomEnd(int viewIndex, float factor, long handle);

    private static native boolean doSwapCell(int srcIndex, int dstIndex, long handle);

    private static native boolean onControlClick(long handle);

    private static native boolean onClick(int viewIndex, long handle);

    private static native void addCamera(int cameraId, long handle);

    private static native void removeCamera(int cameraId, long handle);

    private static native void clearCamera(long handle);

    private static native void doPrePageTask(long handle);

    private static native void doNextPageTask(long handle);

    private static native void setUIControlMode(int viewIndex, int mode, long handle);

    private static native boolean onPreSetSpllitWindow(int splitNumber, long handle);

    private static native boolean onAfterSetSpllitWindow(int splitNumber, long handle);

    private static native boolean setPTZMode(int winIndex, boolean flag, long handle);

    private static native boolean setEPTZMode(int winIndex, boolean flag, long handle);

    private static native boolean setFishEyeMode(int winIndex, boolean flag, long handle);

    private static native boolean setFreezeMode(boolean flag, long handle);

    private static native boolean switchPage(int pageIndex, long handle);

    private static native boolean setMoveMode(boolean flag, long handle);

    private static native boolean setSelectWinIndex(int winIndex, long handle);

    private static native boolean setToolbarText(int winIndex, String strToolbarText, long handle);

    private static native boolean setPlayingFlag(int winIndex, boolean isPlaying, long handle);

    private static native boolean setToolbarBtnText(int winIndex, int type, String strToolbarBtnText, long handle);

    private static native boolean setCellContent(int winIndex, String strKey, String strContent, long handle);

    /**
     * Native release of the instance. Only destroy() calls it, and only with a non-zero handle, so
     * each handle is released at most once.
     */
    private static native void destroy(long handle);

    //C++ 中创建完成 VideoWindow 实例后，调用该方法传回
    public WindowControlApi(Object videoPage) {
        // The returned address is stored unchecked. If it is 0, the object behaves from the start
        // as if destroy() had already run.
        mHandle = initVideoWindow(videoPage);
    }

    //返回 VideoWindow 的实例地址
    public long getPageHandle() {
        // Returns the raw address, or 0 after destroy(). A caller that keeps this value keeps
        // nothing that tells it the instance was later released.
        return mHandle;
    }

    //释放Page 资源 前注意，Page 释放资源完成之前，C++ 层删除 VideoWindow 实例将导致 程序崩溃
    public void destroy() {
        // Holding the lock means two concurrent destroy() calls cannot both see a non-zero handle
        // and release it twice.
        synchronized (lockObj) {
            if(0 != mHandle) {
                destroy(mHandle);
                // Zeroing the handle makes a repeated destroy() a no-op and makes every wrapper
                // return its default from then on.
                mHandle = 0;
            }
        }
    }

    //根据 winIdx(对应Jni 中 viewIndex)获取窗口控制状态
    public int getUIControlMode(int winIdx) {
        // -1 is the int sentinel for "no instance". For example, getUIControlMode(0) after
        // destroy() returns -1 without touching native code.
        return (0 == mHandle)? -1:getUIControlMode(winIdx, mHandle);
    }

    public int getTotalPageNumber() {
        // The same -1 sentinel is used here, so a caller must treat -1 as "no window", not as a
        // page count.
        return (0 == mHandle)? -1:getTotalPageNumber(mHandle);
    }

    public int getCurrentPageIndex() {
        return (0 == mHandle)? -1:getCurrentPageIndex(mHandle);
    }

    public int getSplitNumber() {
        return (0 == mHandle)? -1:getSplitNumber(mHandle);
    }

    public int getWinIndexByPostion(int position) {
        return (0 == mHandle)? -1:getWinIndexByPostion(position, mHandle);
    }

    public int getPositionByWinIndex(int winIdx) {
        return (0 == mHandle)? -1:getPositionByWinIndex(winIdx, mHandle);
    }

    public int getPageIndexByWinIndex(int winIndex) {
        return (0 == mHandle)? -1:getPageIndexByWinIndex(winIndex, mHandle);
    }

    //返回播放窗口是否最大化显示
    public boolean isMaxingCell() {
        // Boolean getters return false without a handle. Here false means either "not maximized"
        // or "no instance", and the caller cannot tell which.
        return (0 == mHandle)? false:isMaxingCell(mHandle);
    }

    //返回最大化显示下的播放窗口 Index
    public int getMaxingCellWinIndex() {
        return (0 == mHandle)? -1:getMaxingCellWinIndex(mHandle);
    }

    //返回当前选中的播放窗口的 winIndex
    public int getSelectWinIndex() {
        return (0 == mHandle)? -1:getSelectWinIndex(mHandle);
    }

    //winIndex 对应播放窗口是否正在播放
    public boolean isWinIndexPlaying(int winIndex) {
        return (0 == mHandle)? false:isWinIndexPlaying(winIndex, mHandle);
    }

    //winIndex 对应播放窗口作为 PTZ 显示窗口时，PTZ 控制按钮是否可用
    public boolean isPTZEnable(int winIdx) {
        return (0 == mHandle)? false:isPTZEnable(winIdx, mHandle);
    }

    //winIndex 对应播放窗口作为 EPTZ 显示窗口时，PTZ 控制按钮是否可用
    public boolean isEPTZEnable(int winIdx) {
        return (0 == mHandle)? false:isEPTZEnable(winIdx, mHandle);
    }

	//winIndex 对应播放窗口作为 FishEye 显示窗口时，PTZ 控制按钮是否可用
    public boolean isFishEyeEnable(int winIdx) {
        return (0 == mHandle)? false:isFishEyeEnable(winIdx, mHandle);
    }

    //返回当前是否进入冻结状态
    public boolean isFreezeMode() {
        return (0 == mHandle)? false:isFreezeMode(mHandle);
    }

    //返回是否存在下一页
    public boolean isNextPageExist() {
    	synchronized (lockObj){
            // The check and the native call happen under the same lock that destroy() holds. So
            // this call cannot run against a handle that destroy() releases halfway through.
            return (0 == mHandle)? false:isNextPageExist(mHandle);
		}
    }

    //返回是否存在前一页
    public boolean isPrePageExist() {
        // Unlike isNextPageExist, this does not take lockObj, so it is not ordered against
        // destroy().
        return (0 == mHandle)? false:isPrePageExist(mHandle);
    }

    public boolean isCellEmpty(int viewIndex) {
        return (0 == mHandle)? false:isCellEmpty(viewIndex, mHandle);
    }

    public String getToolbarText(int viewIndex) {
        // String getters return null when there is no handle, so callers must null-check before
        // using the text.
        return (0 == mHandle)? null:getToolbarText(viewIndex, mHandle);
    }

    public String getToolbarBtnText(int viewIndex, int btnIndex) {
        return (0 == mHandle)? null:getToolbarBtnText(viewIndex, btnIndex, mHandle);
    }

    public String getCellContent(int viewIndex, String strKey) {
        return (0 == mHandle)? null:getCellContent(viewIndex, strKey, mHandle);
    }

    //Page 层记录此时页面播放平放状态(识别双击)
    public boolean onDBClick(int viewIndex) {
        // The touch handlers return false without a handle. The same value is returned for an
        // event the native side did not act on.
        return (0 == mHandle)? false:onDBClick(viewIndex, mHandle);
    }

    public boolean onMaxWindow(int viewIndex) {
        return (0 == mHandle)? false:onMaxWindow(viewIndex, mHandle);
    }

    public boolean onResumeWindow(int viewIndex) {
        return (0 == mHandle)? false:onResumeWindow(viewIndex, mHandle);
    }

    //当前视图被长按
    public boolean onLongClickBegin(int viewIndex, float xInView, float yInView) {
        // The long-press methods forward each begin, moving and end step on its own, passing
        // view-relative coordinates unchanged. The Java side keeps no gesture state, so the caller
        // must send the steps in order.
        return (0 == mHandle)? false:onLongClickBegin(viewIndex, xInView, yInView, mHandle);
    }

    public boolean onLongClickMoving(int viewIndex, float xInView, float yInView) {
        return (0 == mHandle)? false:onLongClickMoving(viewIndex, xInView, yInView, mHandle);
    }

    public boolean onLongClickMoveEnd(int viewIndex, float xInView, float yInView) {
        return (0 == mHandle)? false:onLongClickMoveEnd(viewIndex, xInView, yInView, mHandle);
    }

    public boolean onEZoomBegin(int viewIndex, float factor) {
        // The zoom steps follow the same begin, zooming, end pattern as the long-press methods.
        // The factor is forwarded unchanged, and nothing here checks that the calls are paired.
        return (0 == mHandle)? false:onEZoomBegin(viewIndex, factor, mHandle);
    }

    public boolean onEZooming(int viewIndex, float factor) {
        return (0 == mHandle)? false:onEZooming(viewIndex, factor, mHandle);
    }

    public boolean onEZoomEnd(int viewIndex, float factor) {
        return (0 == mHandle)? false:onEZoomEnd(viewIndex, factor, mHandle);
    }

    public boolean doSwapCell(int srcIndex, int dstIndex) {
        // Both indices are passed to native code without range checks.
        return (0 == mHandle)? false:doSwapCell(srcIndex, dstIndex, mHandle);
    }

    public boolean onControlClick() {
        return (0 == mHandle)? false:onControlClick(mHandle);
    }

    //当前视图被点击
    public boolean onClick(int viewIndex) {
        return (0 == mHandle)? false:onClick(viewIndex, mHandle);
    }

    //CameraList 中添加 camera
    public void addCamera(int cameraId) {
        if(0 != mHandle) {
        	// The void wrappers skip the call silently when there is no instance, so a camera
        	// added after destroy() is dropped without notice.
        	addCamera(cameraId, mHandle);
		}
    }

    //CameraList 中移除 camera
    public void removeCamera(int cameraId) {
        if(0 != mHandle) {
        	removeCamera(cameraId, mHandle);
		}
    }

    //清空 CameraList 内容
    public void clearCamera() {
        if(0 != mHandle) {
        	clearCamera(mHandle);
		}
    }

    public void doPrePageTask() {
        if(0 != mHandle) {
        	doPrePageTask(mHandle);
		}
    }

    public void doNextPageTask() {
        if(0 != mHandle) {
        	// Nothing is returned, so a caller that needs to confirm the page move must check
        	// afterwards with isNextPageExist or getCurrentPageIndex.
        	doNextPageTask(mHandle);
		}
    }

    //设置 viewIndex 对应窗口的可用播放控件按钮位标记
    public void setUIControlMode(int viewIndex, int mode) {
        if(0 != mHandle) {
        	// The mode value is passed through as given. getUIControlMode reads the value back for
        	// the same index.
        	setUIControlMode(viewIndex, mode, mHandle);
		}
    }

    //修改播放窗口大小前调用(ToolBar UI 事件)
    public boolean onPreSetSpllitWindow(int splwindow) {
        // This call and onAfterSetSpllitWindow bracket a split change. The caller passes the same
        // split number to both, and each is forwarded unchanged.
        return (0 == mHandle)? false:onPreSetSpllitWindow(splwindow, mHandle);
    }

    //修改播放窗口大小后调用(ToolBar UI 事件)
    public boolean onAfterSetSpllitWindow(int splwindow) {
        return (0 == mHandle)? false:onAfterSetSpllitWindow(splwindow, mHandle);
    }

    //ToolBar UI 控制，设置 PTZ 模式
    public boolean setPTZMode(int winIndex, boolean flagPTZ) {
        return (0 == mHandle)? false:setPTZMode(winIndex, flagPTZ, mHandle);
    }

	//ToolBar UI 控制，设置 EPTZ 模式
    public boolean setEPTZMode(int winIndex, boolean flagEPTZ) {
        return (0 == mHandle)? false:setEPTZMode(winIndex, flagEPTZ, mHandle);
    }

	//ToolBar UI 控制，设置 鱼眼模式
    public boolean setFishEyeMode(int winIndex, boolean flagFishEye) {
        return (0 == mHandle)? false:setFishEyeMode(winIndex, flagFishEye, mHandle);
    }

    //ToolBar UI 控制，设置 冻结 模式
    public boolean setFreezeMode(boolean flagFreeze) {
        return (0 == mHandle)? false:setFreezeMode(flagFreeze, mHandle);
    }

    //ToolBar UI 控制，切换前一页/后一页(Page Index)
    public boolean switchPage(int page) {
        // The page index is forwarded unchecked. getTotalPageNumber gives the number of pages for
        // the caller to check against.
        return (0 == mHandle)? false:switchPage(page, mHandle);
    }

    //ToolBar UI 控制，设置是否允许拖动
    public boolean setMoveMode(boolean flagMove) {
        return (0 == mHandle)? false:setMoveMode(flagMove, mHandle);
    }

    //ToolBar UI 控制，改变选中播放窗口
    public boolean setSelectWinIndex(int winIndex) {
        return (0 == mHandle)? false:setSelectWinIndex(winIndex, mHandle);
    }

    //Toolbar 普通模式状态，设置 WinIndex 对应 ToolbarText
    public boolean setToolbarText(int winIndex, String strText) {
        // strText is passed to native code as is, including null, because this wrapper does no
        // filtering.
        return (0 == mHandle)? false:setToolbarText(winIndex, strText, mHandle);
    }

    //设置 WinIndex 对应播放状态(播放和非播放)
    public boolean setPlayingFlag(int winIndex, boolean flagPlaying) {
        return (0 == mHandle)? false:setPlayingFlag(winIndex, flagPlaying, mHandle);
    }

    //Toolbar 普通模式状态，设置 WinIndex 对应 ToolBtnText
    public boolean setToolbarBtnText(int winIndex, int type, String strText) {
        // The type argument selects which toolbar button's text to set. getToolbarBtnText reads it
        // back with the same index pair.
        return (0 == mHandle)? false:setToolbarBtnText(winIndex, type, strText, mHandle);
    }

    public boolean setCellContent(int winIndex, String strKey, String strContent) {
        // The content is stored under strKey for this window. getCellContent takes the same index
        // and key to read it back.
        return (0 == mHandle)? false:setCellContent(winIndex, strKey, strContent, mHandle);
    }

}
