/*
 * One shared instance, made when the class loads, holds every brand setting in plain fields with
 * getters and setters. ConfigParser overwrites only the settings the XML names, so any setting
 * missing from the file keeps the default written here.
 */
package com.cloud.nosaas.oem;

/**
 * The OEM (brand) settings of this build: filled from res/xml/oem_config.xml by ConfigParser at
 * start, some of them changed again at run time (CommonHelper2.initOemConfig).
 */
public class OEMMoudle {
    /**
     * Created with the class, so instance() never returns null.
     */
    private static final OEMMoudle sInstance = new OEMMoudle();

    /**
     * The string settings start as empty strings, not null.
     */
    private String apiKey = "";
    private String senderID = "";
    private String clientId = "";
    private String defaultChnName = "Channel";
    private String identifier = "";
    /**
     * These two flags are held as text, "false" or whatever the XML gives, and are not parsed, so
     * readers compare strings, for example "true".equals(getIsIdentifier()).
     */
    private String isIdentifier = "false";
    private String isOSVersion = "false";
    /**
     * By default, cloud account and cloud storage are on and the other three switches are off,
     * until the XML says otherwise.
     */
    private boolean needCloudAccount = true;
    private boolean needCloudStorage = true;
    private boolean needSynchronize = false;
    private boolean customVersion = false;
    private boolean enableDoorAlarm = false;

    public static OEMMoudle instance() {
        return sInstance;
    }

    public String getApiKey() { return apiKey; }
    /**
     * A setter changes the value for every reader at once, since all readers share the one
     * instance.
     */
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public String getSenderID() { return senderID; }
    public void setSenderID(String senderID) { this.senderID = senderID; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getDefaultChnName() { return defaultChnName; }
    public void setDefaultChnName(String defaultChnName) { this.defaultChnName = defaultChnName; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getIsIdentifier() { return isIdentifier; }
    public void setIsIdentifier(String isIdentifier) { this.isIdentifier = isIdentifier; }
    public String getIsOSVersion() { return isOSVersion; }
    public void setIsOSVersion(String isOSVersion) { this.isOSVersion = isOSVersion; }
    public boolean isNeedCloudAccount() { return needCloudAccount; }
    public void setNeedCloudAccount(boolean needCloudAccount) { this.needCloudAccount = needCloudAccount; }
    public boolean isNeedCloudStorage() { return needCloudStorage; }
    public void setNeedCloudStorage(boolean needCloudStorage) { this.needCloudStorage = needCloudStorage; }
    public boolean isNeedSynchronize() { return needSynchronize; }
    public void setNeedSynchronize(boolean needSynchronize) { this.needSynchronize = needSynchronize; }
    public boolean isCustomVersion() { return customVersion; }
    public void setCustomVersion(boolean customVersion) { this.customVersion = customVersion; }
    public boolean isEnableDoorAlarm() { return enableDoorAlarm; }
    public void setEnableDoorAlarm(boolean enableDoorAlarm) { this.enableDoorAlarm = enableDoorAlarm; }
}
