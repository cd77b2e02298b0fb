/*
 * A single callback through which a preview window's owner learns that its pop window has closed.
 */
package com.mm.android.playmodule.views;

/** What a preview pop window controls (a window's stream); told when its pop window closes. */
public interface PreviewFunctionView {
    void onPopWindowDismiss();
}
