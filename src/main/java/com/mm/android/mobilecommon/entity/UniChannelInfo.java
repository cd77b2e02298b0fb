/*
 * Holds only a channel's share state: an int that is zero until set and is not checked against any
 * range.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A channel as the message screens show it, with its share state (4 when shared to the user).
 */
public class UniChannelInfo implements Serializable {
    private int shareState;

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }
}
