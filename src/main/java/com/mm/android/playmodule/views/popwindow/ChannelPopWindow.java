/*
 * Adds nothing to BasePopWindow; it is a separate type for the channel choice, with the base
 * sizing and dimming.
 */
package com.mm.android.playmodule.views.popwindow;

import android.view.View;

/** The channel choice of a preview window. */
public class ChannelPopWindow extends BasePopWindow {
    public ChannelPopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
    }
}
