/*
 * Gives the window grid's UI layer access to layout and per-window state kept by
 * PlayWindowManager. That state covers paging, split count, the mapping between window indexes and
 * on-screen positions, maximized and selected cells, and modes such as PTZ, EPTZ, freeze, fish-eye
 * and move. Double click, long-press dragging and cell swapping are handled here too. Methods with
 * a body pass their arguments unchanged to the manager and return its result. The manager holds
 * all of this state, so this class keeps only the reference.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

public class WindowControlApi {

    /**
     * Manager given at construction; every forwarding call depends on it being non-null.
     */
    PlayWindowManager mManager;

    public WindowControlApi(PlayWindowManager mManager){
        this.mManager = mManager;
    }

    /**
     * Teardown entry point: asks the manager to release all players through unitAllPlayers.
     */
    public void destroy(){
        mManager.unitAllPlayers();
    }


    /** 窗口的功能区使用的接口 ----------------------------------------------**/
    public int getUIControlMode(int winIndex) {
        return mManager.getUIControlMode(winIndex);
    }

    /**
     * Page and split queries come straight from the manager, so they reflect any paging or split
     * change made through it.
     */
    public int getTotalPageNumber(){
        return mManager.getTotalPageNumber();
    }

    public int getCurrentPageIndex(){
        return mManager.getCurrentPageIndex();
    }
    public int getSplitNumber(){
        return mManager.getSplitNumber();
    }
    public int getCellCountPerPage(){
        return mManager.getCellCountPerPage();
    }
    /**
     * Index-to-position and position-to-index lookups are both defined by the manager; this class
     * keeps no copy of the mapping.
     */
    public int getWinIndexByPostion(int posIndex){
        return mManager.getWinIndexByPostion(posIndex);
    }
    public int getPositionByWinIndex(int winIndex){
        return mManager.getPositionByWinIndex(winIndex);
    }
    public int getPageIndexByWinIndex(int winIndex){
        return mManager.getPageIndexByWinIndex(winIndex);
    }
    public boolean isMaxingCell() {
        return mManager.isMaxingCell();
    }
    public int getMaxingCellWinIndex() {
        return mManager.getMaxingCellWinIndex();
    }
    public int getSelectWinIndex(){ return mManager.getSelectWinIndex();}
    public boolean isWinIndexPlaying(int winIndex){
        return mManager.isWinIndexPlaying(winIndex);
    }
    public boolean isPTZEnable(int winIndex){
        return mManager.isPTZEnable(winIndex);
    }
    public boolean isEPTZEnable(int winIndex){
        return mManager.isEPTZEnable(winIndex);
    }
    public boolean isFreezeMode(){
        return mManager.isFreezeMode();
    }
    public boolean isFishEyeMode(int winIndex) {
        return mManager.isFishEyeMode(winIndex);
    }

    public boolean isSitPositionMode(int winIndex) {
        return mManager.isSitPositionMode(winIndex);
    }

    public boolean isLongClickEnable(){ return mManager.isLongClickEnable();}
    public boolean isCellEmpty(int winIndex){
        return mManager.isCellEmpty(winIndex);
    }

    public String getToolbarText(int winIndex){
        return mManager.getToolbarText(winIndex);
    }

    /**
     * Gesture handlers return the manager's boolean, which tells the caller whether the gesture
     * was handled.
     */
    public boolean onDBClick(int winIndex){
        return mManager.onDBClick(winIndex);
    }

    public boolean onMaxWindow(int winIndex){
        return mManager.onMaxWindow(winIndex);
    }

    public boolean onResumeWindow(int winIndex){
        return mManager.onResumeWindow(winIndex);
    }

    /**
     * A long-press drag runs as onLongClickBegin with the start point, then onLongClickMoving with
     * move distances, then onLongClickMoveEnd with the end point.
     */
    public boolean onLongClickBegin(int winIndex,float startX,float startY) {
        return mManager.onLongClickBegin(winIndex,startX,startY);
    }

    public boolean onLongClickMoving(int winIndex, float moveDistX, float moveDistY){
        return mManager.onLongClickMoving(winIndex,moveDistX,moveDistY);
    }

    public boolean onLongClickMoveEnd(int winIndex, float endX, float endY) {
        return mManager.onLongClickMoveEnd(winIndex,endX,endY);
    }

    /**
     * Swaps the cell being moved with the cell it is held over, both given as window indexes.
     */
    public boolean doSwapCell(int movingIndex,int holdingIndex){
        return mManager.doSwapCell(movingIndex,holdingIndex);
    }

    public void addCamera(int winIndex) {
    }

    public void removeCamera(int winIndex) {
    }

    public void clearCamera() {
    }

    /**
     * Page stepping is one page back or forward in the manager; switchPage jumps to a given index
     * instead.
     */
    public void doPrePageTask(){
        mManager.doPrePageTask();
    }

    public void doNextPageTask(){
        mManager.doNextPageTask();
    }

    public void setUIControlMode(int winIndex, int uiControlMode) {
        mManager.setUIControlMode(winIndex,uiControlMode);
    }

    /**
     * A split change is split into two calls: onPreSetSpllitWindow with the destination and source
     * window counts, then onAfterSetSpllitWindow with the target count.
     */
    public boolean onPreSetSpllitWindow(int dstWinNum,int srcWinNum){
        return mManager.onPreSetSpllitWindow(dstWinNum,srcWinNum);
    }

    public boolean onAfterSetSpllitWindow(int targetWinNum){
        return mManager.onAfterSetSpllitWindow(targetWinNum);
    }

    /**
     * Mode setters return the manager's boolean, which callers can use to see whether the change
     * took effect.
     */
    public boolean setPTZMode(int winIndex, boolean enablePTZ) {
       return mManager.setPTZMode(winIndex,enablePTZ);
    }

    public boolean setEPTZMode(int winIndex, boolean enableEPTZ) {
        return mManager.setEPTZMode(winIndex,enableEPTZ);
    }

    public boolean setEnableSitPostion(int winIndex, boolean enable) {
        return mManager.setEnableSitPostion(winIndex,enable);
    }

    public boolean setLongClickEnable(boolean enableLongClick){
        return mManager.setLongClickEnable(enableLongClick);
    }

    public boolean setFreezeMode(boolean enableFreeze) {
       return mManager.setFreezeMode(enableFreeze);
    }

    public boolean switchPage(int index) {
        return mManager.switchPage(index);
    }

    public boolean setMoveMode(boolean enableMove) {
       return mManager.setMoveMode(enableMove);
    }

    public boolean setSelectWinIndex(int winIndex){
        return mManager.setSelectWinIndex(winIndex);
    }
    public boolean setToolbarText(int winIndex, String text){
        return mManager.setToolbarText(winIndex,text);
    }
    /**
     * Sets the manager's playing flag for the window directly, separate from starting or stopping
     * a stream in PlayerComponentApi.
     */
    public boolean setPlayingFlag(int winIndex, boolean isPlaying){
        return mManager.setPlayingFlag(winIndex,isPlaying);
    }


}
