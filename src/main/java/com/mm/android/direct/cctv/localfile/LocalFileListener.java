/*
 * Play window callbacks plus one event giving, for a window index, the start and end time of the
 * file that window plays.
 */
package com.mm.android.direct.cctv.localfile;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayWindowCallback;

/** What the local file player tells its screen: the window's events and the file's time span. */
public interface LocalFileListener extends PlayWindowCallback {
    void onFileTime(int winIndex, Time startTime, Time endTime);
}
