package com.mm.android.playmodule.playback;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackView;
import com.mm.android.playmodule.mvp.contract.playback.PlaybackViewCallback;

/**
 * Base for playback fragments: forwards the picker result and stop requests to the presenter,
 * which is supplied by BasePlayFragment.
 */
public abstract class BasePlaybackFragment<T extends PlaybackViewCallback> extends BasePlayFragment<T> implements PlaybackView{

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 120 is handled here; results without data or extras are ignored, so
		// the presenter never sees a null bundle.
		if (requestCode == 120 && data != null) {
			Bundle recordInfo = data.getExtras();
			if (recordInfo != null) {
				presenter.handleActivityResult(recordInfo, resultCode);
				// Runs after handleActivityResult so the dialog reflects the state that result
				// just set.
				showNonWifiDialog(presenter.getNonWifiDialogState());
			}
		}
	}

	@Override
	protected void stopPlayback() {
		presenter.stopPlayback();
	}
}
