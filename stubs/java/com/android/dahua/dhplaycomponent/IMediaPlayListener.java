package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

/** Stand-in for the play component's media listener (not served anywhere): a window's play state and play time, as the play manager's window listener reports them. */
public class IMediaPlayListener {
    public void onPlayStatus(int winIndex, PlayStatusType type, int code) {
    }

    public void onPlayTime(int winIndex, long time) {
    }
}
