/*
 * Base for playback screens that links the presenter to the view. An activity result for request
 * code 120 that carries extras goes to the presenter, and the non-Wi-Fi dialog is then shown in
 * whatever state the presenter reports afterwards. Generic play events from the parent fragment
 * are passed on to the notify hooks. Most window and control hooks do nothing until a screen
 * overrides them.
 */
package com.mm.android.playmodule.playback;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackView;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackViewCallback;

public abstract class BasePlaybackFragment<T extends PlaybackViewCallback> extends BasePlayFragment<T> implements PlaybackView{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data or no extras are dropped after the parent has seen them.
		if (requestCode == 120 && data != null) {
			Bundle recordInfo = data.getExtras();
			if (recordInfo != null) {
				presenter.handleActivityResult(recordInfo, resultCode);
				// The dialog state is read after handleActivityResult, so it reflects the result
				// just handled.
				showNonWifiDialog(presenter.getNonWifiDialogState());
			}
		}
	}

	@Override
	protected void stopPlayback() {
		presenter.stopPlayback();
	}

	// The playback screens' names for the play events; a screen adds its own work and calls these.

	@Override
	public void onPlayResult(int winIndex, int errorCode, String errorInfo) {
		super.onPlayResult(winIndex, errorCode, errorInfo);
		notifyPlayResult(winIndex, errorCode);
	}

	@Override
	public void onPlayTimeUpdate(int winIndex, long time, long progress) {
		notifyPlayTimeChanged(winIndex, time, progress);
	}

	public void notifyPlayResult(int winIndex, int errorCode) {
	}

	public void notifyPlayTimeChanged(int winIndex, long playTime, long recordLength) {
	}

	public void onWindowOrientationChanged(int winIndex, int drawType, int orientation) {
	}

	public void onSelectWindowChanged(int prevIndex, int newIndex) {
		// Switching windows refreshes the play state from the presenter's isPlaying.
		updatePlayState(presenter.isPlaying());
	}

	public void onWindowSingleTap(int winIndex) {
	}

	public void onWindowLongPress(int winIndex) {
	}

	public void onWindowDragging(int src, float x, float y) {
	}

	public boolean onWindowDragEnd(int src, float x, float y) {
		return false;
	}

	public void onSplitChanged(int num, int type) {
	}

	public void refreshControls(boolean show) {
	}

	public void setRecording(boolean isRecording) {
		onRecordStateChanged(isRecording);
	}

	public void setControlEnable(boolean isEnable) {
	}
}
