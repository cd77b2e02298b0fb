/*
 * Holds the push mute status as an int and the receive times as a list of strings, both stored as
 * given.
 */
package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;
import java.util.List;

/**
 * The user's push settings: whether pushes are muted (status 1) and the times they are received.
 */
public class UniPushConfigInfo implements Serializable {
    private int status;
    /**
     * Null until set; the setter keeps the given list itself, not a copy.
     */
    private List<String> receiveTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }
}
