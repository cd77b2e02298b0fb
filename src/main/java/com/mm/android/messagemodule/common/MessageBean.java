/*
 * Pairs a stored Messages row with the display name of its part. The getters and setters are plain
 * and check nothing.
 */
package com.mm.android.messagemodule.common;

import com.mm.db.Messages;

/** An alarm box message in the message list, with the name of its part (zone). */
public class MessageBean implements java.io.Serializable {
    private Messages mMessage;
    /**
     * Stays null until setmChannelName is called.
     */
    private String mChannelName;

    public Messages getmMessage() {
        return mMessage;
    }

    public void setmMessage(Messages message) {
        this.mMessage = message;
    }

    public String getmChannelName() {
        return mChannelName;
    }

    public void setmChannelName(String channelName) {
        this.mChannelName = channelName;
    }
}
