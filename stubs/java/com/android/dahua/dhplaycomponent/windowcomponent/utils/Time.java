package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/** Stand-in for the play component's time (not served anywhere): the player's time (com.mm.Api.Time) under the newer package. */
public class Time extends com.mm.Api.Time {
    public Time(long seconds) {
        super(seconds);
    }
}
