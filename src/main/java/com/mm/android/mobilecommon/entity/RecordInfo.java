/*
 * Serializable holder for a cloud record's identity, its device and channel, its event type, and
 * the region, URL and credentials needed to play it. Every field starts null and is set only by a
 * setter. Nothing ties the fields together or checks them.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A cloud record of a device channel and what it needs to play.
 */
public class RecordInfo implements Serializable {
    private String id;
    private String deviceSnCode;
    /**
     * Kept as a string here, while RecordQuery holds the channel index as an int; convert when
     * moving a value between them.
     */
    private String channelIndex;
    private RecordEventType recordEventType;
    private String region;
    private String cloudUrl;
    private String username;
    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public RecordEventType getRecordEventType() {
        return recordEventType;
    }

    public void setRecordEventType(RecordEventType recordEventType) {
        this.recordEventType = recordEventType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Has one value, All, so recordEventType is either null (its starting value) or All.
     */
    public enum RecordEventType {
        All
    }
}
