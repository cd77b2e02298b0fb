/*
 * Mutable holder for the values handed to playback: the one-hour flag, a channel id and an extras
 * bundle. Each private field is read and written through its getter and setter, and it starts at
 * false, 0 or null.
 */
package com.mm.android.direct.cctv.playback;

import android.os.Bundle;

public class PlaybackArguments {
    private Bundle extras;
    private boolean oneHour;
    private int channelId;

    public PlaybackArguments() {
    }

    public boolean getOneHour() {
        return this.oneHour;
    }

    public void setOneHour(final boolean oneHour) {
        this.oneHour = oneHour;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public void setChannelId(final int channelId) {
        this.channelId = channelId;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public void setExtras(final Bundle extras) {
        this.extras = extras;
    }
}
