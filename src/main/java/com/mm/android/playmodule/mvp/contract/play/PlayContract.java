/*
 * Adds a single call, starting the talk, to the common play presenter.
 */
package com.mm.android.playmodule.mvp.contract.play;

/** The access (door lock) preview's presenter. */
public interface PlayContract extends com.mm.android.playmodule.mvp.contract.PlayContract.Presenter {
    void startTalk();
}
