package com.mm.android.playmodule.mvp.contract.fileplay;

import com.mm.android.playmodule.mvp.contract.playback.PlaybackView;

/** A screen that plays a local recording file, as its presenter drives it. */
public interface FilePlaybackView extends PlaybackView {
}
