/*
 * Holds the request timeouts of the message module and turns a child-type name into its
 * UniChannelLatestMessageInfo.ChildType.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

/** Settings of the message module's cloud requests. */
public class MessageDatabase {
    /** Time in milliseconds the push config requests wait for the cloud. */
    public static final int DEFAULT_CONFIG = 15000;
    /** Time in milliseconds the message lists' cloud requests wait. */
    public static final int requestTag = DEFAULT_CONFIG;

    /** The kind of child a message list is about, by its name ("Channel", "BoxChild", "Ap"); a channel by default. */
    public static UniChannelLatestMessageInfo.ChildType getChildType(String deviceType) {
        // Compares against every ChildType name ignoring case, so "boxchild" and "BOXCHILD" both
        // give BoxChild.
        for (UniChannelLatestMessageInfo.ChildType type : UniChannelLatestMessageInfo.ChildType.values()) {
            if (type.name().equalsIgnoreCase(deviceType)) {
                return type;
            }
        }
        // A null or unmatched name ends here, since equalsIgnoreCase(null) is false.
        return UniChannelLatestMessageInfo.ChildType.Channel;
    }
}
