/*
 * Routes touch, layout and player events between the cell windows, the page handle, the player
 * component and the two application listeners, all reached through the PlayWindow held in
 * mPlayWin. Gesture callbacks convert a cell's on-page position into a window index through the
 * page handle, then forward to the player component and/or a listener; a listener that returns
 * true usually stops the default behaviour. Maximize and resume are split in two steps:
 * doMaxResumeCellWin, doMaxCell or doResumeCell record the window and page indexes and raise a
 * flag, and notifyMaxResume later reports them and clears the flag. Long-press drag state is
 * shared by onLongCLick, dispatchTouchEvent, doingMoveCellWinEvent and doEndMoveCellWinEvent, and
 * surfaceMap carries each cell's Surface across the surface lifecycle callbacks.
 */
package com.mm.uc;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;

import com.mm.Api.IWindowCall;
import com.mm.Api.Time;

import java.util.HashMap;
import java.util.Map;

/**
 * 下发到每个Cell窗口的事件
 */
public class EventManager implements IWindowCall,IMessage {

    /**
     * Raised when a maximize or resume starts and cleared by notifyMaxResume. While either flag is
     * up, onDBCLick swallows double taps. notifyMaxResume checks the maximize flag first, so if
     * both are set, only the maximize is reported on that call.
     */
    boolean mNotifyMaxFlag = false;
    boolean mNotifyResumeFlag = false;

    /**
     * Page index before the last maximize or resume, written by doMaxResumeCellWin and onDBCLick;
     * notifyMaxResume reports it as the old page when reporting a maximize.
     */
    int mLastPageIndex = 0;
    /**
     * Window index of the cell being maximized or resumed, read later by notifyMaxResume.
     */
    int mMaxResumeWinIndex = 0;
    
    // 最大化、最小化 按钮的切换策略
    ControlImageStrategy mControlStrategy = new ControlImageStrategy(0);

    /**
     * Built with 1 where mControlStrategy is built with 0; videoStateChange applies both
     * strategies to the same cell, and only when mViewStrategyEnable is true.
     */
    ControlImageStrategy mSurfaceStrategy = new ControlImageStrategy(1);


    //是否启用 最大化,视频， 提示，这个窗口显示一些图片
    boolean                mViewStrategyEnable = false;
    /**
     * Movement policy supplied by the PlayWindow's policy; onCellMoving, onCellMoveEnd and
     * onCellMoveDown delegate to it. refreshMovePolicy replaces it.
     */
    IWindowMove           mWindowMove;
    PlayWindow           mPlayWin;
    
    /**
     * Needs a PlayWindow that already has a policy, because the movement policy is created and
     * bound to the window here.
     */
    EventManager(PlayWindow playWindow) {
        mPlayWin = playWindow;
        mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
        mWindowMove.initWindowMove(mPlayWin);
    }
    
    /**
     * After this call mPlayWin is null, so no other method of this object that reaches mPlayWin
     * may be called afterwards.
     */
    public void releaseRefToPlayWindow(){
        mWindowMove.releaseRefToPlayWindow();
        mPlayWin = null;
    }
    
    /**
     * Builds and binds a fresh movement policy from the window's current policy;
     * releaseRefToPlayWindow is not called on the previous policy.
     */
    public void refreshMovePolicy(){
        mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
        mWindowMove.initWindowMove(mPlayWin);
    }

    /**
     * Returns the listener's answer, or false when no listener is set.
     */
    @Override
    public boolean onEvent(IWindowListener.EventType type, String name, String msg) {
        if(mPlayWin.getListener() != null){
            return mPlayWin.getListener().onEvent(type, name, msg);
        }

        return false;
    }
    
