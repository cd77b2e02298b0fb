/*
 * Mutable holder for one alarm entry's settings: a sequence number, title, description, separate
 * alarm and push switches, a count and the related Device. Each field has a plain getter and
 * setter with no checks, so nulls and any int value pass through unchanged.
 */
package com.mm.android.messagemodule.common;

import com.mm.db.Device;

public class AlarmSettings
{

    private int sequence;
    private String title;
    /**
     * Alarm and push are independent flags; setting one never changes the other.
     */
    private boolean alarmEnabled;
    private boolean pushEnabled;
    private String description;
    private int count;
    private Device device;

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isPushEnabled()
    {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled)
    {
        this.pushEnabled = pushEnabled;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public Device getDevice()
    {
        return device;
    }

    public void setDevice(Device device)
    {
        this.device = device;
    }
}
