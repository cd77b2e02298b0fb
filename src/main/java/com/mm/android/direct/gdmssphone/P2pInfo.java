/*
 * Holds one P2P connection and stream record and renders it as a JSON string through toString.
 * Most fields only have getters; the class sets just the stream info and the two stream
 * timestamps. The stream duration is computed when the end time is set, so the start time has to
 * be set first.
 */
package com.mm.android.direct.gdmssphone;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pInfo {

    private int p2pResult;
    private String streamInfo;
    private int streamType;
    private String devIp;
    private int devPort;
    private String clientIp;
    private int clientPort;
    private String clientName;
    private String clientOs;
    private String clientNetType;
    private String p2pLibVer;

    /**
     * Reported as PunchCount and PunchTime in toString; no method of this class assigns either
     * field.
     */
    private int punchCount;
    private long punchTime;

    private long streamStartTime;

    public int getStreamType() {
        return streamType;
    }

    public int getP2pResult() {
        return p2pResult;
    }

    public String getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(String str) {
        streamInfo = str;
    }

    public String getDevIp() {
        return devIp;
    }

    public int getDevPort() {
        return devPort;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getClientPort() {
        return clientPort;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientOs() {
        return clientOs;
    }

    public String getClientNetType() {
        return clientNetType;
    }

    public String getP2pLibVer() {
        return p2pLibVer;
    }

    public int getPunchCount() {
        return punchCount;
    }

    public long getPunchTime() {
        return punchTime;
    }

    public void setStreamStartTime(long time) {
        streamStartTime = time;
    }

    private long streamEndTime;

    /**
     * Derives the duration from the start time already stored: a start of 1000 and an end of 4500
     * give a streamTime of 3500. Calling this before setStreamStartTime subtracts the default 0,
     * so streamTime equals the end time.
     */
    public void setStreamEndTime(long time) {
        streamEndTime = time;
        streamTime = streamEndTime - streamStartTime;
    }

    private long streamTime;

    public long getStreamTime() {
        return streamTime;
    }

    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("SID", "");
            json.put("P2PResult", getP2pResult());
            json.put("ClientName", getClientName());
            json.put("ClientOS", getClientOs());
            json.put("ClientNetType", getClientNetType());
            json.put("P2PLibVer", getP2pLibVer());
            // These empty strings are placeholders; the later puts with the same keys replace
            // them, since a JSONObject keeps one value per key.
            json.put("PunchCount", "");
            json.put("PunchTime", "");
            json.put("StreamTime", "");
            // Android's org.json removes a key when put is given a null value, so unset string
            // fields are left out of the output.
            json.put("StreamInfo", getStreamInfo());
            json.put("DevIp", getDevIp());
            json.put("DevPort", getDevPort());
            json.put("ClientIp", getClientIp());
            json.put("ClientPort", getClientPort());
            json.put("PunchCount", getPunchCount());
            json.put("PunchTime", getPunchTime());
            json.put("StreamTime", getStreamTime());
            json.put("StreamType", getStreamType());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json.toString();
    }
}
