package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * Stand-in for the play component's talk listener of a window (not served anywhere): when the
 * talk is ready the manager starts sampling and playing (talkSuccess) and the caller hears it;
 * a failed talk is stopped and its error handed on.
 */
public class AudioTalkerListener extends LCOpenSDK_TalkerListener {
    private final int winIndex;
    private final ITalkListener listener;
    private final PlayManager manager;

    public AudioTalkerListener(int winIndex, ITalkListener listener, PlayManager manager) {
        this.winIndex = winIndex;
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onTalkPlayReady() {
        if (manager.talkSuccess(winIndex) && listener != null) {
            listener.onTalkSuccess(winIndex);
        }
    }

    @Override
    public void onTalkResult(String error, int type) {
        manager.stopTalk(winIndex);
        if (listener != null) {
            listener.onTalkResult(winIndex, error);
        }
    }
}
