/*
 * Maps one stored channel row through ORMLite and keeps a transient list of its alarm types beside
 * the stored string. It orders channels by number and turns itself into the ChannelInfo that the
 * play and push screens take. The list and the stored string are set separately, so a caller
 * changing one must also set the other.
 */
package com.cloud.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.mm.db.ChannelInfo;
import com.mm.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel of a cloud account's device, one row of the CloudChannels table (ChannelDao), found by\nits device's serial number and its number. alarmTypes keeps the enabled alarm types, comma-joined.
 */
@DatabaseTable(tableName = "CloudChannels")
public class ChannelEntity implements Serializable, Comparable<ChannelEntity> {
    private static final long serialVersionUID = 1L;

    /**
     * Row key filled in by ORMLite on insert; it is also the base of the id that toChannel hands
     * out.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "deviceSn")
    private String deviceSN;
    @DatabaseField(columnName = "num")
    private int num;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "ability")
    private String ability;
    @DatabaseField(columnName = "alarmTypes")
    private String alarmTypeString;
    /**
     * This field is not a database column and is skipped by serialization, so it starts empty for
     * a new entity and comes back null after deserialization.
     */
    private transient List<String> alarmTypes = new ArrayList<>();
    /**
     * Default stream values for a new entity; a row read from the database takes its stored values
     * instead.
     */
    @DatabaseField(columnName = "previewStream")
    private int previewStream = 3;
    @DatabaseField(columnName = "playbackStream")
    private int playbackStream = 2;
    @DatabaseField(columnName = "cloudState")
    private int cloudState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAlarmTypeString() {
        return alarmTypeString;
    }

    public void setAlarmTypeString(String alarmTypeString) {
        this.alarmTypeString = alarmTypeString;
    }

    public List<String> getAlarmTypes() {
        return alarmTypes;
    }

    /** None (null: the cloud answered no type on) is kept as an empty list, as the alarm config task reads it. */
    public void setAlarmTypes(List<String> alarmTypes) {
        this.alarmTypes = alarmTypes != null ? alarmTypes : new ArrayList<String>();
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    /** Channels sort by their number. */
    @Override
    public int compareTo(ChannelEntity other) {
        // Compared without subtraction, so large or negative numbers cannot overflow: channel 2
        // against channel 5 gives -1, and two channels numbered 5 give 0.
        return num < other.num ? -1 : (num == other.num ? 0 : 1);
    }

    /**
     * The channel as the play and push screens use it: its id is this id plus 1000000, which tells
     * cloud channels from local ones, and its device carries the serial number.
     */
    public ChannelInfo toChannel() {
        ChannelInfo channel = new ChannelInfo();
        // With id 7 the channel id becomes 1000007, the same offset DeviceEntity.toDevice adds.
        channel.setId(id + 1000000);
        channel.setNum(num);
        channel.setName(name);
        channel.setStreamType(previewStream);
        channel.setPlaybackStream(playbackStream);
        Device device = new Device();
        // The serial number serves as both uid and address of the device, as in
        // DeviceEntity.toDevice; no other device field is set here.
        device.setUid(deviceSN);
        device.setIp(deviceSN);
        channel.setDevice(device);
        return channel;
    }
}
