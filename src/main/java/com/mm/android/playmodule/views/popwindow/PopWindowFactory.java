/*
 * Builds pop windows by type: it inflates a layout and wraps it in the matching class. Every build
 * or attach records the activity, which restoreBackground later uses to set that activity's window
 * alpha back to 1. The windows are returned undimmed; dimming is left to
 * BasePopWindow.attachActivity.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playphone.views.PtzPopWindow;
import com.mm.android.playphone.views.RainbrushPopWindow;

/** Makes the play screens' pop windows, each with its layout, and lights the screen again after them. */
public class PopWindowFactory {

    public enum PopWindowType {
        delete, stream, fav, ptz, rainbrush
    }

    /**
     * The activity of the last create or attach call. It is null until then, and restoreBackground
     * then does nothing.
     */
    private Activity activity;

    /**
     * stream, fav, ptz and rainbrush get their own classes, and ptz and rainbrush use the stream
     * layout. delete, or any other type, goes to createPopWindow.
     */
    public BasePopWindow create(Activity activity, PopWindowType type, boolean portrait, Object presenter) {
        this.activity = activity;
        View content;
        switch (type) {
            case stream:
                // Inflated with no parent, so the layout root's size parameters are not applied;
                // the window's size comes from BasePopWindow.
                content = LayoutInflater.from(activity).inflate(PlayModuleResources.layout.play_stream_pop, null);
                return new StreamPopWindow(content, portrait, presenter);
            case fav:
                content = LayoutInflater.from(activity).inflate(PlayModuleResources.layout.play_favorite_pop, null);
                return new FavoritePopWindow(content, portrait, presenter);
            case ptz:
                content = LayoutInflater.from(activity).inflate(PlayModuleResources.layout.play_stream_pop, null);
                return new PtzPopWindow(content, portrait, presenter);
            case rainbrush:
                content = LayoutInflater.from(activity).inflate(PlayModuleResources.layout.play_stream_pop, null);
                return new RainbrushPopWindow(content, portrait, presenter);
            default:
                return createPopWindow(activity, type, portrait, presenter);
        }
    }

    /**
     * Always inflates the delete layout, whatever the type passed in.
     */
    public PopWindow createPopWindow(Activity activity, PopWindowType type, boolean portrait, Object presenter) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(PlayModuleResources.layout.play_delete_pop, null);
        return new PopWindow(content, portrait, presenter);
    }

    /** The screen the last window was made for, lit again (a window was dismissed). */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        restoreBackground();
    }

    /**
     * Does the same as attachActivity: records the activity and lights its window at once.
     */
    public void restoreBackground(Activity activity) {
        this.activity = activity;
        restoreBackground();
    }

    /**
     * Uses the recorded activity, and does nothing when none was recorded or it has no window.
     */
    public void restoreBackground() {
        BasePopWindow.setBackgroundAlpha(activity, 1f);
    }
}
