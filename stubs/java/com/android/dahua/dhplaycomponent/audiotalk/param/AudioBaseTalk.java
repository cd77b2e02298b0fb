package com.android.dahua.dhplaycomponent.audiotalk.param;

/**
 * Stand-in for the play component's talk parameters (not served anywhere): a talk is handed to
 * the talk library as its JSON.
 */
public abstract class AudioBaseTalk {
    public abstract String toJsonString();
}
