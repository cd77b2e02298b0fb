package com.mm.android.messagemodule.util;

/** Extras of the message list screen. */
public class MessageKeys {
    /** The kind of list to show: one of MessageModuleResources.MessageTypes. */
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
}
