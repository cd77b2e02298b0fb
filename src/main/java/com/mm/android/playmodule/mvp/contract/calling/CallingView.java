package com.mm.android.playmodule.mvp.contract.calling;

import com.mm.android.playmodule.mvp.contract.preview.PreviewView;

/** The door calling screen: the ringing door station's window, answered or hung up. */
public interface CallingView extends PreviewView {
}
