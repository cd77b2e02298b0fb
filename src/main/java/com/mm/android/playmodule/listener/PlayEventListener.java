/*
 * Callback interface that a presenter implements to hear device, PTZ, record query, play state,
 * reset and window events. Every method is abstract, so an implementer must supply all eight.
 */
package com.mm.android.playmodule.listener;

import android.content.Context;

import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.db.Device;

import java.util.Date;

/** What happens to the play windows, for the presenters that follow it. */
public interface PlayEventListener {
    void onDeviceChanged(Device device, boolean isOnline);

    void onDeviceEvent(String deviceCode, int channelCode, Context context);

    void onPlayStateChanged(int windowIndex, boolean playing, int playType, boolean change);

    void onPtzOperation(PTZDispatcher.PtzOperationType ptzOperation, boolean start, WindowInfo dateInfo, boolean zoomoutBtnVisible);

    void onQueryRecords(int windowIndex, Date startTime, Date endTime, int recordType, int recordEncoder);

    void onReset();

    void onWindowChanged(int windowIndex);

    /**
     * Passes the selected index together with its WindowInfo, so the listener needs no lookup of
     * its own.
     */
    void onWindowSelected(int windowIndex, WindowInfo dateInfo);
}
