/*
 * Extends the base message with the device and child the alarm came from, its type and name, a
 * picture list, a thumbnail, a token, a remark and a query flag. The picture list is never null:
 * it starts empty, and the setter replaces null with a new empty list. Pictures are handed out as
 * a fresh array, so callers cannot add to the list through the getter.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * An alarm message of a device child: what happened, its pictures, and the query it came from.
 */
public class UniAlarmMessageInfo extends UniMessageInfo {

    private String deviceId;
    private String childId;
    private String childType;
    private String name;
    private String alarmMessageType;
    private int queryFlag;
    private boolean hasLinkage;
    private List<String> picurlArray = new ArrayList<String>();
    private String thumbUrl;
    private String token;
    private String remark;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public boolean hasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    /**
     * toArray builds a new array on each call; an empty list gives a zero-length array, never
     * null.
     */
    public String[] getPicurlArray() {
        return picurlArray.toArray(new String[0]);
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray == null ? new ArrayList<String>() : picurlArray;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
