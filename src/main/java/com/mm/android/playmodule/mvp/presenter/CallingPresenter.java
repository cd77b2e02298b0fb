/*
 * Rings and shows the calling door station. parseArguments stores the call bundle, plays the
 * station's channel, and starts the ring if setCalling(true) came first. onAnswered ends the ring
 * and this screen's window. handleHangUp closes the screen only when the hang-up names this
 * station.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;

import com.mm.android.account.ProviderLocator;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.mvp.contract.calling.CallingView;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;
import com.velvara.mobile.utility.alert.AlertPlayer;

/**
 * The door calling screen's presenter: the door station that rings plays in the window while the
 * phone rings; answering hands the call to the live preview, a hang-up of that station closes the
 * screen.
 */
public class CallingPresenter<T extends CallingView, M extends WindowPlayControl> extends PreviewPresenter<T, M> {
    private final AlertPlayer ring;
    /**
     * Starts empty, so getCallInfo and handleHangUp have a bundle before parseArguments runs.
     */
    private Bundle callInfo = new Bundle();
    /**
     * Must be set before parseArguments, the only place that starts the ring; onAnswered clears
     * it, so a later parse does not ring again.
     */
    private boolean calling;

    public CallingPresenter(T view) {
        super(view);
        ring = new AlertPlayer(ProviderLocator.getAppProvider().getAppContext(), true, PlayModuleResources.PlaySounds.call_ring);
    }

    /**
     * The call's arguments: the call message of the station ("msg" as the door push handler writes
     * it: index::alarm type::call type::device id::…, the station's one channel),
     * or its channel ("channelId") or device ("deviceId"); the station plays at once.
     */
    @Override
    public void parseArguments(Bundle arguments) {
        // Does not call super.parseArguments, so PreviewPresenter's rewriting of the bundle does
        // not run here; arguments must not be null.
        callInfo = arguments;
        String msg = arguments.getString("msg");
        String[] fields = msg == null ? new String[0] : msg.split("::");
        // Example: "5::2::1::17" splits into four fields, so device 17's first channel plays; a
        // message with three or fewer fields falls back to the extras.
        if (fields.length > 3) {
            try {
                ChannelInfo channel = ChannelDbManager.getInstance().getChannel(Integer.parseInt(fields[3]), 0);
                if (channel != null) {
                    playChannel(channel.getId());
                }
            } catch (NumberFormatException e) {
                // A non-numeric fourth field gives this toast; a numeric id with no channel plays
                // nothing and shows nothing.
                viewRef.get().showToastInfo(PlayModuleResources.PlayStrings.push_chn_not_exist, android.widget.Toast.LENGTH_SHORT);
            }
        } else {
            int channelId = arguments.getInt("channelId", -1);
            if (channelId == -1 || !playChannel(channelId)) {
                playDevice(arguments.getInt("deviceId", -1));
            }
        }
        if (calling) {
            ring.play(true);
        }
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public Bundle getCallInfo() {
        return callInfo;
    }

    public void stopRing() {
        ring.stop();
    }

    /** The call goes on in the live preview: the ring and this screen's window end. */
    public void onAnswered() {
        calling = false;
        stopPlay();
        ring.release();
    }

    /** A station hung up (by its id or serial): the screen closes when it is the one calling. */
    public void handleHangUp(String deviceId) {
        com.mm.android.playmodule.helper.WindowInfo info = getWindowInfo(getSelectedWindow());
        // With no window info the check uses the stored deviceId. That id reads as -1 when the
        // call came by msg or channelId, so only "-1" then matches. A null id never matches.
        boolean thisCall = info == null ? deviceId != null && deviceId.equals(String.valueOf(callInfo.getInt("deviceId", -1)))
                : deviceId != null && (deviceId.equals(info.getDeviceId()) || deviceId.equals(info.getDeviceSn()));
        if (thisCall) {
            stopRing();
            viewRef.get().closePage();
        }
    }
}
