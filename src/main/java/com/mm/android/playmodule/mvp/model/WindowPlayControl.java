/*
 * Extends the play-screen data contract with per-window control: opening a window from a device, a
 * stream type, a file or a URL, PTZ moves, audio, recording, snapshots, pausing and closing. Most
 * operations take a Handler and report back through it, while getWindowDevice and
 * getAllWindowDevices return their GroupInfo data directly. Windows are identified by a WindowInfo
 * or an index.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.db.GroupInfo;

import java.util.List;

public interface WindowPlayControl extends PlayDataSource {

    public void openWindow(final WindowInfo winInfo,Handler handler);

    /**
     * PTZ commands carry their operation code and single parameter as bytes; controlPtzAux adds a
     * type and an aux switch.
     */
    public void controlPtz(final int id, final byte operaCode, final byte param0, WindowInfo winInfo);

    public void controlPtzAux(final int type, final boolean isAux, final byte operaCode, final byte param0, WindowInfo winInfo);

    /**
     * The stop flag lets the same call both start and end a PTZ operation of the given type.
     */
    public void operatePtz(final PTZDispatcher.PtzOperationType ptzType, final boolean mode, WindowInfo winInfo, final boolean stop);

    public void openWindowStream(final WindowInfo winInfo, final int streamType, Handler handler);

    public void openWindowByFile(WindowInfo winInfo, String filePath, Handler handler);

    public void setWindowAudio(WindowInfo winInfo, boolean talk, Handler handler);

    public void updateWindowList(int currentSplit, List<WindowInfo> windowInfoList, Handler handler);

    public void openUrlOnWindow(String url, Handler handler);

    public void openFileOnWindow(String filePath, String devSN, Handler handler);

    public void switchWindowStream(WindowInfo splitWindow, int streamType, Handler handler);

    public void closeWindow(WindowInfo splitWindow, Handler handler);

    public void snapshotToFile(WindowInfo splitWindow, String snapshotPath, Handler handler);

    public GroupInfo getWindowDevice(int windowIndex);

    public void setWindowRecord(WindowInfo splitWindow, boolean isRecording, Handler handler);

    public void loginDeviceForWindow(final String deviceId, final String deviceIp, final String devicePass, Handler handler);

    /**
     * Plays a window from a stored PlayWindowStore entry at the given index and stream type.
     */
    public void playWindow(final int index, final PlayWindowStore storeWindow, int streamType, Handler handler);

    public void pauseWindow(final WindowInfo splitWindow, Handler handler);

    public void setWindowPlaying(final WindowInfo splitWindow, final boolean isPlaying, Handler handler);

    /**
     * Takes no window argument, so it acts on every open window and reports through the Handler.
     */
    public void stopAllWindows(Handler handler);

    List<GroupInfo> getAllWindowDevices();
}
