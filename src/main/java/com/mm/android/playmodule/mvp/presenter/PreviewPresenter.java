/*
 * Drives the door preview on top of PlayPresenter2. A station plays in window 0 through
 * playChannel or playDevice. openDoor sends the lock command for the selected window and reports
 * the result through the view. parseArguments rewrites a device id or a door call message into the
 * form the base parser reads, then hands on. The dispatch state and the settings checks all look
 * at the selected window.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.mm.db.ChannelInfo;
import com.mm.db.ChannelDbManager;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import android.widget.Toast;
import android.os.Bundle;
import android.os.Message;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.mvp.contract.preview.PreviewView;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;

/** The door preview screen's presenter: a door station's video in one window, its talk and its lock. */
public class PreviewPresenter<T extends PreviewView, M extends WindowPlayControl> extends PlayPresenter2<T, M> {
    public PreviewPresenter(T view) {
        super(view);
    }

    public void bindPlayWindow(int rows, int columns, PlayWindow window) {
        init(rows, columns, window);
    }

    /** The door stations' picker (open) or the device list of the door. */
    public void handleOpenDoor(String tag, boolean open) {
        openChannels(tag, open);
    }

    /** A door window dragged onto another: that window becomes the selected one. */
    public void switchDoorWindow(int windowIndex) {
        selectWindow(windowIndex);
    }

    /** The door button asks before the lock opens. */
    public void requestOpenDoor() {
        viewRef.get().showOpenDoorDialog(0);
    }

    /** Opens the lock of the selected door station (its access control command). */
    public void openDoor(int doorId) {
        WindowInfo info = getWindowInfo(getSelectedWindow());
        // With no station in the selected window, nothing is sent and no toast is shown.
        if (info == null) {
            return;
        }
        ((WindowPlayControl) model).openWindowStream(info, doorId, new PresenterHandler(viewRef) {
            @Override
            protected void handleBusiness(Message message) {
                // A what of 1 is success: the view gets false for the lock and the success toast;
                // any other value gives true and the failure toast.
                viewRef.get().onLockStateChanged(message.what != 1);
                viewRef.get().showToastInfo(message.what == 1 ? PlayModuleResources.PlayStrings.open_access_success
                        : PlayModuleResources.PlayStrings.open_access_failed, Toast.LENGTH_SHORT);
            }
        });
    }

    /** The selected station's settings page, for its device id. */
    @Override
    public void openSettings() {
        WindowInfo info = getWindowInfo(getSelectedWindow());
        if (info != null && info.getDeviceId() != null) {
            // The device id is parsed as a decimal int; a non-numeric id makes parseInt throw
            // NumberFormatException, which nothing here catches.
            viewRef.get().goToSettings(java.util.Collections.singletonList(Integer.parseInt(info.getDeviceId())), "");
        }
    }

    /** The door opens while a station's window is there and no window is being dragged. */
    @Override
    public int getDispatchState() {
        // Any base state other than idle becomes idle; only an idle base state with a station in
        // the selected window turns into ready.
        return super.getDispatchState() == DispatchState.idle && hasCamera(getSelectedWindow()) ? DispatchState.ready : DispatchState.idle;
    }

    /** A station's window that plays enables the door's controls and its lock. */
    @Override
    protected void onWindowPlayed(int windowIndex) {
        super.onWindowPlayed(windowIndex);
        viewRef.get().onPlayStateChanged(true);
        // Passes false, the same value openDoor sends after a successful open.
        viewRef.get().onLockStateChanged(false);
    }

    public boolean isSettingsAvailable(int windowIndex) {
        return hasCamera(windowIndex);
    }

    /** A shared door station's settings are its owner's. */
    public boolean isSettingsLimited() {
        WindowInfo info = getWindowInfo(getSelectedWindow());
        // An empty selected window counts as not limited.
        return info != null && !PlayHelper.isOwnedByUser(info, null);
    }

    /** Plays a door channel in the door window; false for an unknown channel. */
    public boolean playChannel(int channelId) {
        // The channel must be known to the database; true means it was handed to window 0, not
        // that it is playing yet.
        if (ChannelDbManager.getInstance().getChannelById(channelId) == null) {
            return false;
        }
        onWindowStatusChanged(0, channelId);
        return true;
    }

    /** Plays a door station's first channel; false for an unknown device. */
    public boolean playDevice(int deviceId) {
        // A null lookup returns false without touching window 0; otherwise the result is
        // playChannel's.
        ChannelInfo channel = ChannelDbManager.getInstance().getChannel(deviceId, 0);
        return channel != null && playChannel(channel.getId());
    }

    /**
     * A door station's call message alone ("msg", from the door calling page) opens the station
     * as a door push does.
     */
    @Override
    public void parseArguments(Bundle arguments) {
        // a station opened from its device page comes as its device id ("gIds" an int): its first channel plays
        if (arguments != null && arguments.get("gIds") instanceof Integer) {
            // Example: gIds 17, whose first channel has id 42, becomes the list [42]; with no such
            // channel the key is set to null.
            ChannelInfo channel = ChannelDbManager.getInstance().getChannel(arguments.getInt("gIds"), 0);
            arguments.putIntegerArrayList("gIds", channel == null ? null : new java.util.ArrayList<>(java.util.Collections.singletonList(channel.getId())));
        }
        // An explicit isPushEvent, even false, is left as it is; otherwise the message is treated
        // as a push of type 3.
        if (arguments != null && arguments.getString("msg") != null && !arguments.containsKey("isPushEvent")) {
            arguments.putBoolean("isPushEvent", true);
            arguments.putInt("pushType", 3);
        }
        // The caller's bundle is changed in place, and the base parser sees the rewritten keys.
        super.parseArguments(arguments);
    }
}
