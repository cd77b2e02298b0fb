/*
 * Implements IWindowListener with empty bodies and fixed false results, so a subclass overrides
 * only the window, paging, gesture, zoom and surface callbacks it cares about. Void callbacks do
 * nothing, and each boolean callback returns false. Nothing is stored, so instances keep no state
 * between calls.
 */
package com.mm.uc;

public class BaseWindowListener implements IWindowListener {

	@Override
	public void onWindowSelected(int index) {

	}

	@Override
	public void onWindowUnSelected(int index) {

	}

	@Override
	public void onPageChange(int beforeNum, int afterNum, int surplusPage) {

	}

	/**
	 * Returns false regardless of nIndex, the same as every other boolean callback in this class,
	 * so overriding one callback leaves the rest at false.
	 */
	@Override
	public boolean onWindowLongPressed(int nIndex) {
		return false;
	}

	@Override
	public void onSelectWinIndexChange(int originalWinIndex, int selectWinIndex) {

	}

	@Override
	public void onMaximineWindowSize(int nIndex, int width, int height) {

	}

	@Override
	public void onResumeWindowSize(int nIndex, int width, int height) {

	}

	@Override
	public void onNoMorePage(boolean isNoMore) {

	}

	@Override
	public void onSwapCell(int fromIndex, int toIndex) {

	}

	@Override
	public void onSplitNumber(int rowCount, int colCount, int validCellCount,
							  int splitType) {
	}

	@Override
	public void onControlClick(int nIndex, ControlType controlType) {

	}

	/**
	 * Move, zoom, long-press and slip callbacks arrive as begin, ongoing and end calls (slipping
	 * has only begin and end). None of them keep state here, so a subclass that tracks a gesture
	 * must override the whole group, not just one step.
	 */
	@Override
	public void onMoveWindowBegin(int windowIndex) {

	}

	@Override
	public void onMovingWindow(int windowIndex, float speedX, float speedY) {

	}

	@Override
	public boolean onMoveWindowEnd(int windowIndex, float speedX, float speedY) {
		return false;
	}

	@Override
	public void onSurfaceCreated(CellWindow window, int windowIndex) {

	}

	@Override
	public void onSurfaceChanged(CellWindow window, int windowIndex) {

	}

	@Override
	public boolean onWindowDBClick(int winIndex, int maxState) {
		return false;
	}

	@Override
	public boolean onTranslateBegin(int type) {
		return false;
	}

	@Override
	public void onTranslate(int type, float dx, float dy) {

	}

	@Override
	public boolean onTranslateEnd(int type) {
		return false;
	}

	@Override
	public boolean onDirectionEvent(Direction direction) {
		return false;
	}

	@Override
	public boolean onEvent(EventType type, String name, String msg) {
		return false;
	}

	@Override
	public void onEZoomBegin(int windowIndex) {
	}

	@Override
	public void onEZooming(int windowIndex, float scale) {
	}

	@Override
	public void onEZoomEnd(int windowIndex) {
	}

	@Override
	public void onPTZZoomBegin(int windowIndex) {
	}

	@Override
	public void onPTZZooming(int windowIndex, float scale) {
	}

	/**
	 * The ZoomType passed at the end of a PTZ zoom is ignored, as is the scale passed to
	 * onPTZZooming.
	 */
	@Override
	public void onPTZZoomEnd(int windowIndex, ZoomType type) {
	}

	@Override
	public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
		return false;
	}

	@Override
	public void onSlippingBegin(Direction direction) {
		
	}

	@Override
	public void onSlippingEnd(Direction direction) {
		
	}

}
