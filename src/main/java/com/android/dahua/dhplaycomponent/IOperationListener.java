package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

/**
 * 播放组件数据信息回调接口
 */
public class IOperationListener {
	/**
	 * 手动/自动分割窗口
	 * 
	 * @param splitNumber
	 *            分割页的个数
	 * @param pageCellNumber
	 *            每页的窗口数
	 * @param pageIndex
	 *            分割后显示的第几页
	 */
	public void onSplitNumber(int splitNumber, int pageCellNumber,
			int splitMode, int pageIndex) {
	}

	/**
	 * 单击某个操作控件(包括上一页，下一页，全屏)
	 * 
	 * @param windowIndex 窗口序号
	 */
	public void onControlClick(int windowIndex, ControlType controlType) {

	}

	/**
	 * 滑动翻页事件用于监听滑动窗口的位置变化(包括全局滑动和局部滑动)
	 * 
	 * @param oldIndex :移动前的窗口序号
	 * @param newIndex：移动后的窗口序号
	 */
	public void onSelectWinIndexChange(int oldIndex, int newIndex) {
	}

	/**
	 * 双击某个窗口
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param splitMode
	 *            当前分割模式
	 */
	public void onWindowDBClick(int selectWindowIndex, int splitMode) {
	}

	/**
	 * 拖动窗口事件开始
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onMoveWindowBegin(int selectWindowIndex) {
	}

	/**
	 * 拖动窗口事件移动中
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param upX
	 *            X轴移动的位移
	 * @param upY
	 *            Y轴移动的位移
	 */
	public void onMovingWindow(int selectWindowIndex, float upX, float upY) {
	}

	/**
	 * 拖动窗口事件结束
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param upX
	 *            X轴移动的位移
	 * @param upY
	 *            Y轴移动的位移
	 */
	public boolean onMoveWindowEnd(int selectWindowIndex, float upX, float upY) {
		// Returns false by default, so a subclass that does not override this handles no window
		// drop; override and return true to handle it.
		return false;
	}

	/**
	 * 鱼眼单击事件点击
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param x
	 *            X轴坐标
	 * @param y
	 *            Y轴坐标
	 */
	public void onFishEyeWindowUserClick(int selectWindowIndex, float x, float y) {
	}

	/**
	 * 鱼眼拖动事件开始
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param downX
	 *            X轴坐标
	 * @param downY
	 *            Y轴坐标
	 */
	public void onFishEyeWindowUserMoveBegin(int selectWindowIndex,
			float downX, float downY) {
	}

	/**
	 * 鱼眼拖动事件移动中
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param dx
	 *            移动的X轴距离
	 * @param dy
	 *            移动的Y轴距离
	 */
	public void onFishEyeWindowUserMoving(int selectWindowIndex, float dx,
			float dy) {
	}

	/**
	 * 鱼眼拖动事件结束
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param x
	 *            X轴坐标
	 * @param y
	 *            Y轴坐标
	 */
	public void onFishEyeWindowUserMoveEnd(int selectWindowIndex, float x,
			float y) {
	}

	/**
	 * 鱼眼缩放事件开始
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onFishEyeZoomBegin(int selectWindowIndex) {
	}

	/**
	 * 鱼眼缩放事件进行中
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 * @param ds
	 *            缩放比例
	 */
	public void onFishEyeZooming(int selectWindowIndex, float ds) {
	}

	/**
	 * 鱼眼缩放事件结束
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onFishEyeZoomEnd(int selectWindowIndex) {
	}

	/**
	 * 三维开始事件
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onStartSitPosition(int selectWindowIndex, float x, float y) {

	}

	/**
	 * 
	 * 三维缩放事件
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onDoingSitPosition(int selectWindowIndex, float x, float y) {
	}

	/**
	 * 三维结束事件
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onStopSitPosition(int selectWindowIndex, float x, float y) {
	}

	/**
	 * 
	 * @param currentPage 当前页
	 * @param oldPage 修改前的页
	 * @param splitMode 分屏模式
	 */
	public void onPageChange(int currentPage, int oldPage, int splitMode) {
	}

    /**
     * 单击窗口事件回调
     * @param windowIndex 窗口序号
     */
    public void onWindowSelected(int windowIndex) {
    }
}
