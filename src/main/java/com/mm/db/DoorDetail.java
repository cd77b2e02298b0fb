/*
 * A serializable value for one doordetail row. The full constructor sets every field at once with
 * no checks. The empty one leaves the defaults for setters to change.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * A door station's settings, one row of the doordetail table keyed by the device id (DoorDetailDao).
 */
public class DoorDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int deviceId;
    /**
     * Starts at 1, so an object built with the empty constructor has subscribe 1 and soundOnly 0
     * until they are set.
     */
    private int subscribe = 1;
    private int soundOnly;
    private String roomNo;
    private String showRoomNo;

    public DoorDetail() {
    }

    /**
     * deviceId is the key that ties this row to its device; the other values are stored as given.
     */
    public DoorDetail(int deviceId, int subscribe, int soundOnly, String roomNo, String showRoomNo) {
        this.deviceId = deviceId;
        this.subscribe = subscribe;
        this.soundOnly = soundOnly;
        this.roomNo = roomNo;
        this.showRoomNo = showRoomNo;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getSoundOnly() {
        return soundOnly;
    }

    public void setSoundOnly(int soundOnly) {
        this.soundOnly = soundOnly;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getShowRoomNo() {
        return showRoomNo;
    }

    public void setShowRoomNo(String showRoomNo) {
        this.showRoomNo = showRoomNo;
    }
}
