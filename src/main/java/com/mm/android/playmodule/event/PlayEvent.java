/*
 * An EventBus event that carries only an action; STOP_PLAY_ACTION is the one action it defines.
 */
package com.mm.android.playmodule.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/** Asks the open preview to stop playing (STOP_PLAY_ACTION). */
public class PlayEvent extends BaseEvent {
    public static final String STOP_PLAY_ACTION = "play_stop_play";

    public PlayEvent(String action) {
        super(action);
    }
}
