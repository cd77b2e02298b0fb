package com.mm.android.playmodule.dipatcher;

/** The state of a door or access device's call and stream, as the door screens show it. */
public enum DispatchState {
    idle, ready, MAIN, STREAM, MAIN_STREAM
}
