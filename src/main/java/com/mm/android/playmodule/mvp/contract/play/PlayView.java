package com.mm.android.playmodule.mvp.contract.play;

import com.mm.android.playmodule.mvp.contract.PlayContract;

/** The access (door lock) preview screen, as its presenter drives it. */
public interface PlayView extends PlayContract.View {
}
