/*
 * Turns the play window's own callbacks into calls on the play view. The constructor registers one
 * listener on the shared window store. Each callback reads the view through the weak reference and
 * drops the event when the view is gone or not active. Page turns, maximizing and restoring all go
 * through pageChanged, which sends the change type's ordinal. Overlay button taps are mapped to
 * WinClickType and go to the preview fragment's own handler when the view is one.
 */
package com.mm.android.playmodule.dipatcher;

import com.mm.android.playmodule.base.BasePresenter;
import com.mm.android.playmodule.e.PlayOptions;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.uc.BaseWindowListener;
import com.mm.uc.IWindowListener.ControlType;

import java.lang.ref.WeakReference;

/**
 * Hears the play window's own events (pages turned, a window maximized or restored, a window
 * selected, a window's open, refresh or replay button) and tells the view.
 */
public class WindowOperationDispatcher<T extends PlayContract2.PlayView, F extends PlayDataSource> extends BasePresenter<T, F> {

    /** What a tap on a window's overlay asks for. */
    public enum WinClickType {
        open, refresh, replay
    }

    public WindowOperationDispatcher(WeakReference<T> viewRef, F dataSource, final PlayWindowStore windowStore, PlayOptions playOptions, BasePlayPresenter presenter) {
        super(viewRef, dataSource, windowStore, playOptions, presenter);
        windowStore.setWindowListener(new BaseWindowListener() {
            /** (new page, page left, change code): codes 1 and 2 are a window maximized or restored, which the calls below report. */
            @Override
            public void onPageChange(int newPage, int oldPage, int changeCode) {
                // A turn reports the page left, together with the selected window; a change that
                // stays on the same page sends nothing.
                if (changeCode != 1 && changeCode != 2 && newPage != oldPage) {
                    pageChanged(windowStore.getSelectedWindow(), oldPage, PlayHelper.PageChangeType.page_trun);
                }
            }

            @Override
            public void onMaximineWindowSize(int nIndex, int width, int height) {
                // Maximize and restore report the current page, not a page left, with the window
                // that changed size; width and height are not passed on.
                pageChanged(nIndex, windowStore.getCurrentPage(), PlayHelper.PageChangeType.page_max);
            }

            @Override
            public void onResumeWindowSize(int nIndex, int width, int height) {
                pageChanged(nIndex, windowStore.getCurrentPage(), PlayHelper.PageChangeType.page_resume);
            }

            @Override
            public void onControlClick(int nIndex, ControlType controlType) {
                T view = viewRef.get();
                // Open, refresh and replay map to WinClickType; any other control type gives null,
                // and the tap is then dropped below, as it is when the view is gone or inactive.
                WinClickType type = controlType == ControlType.Control_Open ? WinClickType.open
                        : controlType == ControlType.Control_Reflash ? WinClickType.refresh
                        : controlType == ControlType.Control_Replay ? WinClickType.replay : null;
                if (view == null || !view.isActive() || type == null) {
                    return;
                }
                // A preview fragment handles the tap itself through onWindowOperationClick; every
                // other view gets the generic onWindowClick.
                if (view instanceof BasePreviewFragment) {
                    ((BasePreviewFragment) view).onWindowOperationClick(nIndex, type);
                } else {
                    view.onWindowClick(nIndex, type);
                }
            }

            @Override
            public void onWindowSelected(int index) {
                T view = viewRef.get();
                if (view != null && view.isActive()) {
                    // Selecting a window asks the view to update it, with 0 as the second
                    // argument.
                    view.onWindowUpdated(index, 0);
                }
            }
        });
    }

    /** A page turn names the page left, whose windows stop. */
    void pageChanged(int winIndex, int pageIndex, PlayHelper.PageChangeType type) {
        T view = viewRef.get();
        if (view != null && view.isActive()) {
            // The view gets the change type as its ordinal: 0 for a page turn, 1 for a maximize, 2
            // for a restore.
            view.onPageChanged(winIndex, pageIndex, type.ordinal());
        }
    }
}
