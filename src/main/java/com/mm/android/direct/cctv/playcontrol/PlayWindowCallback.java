/*
 * Defines the callbacks through which the play-window controller reports snapshot, recording,
 * stream, device, window-move, selection, paging and audio events. PlayWindowControl implements
 * this interface and also forwards several of these events to a second implementation set as its
 * listener.
 */
package com.mm.android.direct.cctv.playcontrol;

public interface PlayWindowCallback {
	
	/**
	 * Snapshot result callback.
	 * @param result
	 * @param message
	 */
	void onSnapshotResult(boolean result, int message);
	void onRecordStop(int windowIndex, int message);
	/**
	 * Record result callback.
	 * 
	 * @param windowIndex
	 * @param result
	 * @param msgValue
	 */
	void  onRecordResult(int windowIndex, boolean result, int msgValue);  
	void onStreamStartRequest(int windowIndex); 
	void onStreamPlayed(int windowIndex);
	void onStreamStopped(int streamId);
	void onStreamFailed(int streamId);
	void onDeviceRemoved(String deviceId, int extraMessage, int errId) ;
	void onPlayerResult(int windowIndex, int message, int msgCount);
	void onMoveWindowBegin(int windowIndex);
	/**
	 * This is the only callback here that returns a value; PlayWindowControl's own implementation
	 * returns false.
	 */
	boolean onMoveWindowEnd(int windowIndex, float x, float y);
	void onWindowSelected(int windowIndex);
	void onSelectWinIndexChange(int oldIndex, int newIndex);
	void onPageChange(int windowCount, int curPage, int totalPage);
	void onMovingWindow(int windowIndex, float x, float y);
	void onAudioToggled(boolean toggleFlag);
}