    @Override
    public void onCurrentSelecteChange(int lastIndex, int currentIndex) {
        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onWindowUnSelected(lastIndex);
            mPlayWin.getListener().onWindowSelected(currentIndex);
        }
    }

    /**
     * Returns false without raising a flag when the page handle refuses the change. A page that
     * already has a maximized cell is resumed; otherwise the cell is maximized. The page and
     * window indexes are recorded first so that notifyMaxResume can report them later.
     */
    public boolean doMaxResumeCellWin(CellWindow resumeWin) {
        
        //记录最小化之前到当前页面位置
        mLastPageIndex = mPlayWin.getPageHandle().getCurrentPageIndex();
        Log.d("PlayerManager_test", "doMaxResumeCellWin enter" + mLastPageIndex);

        //记录最大化或最小化的窗口的索引
        mMaxResumeWinIndex = mPlayWin.getPageHandle().
                getWinIndexByPostion(resumeWin.getPosition());
        
        if(mPlayWin.getPageHandle().isMaxingCell()) {

            if(!mPlayWin.getPageHandle().onResumeWindow(resumeWin.getPosition())){
                return false;
            }
            
            // The flag is raised before PlayWindow changes the layout, so that notifyMaxResume
            // sends the resume callbacks rather than the maximize ones.
            mNotifyResumeFlag = true;
            mPlayWin.resumeCellWin(resumeWin);
        }else{
            if(!mPlayWin.getPageHandle().onMaxWindow(resumeWin.getPosition())){
                return false;
            }
            
            mNotifyMaxFlag = true;
            mPlayWin.maxCellWin(resumeWin);
        }
        return true;
    }


    //长按事件后可以直接拖动  cell窗口
    CellWindow mDragCell = null;
    //标识滑动的坐标
    int lastX = -1;
    /**
     * A value of -1 means the current drag has no move sample yet; the first sample only captures
     * the finger offset and does not move the cell.
     */
    int lastY = -1;

    /**
     * Offset from the cell's top-left corner to the finger, taken at the first move sample.
     * Example: finger at raw (300,200) on a cell at left 250, top 150 gives 50 and 50, so a later
     * move to (400,260) places the cell at (350,210) and the cell does not jump.
     */
    int desWidth = -1;
    int desHeight = -1;
    @Override
    public boolean isDraging(){
        // True from a long press that the listener did not consume until the drag is cleared by an
        // up or cancel event, by doEndMoveCellWinEvent or by resetDrag.
        return  mDragCell != null;
    }

    /**
     * Clears only the drag target; lastX, lastY and the offsets keep their values.
     */
    public void resetDrag(){
        mDragCell = null;
    }
    
    @Override
    public boolean onLongCLick(CellWindow desWindow, float pressX, float pressY) {
        Log.d("apptest", "onLongCLick");
        //移动事件后取消 点击事件
        mPlayWin.getPageWin().cancelNotifyClick();

        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(desWindow.getPosition());

        if(mPlayWin.getListener() != null){
            if(mPlayWin.getListener().onWindowLongPressed(winIndex)){
                return true;
            }
        }

        mDragCell = desWindow;
        // 最前面
        mPlayWin.getPageWin().bringChildToFront(desWindow);
        //多边形 选中边框
        mPlayWin.setCellSelected(desWindow);
        mPlayWin.getPageHandle().onLongClickBegin(desWindow.getPosition(),pressX,pressY);

        return true;
    }

    //长按移动
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only acts while a drag is in progress. A move event repositions the cell only when the
        // page handle accepts it. Up or cancel always ends the drag and consumes the event. Any
        // other action, or a move the page handle rejects, returns false so that the cell handles
        // it itself.
        if(mDragCell != null){
            final CellWindow desWindow = mDragCell;
            //move
            if(ev.getAction() == MotionEvent.ACTION_MOVE){
                if(mPlayWin.getPageHandle().onLongClickMoving(desWindow.getPosition(),ev.getRawX(),ev.getRawY())){
                    doingMoveCellWinEvent(desWindow,ev.getRawX(),ev.getRawY());
                    //消息不交由各自cell处理
                    return true;
                }
            }else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){

                mPlayWin.getPageHandle().onLongClickMoveEnd(desWindow.getPosition(),ev.getRawX(),ev.getRawY());
                // The drag target is cleared here as well, because doEndMoveCellWinEvent (which
                // also resets the coordinates) runs only if the page handle's end handling reaches
                // it.
                mDragCell = null;
                //消息不交由各自cell处理
                return true;
            }
        }

        //其他消息 则是由具体窗口处理 例如 点击 则是点击具体窗口
        return false;
    }

    @Override
    public void notifyMaxResume() {
        if(mNotifyMaxFlag){

            Log.d("PlayerManager_test", "notifyMaxResume max");
            if(mPlayWin.getListener() != null){
                mPlayWin.getListener().onMaximineWindowSize(mMaxResumeWinIndex,mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());
            }
            mPlayWin.getPlayerComponent().onMaxWindow(mMaxResumeWinIndex,mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());

            //通知页面切换
            onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(),mLastPageIndex, mMaxResumeWinIndex, 1);
            // Cleared only after every notification, so a repeated call does not report the same
            // maximize twice.
            mNotifyMaxFlag = false;
        }else if(mNotifyResumeFlag){

            Log.d("PlayerManager_test", "notifyMaxResume resume");
            if(mPlayWin.getListener() != null){
                mPlayWin.getListener().onResumeWindowSize(mMaxResumeWinIndex,
                        mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().getSplitNumber());
            }
            mPlayWin.getPlayerComponent().onResumeWindow(mMaxResumeWinIndex,
                    mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().getSplitNumber());

            //通知页面切换
            int resumePage = mPlayWin.getPageHandle().getPositionByWinIndex(mMaxResumeWinIndex);
            onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(),resumePage, mMaxResumeWinIndex, 2);
            mNotifyResumeFlag = false;
        }
    }

    /**
     * On the first sample the method records the position and offset; on later samples it lays the
     * cell out under the finger. The listener gets the latest raw coordinates on every sample. The
     * policy decides whether swapping happens live and whether the prospective target is
     * highlighted.
     */
    private void doingMoveCellWinEvent(CellWindow moveingWin, float rawX, float rawY) {
        //手指按下的点并不在窗口左上角, 记录偏移量避免移动时窗口跳动
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(moveingWin.getPosition());
        // Either coordinate at -1 counts as the first sample.
        if(lastX == -1 || lastY == -1){
            lastX = (int)rawX; //getRawX 获取相对于屏幕的位置
            lastY = (int)rawY;
            //计算 手指点击的位置也移动的向量
            desWidth = lastX - moveingWin.getLeft();
            desHeight = lastY - moveingWin.getTop();
        }else{
            //移动过程中按偏移量放置窗口
            final int left = (int)rawX - desWidth;
            final int top = (int)rawY - desHeight;
            // The view is laid out directly and keeps its width and height; its layout params are
            // not changed, so doEndMoveCellWinEvent must reset them to snap the cell into a slot.
            moveingWin.layout(left,top,left+moveingWin.getWidth(),top+moveingWin.getHeight());
            lastX = (int)rawX;
            lastY = (int)rawY;
        }
        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onMovingWindow(winIndex, lastX, lastY);
        }
        
        // 实时窗口交换
        if(mPlayWin.getPolicy().isWindowSwapInMoving()){
            mPlayWin.getPageWin().trySwapWindow(moveingWin);
        }
        
        
        if(mPlayWin.getPolicy().isShowSwapWindowColor()){
            
            //根据目标cell,显示是否可交换
            CellWindow moveDesWin = mPlayWin.getPageWin().getDesSwapCell(moveingWin);
            // No highlight is shown when there is no target, or when the target already shows
            // focus, so the focus view is not redrawn on every move sample.
            if(moveDesWin == null || moveDesWin.isShowFocusState()){
                return;
            }
            mPlayWin.getPageWin().showMovingFocus(moveingWin,moveDesWin);
        }
    }

    /**
     * Starts from the full PlayWindow rectangle. isMaing is true when the window at this position
     * is not the maximized one. In that case the slot rectangle for position modulo the real
     * per-page cell count is used; for example, 4 cells per page and position 6 give slot 2.
     * Otherwise the single-cell rectangle is used.
     */
    private android.graphics.Rect getCellRect(int position) {

        int index = position;
        Rect moveRect = new Rect(0,0,mPlayWin.getWidth(),mPlayWin.getHeight());

        boolean isMaing = mPlayWin.getPageHandle().getMaxingCellWinIndex() !=
                mPlayWin.getPageHandle().getWinIndexByPostion(index);

        Log.d("apptest", "getCellRect");

        //是否最大化 去相应位置的relativeLayout

        if (isMaing) {

            //回到移动前的位置
            int desIndex = index % mPlayWin.getPageWin().getRealPageCellNumber();
            moveRect = mPlayWin.getPageWin().getCellPosition().getCellWindowRect(desIndex, moveRect);

        } else {
            moveRect = mPlayWin.getPageWin().getCellPosition().getOneCellWindowRect(moveRect);
        }
        return  moveRect;
    }

    /**
     * 移动完成事件
     * @param rawX
     * @param rawY
     * @param moveingWin
     */
    private void doEndMoveCellWinEvent(float rawX, float rawY, CellWindow moveingWin) {
        
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(moveingWin.getPosition());
        //显示最终交换后的位置

        if(lastX == -1 && lastY == -1 && mPlayWin.getListener() != null){

            //通知停止移动窗口
            mDragCell = null;
            mPlayWin.getListener().onMoveWindowEnd(winIndex, rawX, rawY);
        }else{

            // Stays -1 (no swap) when there is no listener, when the listener handles the end
            // itself, or when the policy does not swap at move end.
            int interSwapIndex = -1;

            //通知停止移动窗口
            if(mPlayWin.getListener() != null && !mPlayWin.getListener().onMoveWindowEnd(winIndex, rawX, rawY)){

                // 拖动结束时的窗口交换

                if(mPlayWin.getPolicy().isWindowSwapInMoveEnd()){
                    interSwapIndex = mPlayWin.getPageWin().trySwapWindow(moveingWin);
                }
            }

            if(mPlayWin.getPolicy().isShowSwapWindowColor()){
                mPlayWin.setCellSelected(moveingWin);
            }

            //移动后的位置
            Rect moveRect = getCellRect(moveingWin.getPosition());


            //没有发生交换则把窗口放回相应的位置上
            if(moveRect != null && interSwapIndex == -1){

                //设置到被移动的窗口上
                setRelativeParam(moveingWin, moveRect);
            }

            // Runs after the cell's params are reset, so the whole page is laid out from the
            // updated params.
            mPlayWin.layoutAllCell();
            moveingWin.getCellPlayWin().refreshLayout();

            if(moveRect != null && interSwapIndex == - 1){
                // Focus is removed and shown again so that it is drawn at the cell's restored
                // place.
                moveingWin.lostFocus();
                moveingWin.showFocus();
            }
            
            //清理标识
            mDragCell = null;
            // Reset so that the next drag's first sample recomputes the finger offset.
            lastX = -1;
            lastY = -1;
        
            desWidth = -1;
            desHeight = -1;
        }
    }

        public static void ________________________________________________窗口事件回调(){}

    // 按 rect 设置绝对布局参数
    private void setRelativeParam(CellWindow window,Rect rect) {
        AbsoluteLayout.LayoutParams oldLayoutParams = (AbsoluteLayout.LayoutParams)window.getLayoutParams();
        if(oldLayoutParams != null){

            oldLayoutParams.x = rect.left;
            oldLayoutParams.y = rect.top;
            oldLayoutParams.width = rect.right - rect.left;
            oldLayoutParams.height = rect.bottom - rect.top;
            window.setLayoutParams(oldLayoutParams);
            window.requestLayout();
            window.layout(rect.left,rect.top, rect.right, rect.bottom);
        }
    }
    
    
    @Override
    public boolean onFishEyeBegin(CellWindow window, float x, float y) {
        
        // Fish-eye handling is allowed per position by the page handle; disabled cells return
        // false, and the player component is not called.
        if(mPlayWin.getPageHandle().isFishEyeEnable(window.getPosition()) == false){
            return false;
        }
        
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());

        return mPlayWin.getPlayerComponent().onFishEyeBegin(winIndex, x, y);
    }

    @Override
    public void onFishEyeDoing(CellWindow window, float deltaX, float deltaY) {
        // Same per-position gate as onFishEyeBegin; each delta goes to the player component for
        // that cell's window index.
        if(mPlayWin.getPageHandle().isFishEyeEnable(window.getPosition()) == false){
            return;
        }
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());
        mPlayWin.getPlayerComponent().onFishEyeDoing(winIndex,deltaX,deltaY);
    }

    @Override
    public boolean onFishEyeEnd(CellWindow window) {
        
        if(mPlayWin.getPageHandle().isFishEyeEnable(window.getPosition()) == false){
            return false;
        }
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());
        return mPlayWin.getPlayerComponent().onFishEyeEnd(winIndex);
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * ePTZ/鱼眼事件回调的接口
     */

    @Override
    public boolean onTranslateBegin(CellWindow zoomWin){
        
        // Translation starts only for cells with ePTZ or fish-eye enabled. The result is true only
        // when the player component accepts the start and a listener exists and also returns true.
        boolean fisheyeEnable = mPlayWin.getPageHandle().isEPTZEnable(zoomWin.getPosition()) || 
                mPlayWin.getPageHandle().isFishEyeEnable(zoomWin.getPosition());
        
        if(fisheyeEnable){


            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());

            boolean ret = false;
            if(mPlayWin.getPlayerComponent().onTranslateBegin(winIndex)){
                if(mPlayWin.getListener() != null){
                    ret = mPlayWin.getListener().onTranslateBegin(winIndex);
                }
            }
            return ret;
        }else{
            return false;
        }
    }
    
    @Override
    public boolean onTranslate(CellWindow zoomWin, float dx, float dy) {
        // No enable check is made here, so each delta reaches the player component and listener;
        // the method always returns false.
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());

        mPlayWin.getPlayerComponent().onTranslating(winIndex, dx, dy);

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onTranslate(winIndex, dx, dy);
        }

        return false;
    }

    @Override
    public boolean onTranslateEnd(CellWindow zoomWin) {

        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());
        // The player component's result is returned only when a listener exists; with no listener
        // the result is forced to false.
        boolean ret = mPlayWin.getPlayerComponent().onTranslateEnd(winIndex);
        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onTranslateEnd(winIndex);
        }else{
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onFlingBegin(CellWindow flingWin, IWindowListener.Direction direction) {
        Log.d("apptest", "onFlingBegin");

        // A cell with ePTZ but no PTZ returns false and the listener is not told. Every other
        // cell, including one with neither feature, returns true and the listener gets
        // onSlippingBegin.
        boolean ret = true;

        //仅支持 ePTZ 的窗口不处理滑动
        if(!mPlayWin.getPageHandle().isPTZEnable(flingWin.getPosition()) &&
                mPlayWin.getPageHandle().isEPTZEnable(flingWin.getPosition())){
            ret = false;
        }else if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onSlippingBegin(direction);
        }

        return ret;
    }

    @Override
    public void onFlinging(CellWindow flingWin, IWindowListener.Direction direction) {

    }

    @Override
    public boolean onFlingEnd(CellWindow flingWin, IWindowListener.Direction direction) {
        Log.d("apptest", "onFlingEnd");

        boolean ret = true;
        // A PTZ cell shows the direction image, an ePTZ-only cell returns true, and a cell with
        // neither returns false. The listener gets onSlippingEnd in every case.
        if(mPlayWin.getPageHandle().isPTZEnable(flingWin.getPosition())){
            flingWin.showDictionPic(direction);
        }else if(mPlayWin.getPageHandle().isEPTZEnable(flingWin.getPosition())){
            ret = true;
        }else{
            ret = false;
        }

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onSlippingEnd(direction);
        }


        return ret;
    }

    @Override
    public void onZoomBegin(CellWindow zoomWin) {

        // Without a listener nothing happens, and even the player component is not called. ePTZ or
        // fish-eye takes priority over PTZ when both are enabled.
        if(mPlayWin.getListener() != null){

            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());

            if(mPlayWin.getPageHandle().isEPTZEnable(zoomWin.getPosition()) ||
                    mPlayWin.getPageHandle().isFishEyeEnable(zoomWin.getPosition())){

                //非PTZ 交由系统
                mPlayWin.getPlayerComponent().onEZoomBegin(winIndex);
                mPlayWin.getListener().onEZoomBegin(winIndex);
            }else if(mPlayWin.getPageHandle().isPTZEnable(zoomWin.getPosition())){
                mPlayWin.getListener().onPTZZoomBegin(winIndex);
            }

        }

    }

    @Override
    public void onDoingZoom(CellWindow zoomWin, float scaleFactor) {
        Log.d("apptest", "onDoingZoom");
        if(mPlayWin.getListener() != null){
            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());
            if(mPlayWin.getPageHandle().isEPTZEnable(zoomWin.getPosition()) ||
                    mPlayWin.getPageHandle().isFishEyeEnable(zoomWin.getPosition())){
                // The electronic path reports the player component's resulting scale to the
                // listener, while the PTZ path passes the raw gesture factor.
                mPlayWin.getPlayerComponent().onEZooming(winIndex, scaleFactor);
                float scale = mPlayWin.getPlayerComponent().getScale(winIndex);
                mPlayWin.getListener().onEZooming(winIndex,scale);
            }else if(mPlayWin.getPageHandle().isPTZEnable(zoomWin.getPosition())){
                mPlayWin.getListener().onPTZZooming(winIndex,scaleFactor);
            }

        }
    }

    @Override
    public void onZoomEnd(CellWindow zoomWin, int zoomtype) {
        Log.d("apptest", "onZoomEnd");
        IWindowListener.ZoomType zoomType = IWindowListener.ZoomType.ZOOM_IN;

        // Any value above 1 means zoom out; 1, 0 or negative values mean zoom in.
        if(zoomtype > 1){
            zoomType = IWindowListener.ZoomType.ZOOM_OUT;
        }else{
            zoomType = IWindowListener.ZoomType.ZOOM_IN;
        }

        if(mPlayWin.getListener() != null){

            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(zoomWin.getPosition());
            if(mPlayWin.getPageHandle().isEPTZEnable(zoomWin.getPosition()) ||
                    mPlayWin.getPageHandle().isFishEyeEnable(zoomWin.getPosition())){

                //非PTZ 交由系统
                mPlayWin.getPlayerComponent().onEZoomEnd(winIndex);
                mPlayWin.getListener().onEZoomEnd(winIndex);

                //记录窗口是否处于缩放状态
                zoomWin.setScaled(!(mPlayWin.getScale(winIndex) - 1.0f < 0.0001));

            }else if(mPlayWin.getPageHandle().isPTZEnable(zoomWin.getPosition())){

                // The PTZ cell updates its own display before the listener gets the zoom
                // direction.
                zoomWin.onZoom(zoomType);

                mPlayWin.getListener().onPTZZoomEnd(winIndex,zoomType);
            }

        }
    }

    @Override
    public void onControlClick(CellWindow clickWin, IWindowListener.ControlType type) {
        Log.d("apptest", "onControlClick");

        if(mPlayWin.getListener() != null){
            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(clickWin.getPosition());
            mPlayWin.getListener().onControlClick(winIndex,type);

        }

    }

    @Override
    public void onPageChange(int newIndex, int oldIndex, int selectWin, int changeCode) {

        if(!mPlayWin.getPageHandle().isMaxingCell()) {
            int splitNumber = mPlayWin.getPageHandle().getSplitNumber();
            int startPosition = newIndex * splitNumber;
            int endPostion = splitNumber + startPosition;
            //更新窗口信息
            mPlayWin.getPageWin().doResetCellPosition(startPosition, endPostion);

        }else {

            if(changeCode == 0){
                mPlayWin.refreshAllSurfaceView();
            }

            SetMaxStateNewPagePostion(newIndex);
        }

        //刷新空闲窗口显示
        mPlayWin.getPageWin().showEmptyCellView();
        callBackOnPageChange(newIndex, oldIndex, selectWin, changeCode);
    }

    /**
     * Time of the last double tap that passed the rate limit, in milliseconds; 0 means none yet.
     */
    long lastDbClick = 0;
    @Override
    public boolean onDBCLick(CellWindow desWindow) {
        if(mNotifyResumeFlag || mNotifyMaxFlag){
            return true;
        }

        //避免快速点击
        if(lastDbClick  == 0){
            lastDbClick = System.currentTimeMillis();
        }else{
            final long intervel = System.currentTimeMillis() -lastDbClick;
            if(intervel < 1000){
                Log.d("PlayerManager_test","onDBCLick is too quick");
                return true;
            }
            // Updated before the listener and freeze checks, so a tap that is consumed there still
            // starts a new one-second window.
            lastDbClick = System.currentTimeMillis();
        }



        if(mPlayWin.getListener() != null){
            boolean isMaxing = mPlayWin.getPageHandle().isMaxingCell();
            int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(desWindow.getPosition());
            // The maximized state is passed as 1 or 0.
            if(mPlayWin.getListener().onWindowDBClick(winIndex,isMaxing? 1 : 0)){
                return true;
            }
        }

        if(mPlayWin.getPageHandle().isFreezeMode()){
            Log.d("apptest", "onDBCLick is invalid in freeze mode");
            return true;
        }

        final int selectPostion = desWindow.getPosition();

        //记录最小化之前到当前页面位置
        mLastPageIndex = mPlayWin.getPageHandle().getCurrentPageIndex();
        Log.d("PlayerManager_test", "onDBCLick enter=>" + selectPostion);

        return mPlayWin.getPageHandle().onDBClick(desWindow.getPosition());
    }

    @Override
    public void onWindowSelected(int winIndex) {
        if(mPlayWin.getListener() != null){

            //回调选中
            mPlayWin.getListener().onWindowSelected(winIndex);
        }
    }

    @Override
    public void onWindowUnSelected(int winIndex) {

        if(mPlayWin.getListener() != null){

            //回调取消选中
            mPlayWin.getListener().onWindowUnSelected(winIndex);
        }
    }

    @Override
    public boolean onDirectionEvent(IWindowListener.Direction direction) {
        
        if(mPlayWin.getListener() != null){
            return mPlayWin.getListener().onDirectionEvent(direction);
        }
        return false;
    }

    @Override
    public void onNoMorePage(boolean isSelectPage) {

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onNoMorePage(isSelectPage);
        }
    }

    @Override
    public boolean onCellMoving(CellWindow cellWindow, MotionEvent ev, MotionEvent lastEv, float xm, float ym,
            IWindowListener.Direction direction) {
        
        // Per-cell drag movement is handled entirely by the movement policy chosen in the
        // constructor or in refreshMovePolicy.
        return mWindowMove.onCellMoving(cellWindow, ev, lastEv, xm, ym, direction);
    }

    @Override
    public boolean onCellMoveEnd(CellWindow cellWindow,MotionEvent ev, MotionEvent lastEv, float xm, float ym,
            IWindowListener.Direction direction, boolean isMoved) {
        
        return mWindowMove.onCellMoveEnd(cellWindow, ev, lastEv, xm, ym, direction, isMoved);
    }

    @Override
    public boolean onCellMoveDown(CellWindow cellWindow, MotionEvent ev) {
        
        return mWindowMove.onCellDown(cellWindow, ev);
    }

    @Override
    public void onSwapCell(int srcCellIndex, int desCellIndex) {

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onSwapCell(srcCellIndex, desCellIndex);
        }
    }

    @Override
    public boolean onLongClickMoveBegin(int winIndex, float rawX, float rawY) {

        int curPagePostion = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);
        
        CellWindow moveWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(curPagePostion);

        if(moveWindow == null){
            //窗口不在当前页面
            return false;
        }

        mPlayWin.getPageWin().bringChildToFront(moveWindow);
        //多边形 选中边框
        mPlayWin.setCellSelected(moveWindow);


        if(mPlayWin.getListener() != null){
            IWindowListener.Direction direction = getDirection(rawX-moveWindow.getX(),rawY-moveWindow.getY(),moveWindow.getWidth(),moveWindow.getHeight());
            //交由用户处理
            if(mPlayWin.getListener().onWindowLongPressBegin(winIndex, direction)){
                return true;
            }
        }

        if(mPlayWin.getPageHandle().isFreezeMode()){
            //冻结模式交互消息 由具体窗口处理即可
            return true;
        }

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onMoveWindowBegin(winIndex);
        }

        return false;
    }

    @Override
    public boolean onLongClickMoving(int winIndex, float rawX, float rawY) {

        int curPagePostion = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);

        CellWindow moveWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(curPagePostion);

        if(moveWindow == null){
            return false;
        }

        if(mPlayWin.getListener() != null) {
            IWindowListener.Direction direction = getDirection(rawX - moveWindow.getX(), rawY - moveWindow.getY(), moveWindow.getWidth(), moveWindow.getHeight());

            if (mPlayWin.getListener().onWindowLongPressing(winIndex, direction)) {
                return true;
            }
        }

        return mPlayWin.getPageHandle().isFreezeMode();
    }

    @Override
    public boolean onLongClickMoveEnd(int winIndex, float rawX, float rawY) {

        int curPagePostion = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);

        CellWindow moveWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(curPagePostion);

        if(moveWindow == null){
            return false;
        }

        if(mPlayWin.getListener() != null){
            IWindowListener.Direction direction = getDirection(rawX-moveWindow.getX(),rawY-moveWindow.getY(),moveWindow.getWidth(),moveWindow.getHeight());
            //交由用户处理
            if(mPlayWin.getListener().onWindowLongPressEnd(winIndex, direction)){
                return true;
            }
        }

        if(mPlayWin.getPageHandle().isFreezeMode()){
            return false;
        }

        doEndMoveCellWinEvent(rawX, rawY, moveWindow);

        return false;
    }

    @Override
    public boolean onSplitNumber(int n, int oldn, int pageSize, int curPage) {

        mPlayWin.getPlayerComponent().onChangeSplit(n, oldn, pageSize, curPage);

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onSplitNumber(n, oldn, pageSize, curPage);
        }

        refreshCurPageShow(n, curPage);

        return true;
    }

    /**刷新当前页面内的数据，主动发送流信息*/
    private void refreshCurPageShow(int splitNumber,int curPage) {
        int startPosition = curPage * splitNumber;
        int endPosition = startPosition + splitNumber;
        for (int position = startPosition; position < endPosition; position++) {
            int posIndex = mPlayWin.getWinIndex(position);
            if (mPlayWin.getCamera(posIndex) != null) {
                CellWindow cellWindow = (CellWindow) mPlayWin.getWindow(posIndex);
                if (cellWindow != null) {
                    cellWindow.startCalculateStreamSpeed();
                    cellWindow.setSendStreamSpeedFlag(true);

                    if (0 == mPlayWin.getPlayerStatus(posIndex)) {
                        if (mPlayWin.isRecording(posIndex)) {
                            cellWindow.startRecordCount();
                            cellWindow.showCellWindowRecord();
                        } else {
                            cellWindow.stopRecordCount();
                            cellWindow.hideCellWindowRecord();
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onSelectWinIndexChange(int oldIndex, int currentIndex) {

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onSelectWinIndexChange(oldIndex, currentIndex);
        }
        return true;
    }


    @Override
    public boolean onNomorePage(boolean isSelectPage) {

        if(mPlayWin.getListener() != null){
            mPlayWin.getListener().onNoMorePage(isSelectPage);
        }
        return true;
    }

    @Override
    public boolean onMoveWindowBegin(int position) {

        return false;
    }

    /**
     * Keyed by each cell's display view. Entries are filled in onSurfaceCreated, read in
     * onSurfaceChanged and getWinIndexViewEx, and removed in onSurfaceDestroyed.
     */
    Map<SurfaceView,Surface> surfaceMap = new HashMap<SurfaceView, Surface>();

    @Override
    public Surface getWinIndexViewEx(int curPlayWindowIndex) {
        CellWindow cellWindow = (CellWindow)mPlayWin.getWindow(curPlayWindowIndex);
        return surfaceMap.get(cellWindow.getDispalyView());
    }

    @Override
    public void onSurfaceCreated(CellWindow window, SurfaceHolder holder) {
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());
        if(surfaceMap.containsKey(window.getDispalyView())){
            surfaceMap.remove(window.getDispalyView());
        }
        Surface surface = window.getDispalyView().getHolder().getSurface();
        surfaceMap.put(window.getDispalyView(), surface);
        //创建surface
        mPlayWin.getPlayerComponent().onSurfaceViewNativeWindowCreate(winIndex, surface);

    }

    @Override
    public void onSurfaceChanged(CellWindow window, SurfaceHolder holder, int width, int height) {
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());
        // The Surface comes from the map, so it is null if onSurfaceCreated was not seen for this
        // view.
        Surface surface = surfaceMap.get(window.getDispalyView());
        //刷新播放
        mPlayWin.getPlayerComponent().onSurfaceViewNativeWindowChange(winIndex, surface, width,height);
    }

    @Override
    public void onSurfaceDestroyed(CellWindow window, SurfaceHolder holder) {
        // The entry is removed before the player component is told, so getWinIndexViewEx returns
        // null from this point on.
        if(surfaceMap.containsKey(window.getDispalyView())){
            surfaceMap.remove(window.getDispalyView());
        }
        int winIndex = mPlayWin.getPageHandle().getWinIndexByPostion(window.getPosition());
        //通知底层 销毁
        mPlayWin.getPlayerComponent().onSurfaceViewNativeWindowDestroy(winIndex);
    }
    
    
    
    /**
     * 如果当前页面中没有position 则其他页位置重新设置
     */
    private void SetMaxStateNewPagePostion(int newPage) {

        if (!mPlayWin.getPageWin().isPositionExist(newPage)) {

            int splitNumber = mPlayWin.getPageHandle().getSplitNumber();
            //同步改变最大化、最小化操作的页面
            int startPosition = newPage / splitNumber * splitNumber;
            int endPostion = splitNumber + startPosition;

            //重新layout
            mPlayWin.getPageWin().doResetCellPosition(startPosition, endPostion);
        }


    }
    
    /**
     * Order: PlayWindow is told the selection, then the player component, then the listener, and
     * finally the new page's indicators are refreshed. It always returns true.
     */
    private boolean callBackOnPageChange(int newIndex, int oldIndex, int selectPosition, int changeCode) {

        mPlayWin.notifyPageChange(selectPosition);

        mPlayWin.getPlayerComponent().onChangePage(newIndex, oldIndex, changeCode);

        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPageChange(newIndex, oldIndex, changeCode);
        }

        //需要主动刷新 没在页面的通道信息等
        refreshCurPageShow(mPlayWin.getPageHandle().getSplitNumber(), newIndex);
        
        return true;
    }

        public static void ________________________________________________播放事件回调(){}


    /***开始播放***/
    @Override
    public void notifyPlay(int winIndex) {
        // Marks the window as playing, shows its render view and resizes its surface, in that
        // order.
        mPlayWin.getPageHandle().setPlayingFlag(winIndex,true);
        mPlayWin.showPlayRander(winIndex);
        mPlayWin.refreshSurfaceViewSize(winIndex);
    }

    /***停止播放***/
    @Override
    public void notifyStop(int winIndex) {
        // Clears the playing flag and hides the render view; the surface size is left as it is.
        mPlayWin.getPageHandle().setPlayingFlag(winIndex,false);
        mPlayWin.hidePlayRander(winIndex);
    }

    /***播放状态***/
    @Override
    public void onPlayerResult(int winIndex, int state, int result) {

        // The cell is looked up through its page position, so a window that is not on the current
        // page is skipped here, but the player event listener is still informed.
        int pagePos = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);

        CellWindow cellWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(pagePos);

        if(cellWindow != null) {
            // Result 0 turns stream speed reporting on and 1 turns it off; any other value leaves
            // it unchanged.
            if (result == 0) {
                //播放成功 开启计算网速
                cellWindow.setSendStreamSpeedFlag(true);
            } else if (result == 1) {
                //停止 关闭网速计算
                cellWindow.setSendStreamSpeedFlag(false);
            }
        }

        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onPlayerResult(winIndex,state,result);
        }
    }

    /***登录状态***/
    @Override
    public void onLoginResult(int winIndex, int result) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onLoginResult(winIndex,result);
        }
    }

    /***分辨率改变***/
    @Override
    public void onResolutionChanged(int winIndex, int w, int h, int ratio) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onResolutionChanged(winIndex,w,h,ratio);
        }
    }

    /***丢帧***/
    @Override
    public void onFrameLost(int winIndex) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onFrameLost(winIndex);
        }
    }

    /***流***/
    @Override
    public void onStreamPlayed(int winIndex) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onStreamPlayed(winIndex);
        }

    }

    /***视频录制***/
    @Override
    public void onRecordStop(int winIndex, int reason) {
        // Looks the cell up directly by window index, not through the page position, then clears
        // its record counter and indicator before the listener is told.
        CellWindow cellWindow = (CellWindow) mPlayWin.getWindow(winIndex);
        if (cellWindow != null) {
            cellWindow.stopRecordCount();
            cellWindow.hideCellWindowRecord();
        }
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onRecordStop(winIndex,reason);
        }
    }

    /***请求流***/
    @Override
    public void onStreamStartRequest(int winIndex){
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onStreamStartRequest(winIndex);
        }
    }

    @Override
    public void onStreamSpeed(int winIndex,int speed){
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onStreamSpeed(winIndex, speed);
        }
    }

    /***接收数据***/
    @Override
    public void onReceiveData(int winIndex, int dataSize) {
        // The listener is told before the cell adds the byte count to its display.
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onReceiveData(winIndex,dataSize);
        }
        CellWindow cellWindow = (CellWindow) mPlayWin.getWindow(winIndex);

        if (cellWindow != null) {
            cellWindow.refreshReceivingBytes(dataSize);
        }
    }

    /***播放结束***/
    @Override
    public void onPlayFinished(int winIndex) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onPlayFinished(winIndex);
        }
    }
    /***时间改变***/
    @Override
    public void onFileTime(int winIndex, long firstTime, long lastTime) {
        if(mPlayWin.getPlayerEventListener() != null){
            // The two raw millisecond values are wrapped in Time objects before they are passed
            // on.
            mPlayWin.getPlayerEventListener().onFileTime(winIndex, new Time(firstTime),new Time(lastTime));
        }
    }

    /***时间改变***/
    @Override
    public void onPlayerTime(int winIndex, long current) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onPlayerTime(winIndex, new Time(current));
        }
    }

    /***网络连接断开***/
    @Override
    public void onNetworkDisconnected(int winIndex) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onNetworkDisconnected(winIndex);
        }
    }

    /***文件无效***/
    @Override
    public void onBadFile(int winIndex) {
        if(mPlayWin.getPlayerEventListener() != null){
            mPlayWin.getPlayerEventListener().onBadFile(winIndex);
        }
    }

        public static void ________________________________________________End(){}

    @Override
    public boolean doMaxCell(int position) {

        CellWindow resumeWin = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(position);
        mMaxResumeWinIndex = mPlayWin.getPageHandle().
                getWinIndexByPostion(resumeWin.getPosition());
        Log.d("PlayerManager_test", "doMaxCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:" + resumeWin.getPosition());
        mNotifyMaxFlag = true;
        mPlayWin.maxCellWin(resumeWin);
        return true;
    }

    @Override
    public boolean doResumeCell(int position) {
        CellWindow resumeWin = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(position);
        mMaxResumeWinIndex = mPlayWin.getPageHandle().
                getWinIndexByPostion(resumeWin.getPosition());

        Log.d("PlayerManager_test", "doResumeCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:" + resumeWin.getPosition());


        mNotifyResumeFlag = true;
        mPlayWin.resumeCellWin(resumeWin);
        return true;
    }

    @Override
    public boolean doShowFocusCell(int position) {
        // Returns false when no cell is at the position, otherwise shows its focus and returns
        // true.
        CellWindow cellWindow = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(position);
        if (cellWindow == null)
            return false;
        cellWindow.setFocusCell();
        return true;
    }

    @Override
    public boolean doHideFocusCell(int position) {
        // Mirror of doShowFocusCell: returns false for an empty position, otherwise removes the
        // focus.
        CellWindow cellWindow = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(position);
        if (cellWindow == null)
            return false;
        cellWindow.lostFocusCell();
        return true;
    }

    //对每个窗口 添加一个策略 控制 最大化 、 音频 、视频

    public void  videoStateChange(int winIndex, int state){
        // Has no effect until setViewStrategyFlag(true). The same state is given to the surface
        // strategy first and then to the control strategy.
        if(mViewStrategyEnable){

            int pagePos = mPlayWin.getPageHandle().getPositionByWinIndex(winIndex);

            CellWindow cellWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(pagePos);

            mSurfaceStrategy.showPlayViewImage(cellWindow,state);
            mControlStrategy.showPlayViewImage(cellWindow,state);
        }
    }

    /***
     * 录制状态变换
     * @param winIndex
     * @param flag
     */
    public void  onRecordState(int winIndex, boolean flag){

    }

    @Override
    public boolean doShowPTZPic(int position, int code) {

        // Maps codes 1 to 8 to the matching direction image. Codes 0 and 9 both show Unkown_Value.
        // Any other code shows nothing. It always returns true.
        CellWindow cellWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(position);
        switch(code){
            case 0:
            {
                //停止
                cellWindow.showDictionPic(IWindowListener.Direction.Unkown_Value);

            }break;
            case 1:
            {
                //左
                cellWindow.showDictionPic(IWindowListener.Direction.Left);

            }break;
            case 2:
            {
                //右
                cellWindow.showDictionPic(IWindowListener.Direction.Right);

            }break;
            case 3:
            {
                //上
                cellWindow.showDictionPic(IWindowListener.Direction.Up);

            }break;
            case 4:
            {
                //下
                cellWindow.showDictionPic(IWindowListener.Direction.Down);

            }break;
            case 5:
            {
                //左上
                cellWindow.showDictionPic(IWindowListener.Direction.Left_up);

            }break;
            case 6:
            {
                //右上
                cellWindow.showDictionPic(IWindowListener.Direction.Right_up);

            }break;
            case 7:
            {
                //左下
                cellWindow.showDictionPic(IWindowListener.Direction.Left_down);

            }break;
            case 8:
            {
                //右下
                cellWindow.showDictionPic(IWindowListener.Direction.Right_down);

            }break;
            case 9:
            {
                cellWindow.showDictionPic(IWindowListener.Direction.Unkown_Value);
                //自动
            }break;
        }

        return true;
    }

    @Override
    public boolean doSetToolbarText(int position, String text) {

        // Refreshes the toolbar of the cell at the position when there is one; it always returns
        // true.
        CellWindow cellWindow = (CellWindow)mPlayWin.getPageWin().getWindowByPosition(position);

        if(cellWindow != null && cellWindow.getToolBar() != null) {
            //刷新 toolbar
            cellWindow.getToolBar().refreshToolbar();
        }
        
        return true;
    }

    @Override
    public boolean doResetCellPosition(int startPosition, int endPosition) {

        // Passes straight to the page window and always returns true.
        mPlayWin.getPageWin().doResetCellPosition(startPosition, endPosition);
        return true;
    }

    @Override
    public boolean doPageChange(int newIndex, int oldIndex, int selectWin, int changeCode) {

        // Codes 1 and 2 are the ones notifyMaxResume uses for maximize and resume, so they are
        // rejected here; every other code runs onPageChange.
        if(changeCode == 1 || changeCode == 2 ){
            //最大化 最小化
            return false;
        }

        onPageChange(newIndex, oldIndex, selectWin, changeCode);
        return true;
    }

    /**
     * The point is relative to the cell. Horizontal thirds are checked first, so corners resolve
     * to Left or Right, and the middle column is then split by vertical thirds. The centre falls
     * back to Up. For a 300x300 cell: x 50 gives Left, x 150 with y 250 gives Down, and (150,150)
     * gives Up.
     */
    IWindowListener.Direction getDirection(float x, float y, int w, int h){

        if(x < w/3.0f){
            //左侧
            return IWindowListener.Direction.Left;
        }

        if(x > 2*w/3.0f){
            //右侧
            return IWindowListener.Direction.Right;
        }

        if(y < h/3.0f){
            return IWindowListener.Direction.Up;
        }

        if(y > 2*h/3.0f){
            return IWindowListener.Direction.Down;
        }

        return IWindowListener.Direction.Up;
    }

    /**
     * Enables or disables the strategies that videoStateChange applies.
     */
    public void setViewStrategyFlag( boolean flag){
        mViewStrategyEnable = flag;
    }

    




    /**
     * Replaces the strategy that videoStateChange applies second.
     */
    public void setControlBtnStategy(ControlImageStrategy strategy){
        mControlStrategy = strategy;
    }

    /**
     * Replaces the strategy that videoStateChange applies first.
     */
    public void setSurfaceStategy(ControlImageStrategy strategy){
        mSurfaceStrategy = strategy;
    }

    /**
     * Only types outside 0 to 2 produce output: a log entry reporting an index error.
     */
    public void setToolbarBtnStategy(int type, ControlImageStrategy strategy){

        switch(type){
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                Log.d("apptest", "setToolbarBtnStategy index error");
                break;
        }
    }
}
