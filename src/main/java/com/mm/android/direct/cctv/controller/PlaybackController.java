package com.mm.android.direct.cctv.controller;

import com.mm.android.direct.door.playback.manager.PlaybackManager;

/** The playback tab's controller: the playback manager (its manage button) under the tab's name. */
public interface PlaybackController extends PlaybackManager {
}
