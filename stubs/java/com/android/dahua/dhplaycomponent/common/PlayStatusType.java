package com.android.dahua.dhplaycomponent.common;

/** Stand-in for the play component's play states (not served anywhere), as the window listener reports them. */
public enum PlayStatusType {
    ePlayFirstFrame, eStatusStop, ePlayFailed, eNetworkaAbort, ePlayEnd
}
