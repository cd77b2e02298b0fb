/*
 * Adds nothing to BasePopWindow. PopWindowFactory builds it with the delete layout for every type
 * that has no case of its own.
 */
package com.mm.android.playmodule.views.popwindow;

import android.view.View;

/** A pop window that asks the play screen's presenter to act on the selected window (delete its channel). */
public class PopWindow extends BasePopWindow {
    public PopWindow(View content, boolean portrait, Object presenter) {
        super(content, portrait, presenter);
    }
}
