/*
 * Holds a device's ability text and its channel list; each channel has its own number and ability
 * text.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;
import java.util.List;

/**
 * A device being added: its abilities and channels.
 */
public class DeviceAddInfo implements Serializable {
    private String ability;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    /** The channels, read directly by the bind task. */
    public List<ChannelInfo> channels;

    public enum BindStatus {
        bindByMe, bindByOther
    }

    /** One channel: its number and abilities. */
    public static class ChannelInfo implements Serializable {
        /**
         * Public fields with no accessors: num is zero and ability is null until assigned.
         */
        public int num;
        public String ability;
    }
}
