package com.android.dahua.dhplaycomponent;

/**
 * 用户记录状态改变接口
 */
public class IUserNoteListener {
	/**
	 * 开启录像
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onRecordStart(int selectWindowIndex) {
	}

	/**
	 * 关闭录像
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onRecordStop(int selectWindowIndex) {
	}

	/**
	 * 开启对讲
	 * 
	 * @param index
	 *            窗口序号
	 */
	public void onTalkStart(int index) {
		
	}

	/**
	 * 关闭对讲
	 * 
	 * @param index
	 *            窗口序号
	 */
	public void onTalkStop(int index) {
		
	}

	/**
	 * 打开音频
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onSoundOpen(int selectWindowIndex) {
	}

	/**
	 * 关闭音频
	 * 
	 * @param selectWindowIndex
	 *            窗口序号
	 */
	public void onSoundClose(int selectWindowIndex) {
	}
}
