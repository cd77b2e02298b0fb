/*
 * Plain public fields: events maps names to lists of integers and is null until set, and timeSpan
 * starts at 0.
 */
package com.mm.params;

import java.util.ArrayList;
import java.util.HashMap;

/** A device's alarm-push subscription: the push service, the app's token and the events to send. */
public class PushAlarmParam {
    public int pushType;
    public String token;
    public String registerId;
    public String appId;
    public String appSecret;
    public String pushServerUrl;
    public String authServerUrl;
    public long timeSpan;
    public HashMap<String, ArrayList<Integer>> events;
    public String onText;
    public String offText;
    public String channel;
    public String extraInfo;
}
