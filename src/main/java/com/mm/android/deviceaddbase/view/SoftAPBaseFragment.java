/*
 * Base for the soft AP steps. It routes the base class's initPresenter and initView into the
 * createPresenter and initViews hooks and marks the view as set up. Its loading, message and tip
 * methods wrap the base class's dialog and toast calls in onUi, so presenters may call them from
 * any thread. finishAddDevice moves on to the soft AP network confirmation step in the same way.
 */
package com.mm.android.deviceaddbase.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.android.deviceaddphone.navigation.AddDeviceNavigator;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.mvp.Presenter;

/**
 * The soft AP set-up steps: each builds its presenter (createPresenter) and its views (initViews)
 * when its view is made, and answers its presenter's calls, which may come from the presenter's
 * own thread, on the main thread.
 */
public abstract class SoftAPBaseFragment<T extends Presenter> extends BaseMvpFragment<T> {
    /** Cleared by the steps that keep their view, each time it is shown again. */
    protected boolean viewInitialized;

    /**
     * Both hooks do nothing by default; a step overrides only the ones it needs.
     */
    protected void createPresenter() {
    }

    protected void initViews(View view) {
    }

    @Override
    protected void initPresenter() {
        createPresenter();
    }

    @Override
    protected void initView(View view) {
        initViews(view);
        // Set after initViews, so a step can tell that its views are built.
        viewInitialized = true;
    }

    /** Runs on the main thread while the step is there. */
    protected void onUi(final Runnable action) {
        // With no activity, because the step is detached, the action is dropped. isActive is
        // checked again on the main thread because the step may leave before the runnable runs.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        action.run();
                    }
                }
            });
        }
    }

    public void showLoading(final int stringId, final boolean cancelable) {
        onUi(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(stringId, cancelable);
            }
        });
    }

    public void hideLoading() {
        onUi(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    public void showMessage(final String message, final int duration) {
        onUi(new Runnable() {
            @Override
            public void run() {
                showToastInfo(message, duration);
            }
        });
    }

    public void showMessage(int stringId, int duration) {
        // The string is resolved on the calling thread, before the switch to the main thread.
        showMessage(getString(stringId), duration);
    }

    public void showTip(int stringId) {
        showMessage(stringId, 0);
    }

    /** The device joined the Wi-Fi picked: it is looked for on the network. */
    public void finishAddDevice() {
        onUi(new Runnable() {
            @Override
            public void run() {
                AddDeviceNavigator.goToSoftAPConnect(SoftAPBaseFragment.this);
            }
        });
    }
}
