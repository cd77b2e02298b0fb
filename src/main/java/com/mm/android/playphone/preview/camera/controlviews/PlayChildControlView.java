/*
 * Base of the controls laid over the play window: it stores a control type for its subclasses and
 * gives RelativeLayout params that pin it, full width, to the bottom of its parent.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A control laid over the play window for one of the camera's functions (PTZ, colour); the
 * preview screen adds and removes it (its tag tells whether it is shown).
 */
public class PlayChildControlView extends PlayControlBar {
    /**
     * 0 until set; the colour control treats any value outside 4-7 as no colour.
     */
    private int controlType;

    public PlayChildControlView(Context context) {
        super(context, null);
        // Starts as FALSE, not shown, before the screen adds it.
        setTag(Boolean.FALSE);
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getControlType() {
        return controlType;
    }

    /** Laid at the bottom of the play window. */
    public RelativeLayout.LayoutParams getViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }
}
