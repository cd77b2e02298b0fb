package com.mm.android.direct.cloud.playback;

import android.support.v4.app.Fragment;

/**
 * Base of the cloud record playback pages, opened from a record query. The push and door event
 * tabs tell by this type that the back key returns to the query page and that the top bar stays
 * hidden when the screen turns back to portrait.
 */
public abstract class PlaybackCloudFragment extends Fragment {
}
