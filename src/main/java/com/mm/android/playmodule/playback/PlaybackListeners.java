/*
 * Holds one process-wide error listener and one finish listener in static fields. Setting a
 * listener replaces the previous one and clearing sets null, so any caller must check for null
 * before using them.
 */
package com.mm.android.playmodule.playback;

public class PlaybackListeners {

	public static OnErrorListener errorListener = null;
	public static OnFinishListener finishListener = null;

	public interface OnErrorListener{
		void onError(int errorId, String detail);
	}

	public interface OnFinishListener{
		void onFinish();
	}

	/**
	 * 设置回放错误监听
	 */
	public static void setErrorListener(OnErrorListener listener){
		errorListener = listener;
	}

	/**
	 * 清除错误监听
	 */
	public static void clearErrorListener(){
		errorListener = null;
	}

	/**
	 * 设置回放结束监听
	 */
	public static void setFinishListener(OnFinishListener listener){
		finishListener = listener;
	}

	/**
	 * 清除回放结束监听
	 */
	public static void clearFinishListener(){
		finishListener = null;
	}

}
