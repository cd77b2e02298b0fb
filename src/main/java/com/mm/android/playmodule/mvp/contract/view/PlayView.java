package com.mm.android.playmodule.mvp.contract.view;

/** The access preview screen under the screen's own name for its contract. */
public interface PlayView extends com.mm.android.playmodule.mvp.contract.play.PlayView {
}
