/*
 * Maps one stored device row through ORMLite and carries three transient values that are filled at
 * run time. Entities compare by serial number only, and hasAbility searches the stored ability
 * text. toDevice turns the entity into the local Device, or a DoorDevice for door stations, which
 * still points back to it. Column names are the stored schema and are kept as written,
 * misspellings included, because existing rows are read by them.
 */
package com.cloud.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.mm.db.Device;
import com.mm.db.DoorDevice;

import java.io.Serializable;
import java.util.List;

/**
 * A device of the cloud account, one row of the CloudDevices table of the account's database\n(DeviceDao). SN, user name and port are stored encrypted; DeviceDao decrypts them on reading.
 */
@DatabaseTable(tableName = "CloudDevices")
public class DeviceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Ability names as the cloud lists them in the ability strings. */
    public enum Ability {
        AudioTalk, searchLight, whiteLight
    }

    /**
     * Row key generated by ORMLite on insert; toDevice adds 1000000 to it, so a device stored with
     * id 3 appears locally as 1000003.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * The entity's identity: equals and hashCode use it, and toDevice makes it the address and
     * uid. Until DeviceDao decrypts it, it holds the stored encrypted form.
     */
    @DatabaseField(columnName = "sn")
    private String SN;
    @DatabaseField(columnName = "devicename")
    private String deviceName;
    @DatabaseField(columnName = "username")
    private String userName;
    @DatabaseField(columnName = "password")
    private String passWord;
    @DatabaseField(columnName = "port")
    private String port;
    @DatabaseField(columnName = "rtspPort")
    private int rtspPort;
    @DatabaseField(columnName = "cloudFreePwd")
    private String cloudFreePwd;
    @DatabaseField(columnName = "encryptmode")
    private int encryptMode;
    @DatabaseField(columnName = "devType")
    private int deviceType;
    /**
     * The column name is kept as written; changing it would point the field at a column that
     * stored rows do not have.
     */
    @DatabaseField(columnName = "devcieIsShared")
    private int isShared;
    @DatabaseField(columnName = "devPlatform")
    private int devPlatform;
    /**
     * These three are defaults for a new entity only, and a new entity starts with 1 channel.
     * ORMLite overwrites them with stored values when it reads a row, and toDevice copies all
     * three into the local Device.
     */
    @DatabaseField(columnName = "previewType")
    private int previewType = 1;
    @DatabaseField(columnName = "playbackType")
    private int playbackType = 2;
    @DatabaseField(columnName = "channelCount")
    private int channelCount = 1;
    /**
     * Free text searched by hasAbility; it may list several abilities.
     */
    @DatabaseField(columnName = "ability")
    private String ability;
    @DatabaseField(columnName = "capacity")
    private String capacity;
    @DatabaseField(columnName = "alarmSunscription")
    private String alarmSunscription;
    /**
     * Held as text, not as a flag, so callers compare strings.
     */
    @DatabaseField(columnName = "isOnline")
    private String isOnline;
    @DatabaseField(columnName = "devVer")
    private String devVer;
    @DatabaseField(columnName = "classType")
    private String classType;
    @DatabaseField(columnName = "areaIndex")
    private int areaIndex;
    @DatabaseField(columnName = "timeZone")
    private int timeZone;
    @DatabaseField(columnName = "beginSunTime")
    private String beginSunTime;
    @DatabaseField(columnName = "endSumTime")
    private String endSumTime;
    @DatabaseField(columnName = "fromAccount")
    private String fromAccount;
    @DatabaseField(columnName = "hasAccounts")
    private int hasAccounts;
    @DatabaseField(columnName = "storageState")
    private int storageState;
    @DatabaseField(columnName = "devCoverPath")
    private String devCoverPath;
    @DatabaseField(columnName = "devCoverMd5")
    private String devCoverMd5;
    @DatabaseField(columnName = "devCoverMode")
    private int devCoverMode;
    /**
     * These are not stored and not serialized: they start as 0 or null and come back as 0 or null
     * after deserialization, so whoever needs them sets them again after loading.
     */
    private transient int belongModule;
    private transient List<String> channelNames;
    private transient List<SharedAccountEntity> shareAccounts;

    /**
     * The plain accessors below neither check nor convert, so values go in and out in their stored
     * form.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public String getCloudFreePwd() {
        return cloudFreePwd;
    }

    public void setCloudFreePwd(String cloudFreePwd) {
        this.cloudFreePwd = cloudFreePwd;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getAlarmSunscription() {
        return alarmSunscription;
    }

    public void setAlarmSunscription(String alarmSunscription) {
        this.alarmSunscription = alarmSunscription;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getDevVer() {
        return devVer;
    }

    public void setDevVer(String devVer) {
        this.devVer = devVer;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getBeginSunTime() {
        return beginSunTime;
    }

    public void setBeginSunTime(String beginSunTime) {
        this.beginSunTime = beginSunTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public int getHasAccounts() {
        return hasAccounts;
    }

    public void setHasAccounts(int hasAccounts) {
        this.hasAccounts = hasAccounts;
    }

    public int getStorageState() {
        return storageState;
    }

    public void setStorageState(int storageState) {
        this.storageState = storageState;
    }

    public String getDevCoverPath() {
        return devCoverPath;
    }

    public void setDevCoverPath(String devCoverPath) {
        this.devCoverPath = devCoverPath;
    }

    public String getDevCoverMd5() {
        return devCoverMd5;
    }

    public void setDevCoverMd5(String devCoverMd5) {
        this.devCoverMd5 = devCoverMd5;
    }

    public int getDevCoverMode() {
        return devCoverMode;
    }

    public void setDevCoverMode(int devCoverMode) {
        this.devCoverMode = devCoverMode;
    }

    public int getBelongModule() {
        return belongModule;
    }

    public void setBelongModule(int belongModule) {
        this.belongModule = belongModule;
    }

    public List<String> getChannelNames() {
        // May be null, since nothing in this class fills it.
        return channelNames;
    }

    public void setChannelNames(List<String> channelNames) {
        this.channelNames = channelNames;
    }

    public List<SharedAccountEntity> getShareAccounts() {
        // Like the channel names, this is null until set.
        return shareAccounts;
    }

    public void setShareAccounts(List<SharedAccountEntity> shareAccounts) {
        this.shareAccounts = shareAccounts;
    }

    /** Entities are the same device when their serial numbers (in the same form) are equal. */
    @Override
    public boolean equals(Object o) {
        // An entity with no serial number matches none. Two entities for one device match only
        // when both hold the serial in the same encrypted or decrypted form, and the id plays no
        // part.
        return o instanceof DeviceEntity && SN != null && SN.equals(((DeviceEntity) o).SN);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal entities hash alike and a null serial hashes to
        // 0.
        return SN == null ? 0 : SN.hashCode();
    }

    public boolean hasAbility(String name) {
        // Matching is by substring: with ability "AudioTalk,whiteLight", both
        // hasAbility("whiteLight") and hasAbility("Talk") are true, and a null ability gives
        // false.
        return ability != null && ability.contains(name);
    }

    /**
     * The device as the local screens use it: its id is this id plus 1000000, it logs in by serial
     * number (device type 0, the serial number as address), door stations (5, 6) become door
     * devices, and getCloudDevice() gives this entity back. The password stays as stored.
     */
    public Device toDevice() {
        // Types 5 and 6 get a DoorDevice with type 1; every other type gets a plain Device with
        // type 0.
        Device device = (deviceType == 5 || deviceType == 6) ? new DoorDevice() : new Device();
        device.setType((deviceType == 5 || deviceType == 6) ? 1 : 0);
        // Same offset that ChannelEntity.toChannel adds to channel ids.
        device.setId(id + 1000000);
        device.setIp(SN);
        device.setUid(SN);
        // Port and user name go over as held, so they are in encrypted form unless DeviceDao
        // decrypted them first.
        device.setPort(port);
        device.setUserName(userName);
        device.setPassWord(passWord);
        device.setDeviceName(deviceName);
        device.setChannelCount(channelCount);
        device.setPreviewType(previewType);
        device.setPlaybackType(playbackType);
        // The cloud type in deviceType shows only through the DoorDevice choice and setType above;
        // this field is 0 for every device.
        device.setDeviceType(0);
        device.setCloudDevice(this);
        return device;
    }
}
