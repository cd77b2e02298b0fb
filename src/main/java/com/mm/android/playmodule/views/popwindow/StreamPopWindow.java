/*
 * Adds a recording flag to the stream pop window and disables the content view while the flag is
 * set.
 */
package com.mm.android.playmodule.views.popwindow;

import android.view.View;

/** The stream type choice of a preview window; a recording window keeps its stream. */
public class StreamPopWindow extends BasePopWindow {
    private boolean recording;

    public StreamPopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
    }

    /**
     * Setting the flag back to false enables the content again. Callers read the flag through
     * isRecording.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
        getContentView().setEnabled(!recording);
    }

    public boolean isRecording() {
        return recording;
    }
}
