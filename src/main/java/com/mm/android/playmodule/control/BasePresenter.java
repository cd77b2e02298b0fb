/*
 * Serves as a common base for play-module presenters that react to playback events. The
 * constructor stores the window store, the data model, the weakly held view and a presenter
 * callback. It also creates a Handler and fetches the application context from ProviderLocator, so
 * subclasses share these without building them again. Every PlayEventListener method here is an
 * empty no-op, so a subclass overrides only the events it handles and ignores the rest.
 */
package com.mm.android.playmodule.control;

import android.content.Context;
import android.os.Handler;

import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.listener.PlayEventListener;
import com.mm.android.playmodule.mvp.contract.PlayContract2;
import com.mm.android.playmodule.mvp.model.PlayDataSource;
import com.mm.android.account.ProviderLocator;
import com.mm.db.Device;

import java.lang.ref.WeakReference;
import java.util.Date;

public class BasePresenter<T extends PlayContract2.PlayView, M extends PlayDataSource> implements PlayEventListener {
    protected PlayWindowStore controller;
    protected M model;
    Handler handler;
    Context context;
    /**
     * The view is held weakly so the presenter does not keep it alive; get() can return null once
     * the view is collected.
     */
    protected WeakReference<T> viewRef;
    PlayContract2.PlayPresenter viewCallback;

    BasePresenter(WeakReference<T> view, PlayContract2.PlayPresenter callback, PlayWindowStore controller, M model) {
        this.controller = controller;
        this.model = model;
        // Handler() binds to the Looper of the thread that runs the constructor, so the presenter
        // must be built on a thread that has one.
        handler = new Handler();
        context = ProviderLocator.getAppProvider().getAppContext();
        viewRef = view;
        viewCallback = callback;
    }

    /**
     * Left empty on purpose, like the other listener methods below, so an unhandled event does
     * nothing.
     */
    @Override
    public void onDeviceChanged(Device device, boolean isOnline) {

    }

    @Override
    public void onDeviceEvent(String deviceCode, int channelCode, Context context) {

    }

    @Override
    public void onPlayStateChanged(int windowIndex, boolean playing, int playType, boolean change) {

    }

    @Override
    public void onPtzOperation(PTZDispatcher.PtzOperationType ptzOperation, boolean start, WindowInfo dateInfo, boolean zoomoutBtnVisible) {

    }

    @Override
    public void onQueryRecords(int windowIndex, Date startTime, Date endTime, int recordType, int recordEncoder) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onWindowChanged(int windowIndex) {

    }

    @Override
    public void onWindowSelected(int windowIndex, WindowInfo dateInfo) {

    }
}
