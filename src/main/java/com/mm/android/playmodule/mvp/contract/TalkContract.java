/*
 * A talk view is a dispatcher view that can also show the microphone as muted.
 */
package com.mm.android.playmodule.mvp.contract;

/** Contract of the views that show a talk's state. */
public interface TalkContract {
    interface TalkView extends DispatcherContract.DispatcherView {
        void setMicMuted(boolean muted);
    }
}
