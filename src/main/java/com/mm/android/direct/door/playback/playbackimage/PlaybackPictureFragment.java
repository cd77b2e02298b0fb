package com.mm.android.direct.door.playback.playbackimage;

import android.support.v4.app.Fragment;

/**
 * The photo tab's page of the door playback (PlayBackTabFragment). That tab is hidden, so the
 * page is only created and handed activity results; it shows nothing.
 */
public class PlaybackPictureFragment extends Fragment {
}
