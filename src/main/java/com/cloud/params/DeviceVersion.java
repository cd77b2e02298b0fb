/*
 * Holds one device's version and upgrade details as a serializable bean, with its fields set and
 * read through getters and setters. The two build-time setters take text in BUILD_FORMAT and store
 * a parsed Date, so those getters return a Date rather than the text that was passed in.
 * setSWVersion and setSEVersion both write the same software-version field.
 */
package com.cloud.params;

import com.mm.logic.utility.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class DeviceVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Pattern that setSoftBuild and setUpgradeBuild hand to TimeUtils.parseDate, so incoming
     * build-time text must use 24-hour time with seconds and dash-separated year-month-day.
     */
    public static final String BUILD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String mDeviceSN;

    private String mStatues;

    private String mSWVersion;

    private Date mSoftBuild;

    private String mUpgradeVersion;

    private Date mUpgradeBuild;

    private String mUpgradeDescription;

    private String mUpgradeUrl;

    public String getUpgradeUrl() {
        return mUpgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.mUpgradeUrl = upgradeUrl;
    }

    public String getDeviceSN() {
        return mDeviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.mDeviceSN = deviceSN;
    }

    public String getStatues() {
        return mStatues;
    }

    public void setStatues(String statues) {
        this.mStatues = statues;
    }

    public String getSWVersion() {
        return mSWVersion;
    }

    public void setSWVersion(String swVersion) {
        this.mSWVersion = swVersion;
    }

    public Date getSoftBuild() {
        return mSoftBuild;
    }

    public void setSoftBuild(String softBuild) {
        // Stores the parsed Date, not the raw text, so a later getSoftBuild cannot return the
        // original string.
        this.mSoftBuild = TimeUtils.parseDate(softBuild, BUILD_FORMAT);
    }

    public String getUpgradeVersion() {
        return mUpgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.mUpgradeVersion = upgradeVersion;
    }

    public Date getUpgradeBuild() {
        return mUpgradeBuild;
    }

    public void setUpgradeBuild(String upgradeBuild) {
        // Parsed with the same BUILD_FORMAT as the soft build time, so both build times must
        // arrive in one shared text layout.
        this.mUpgradeBuild = TimeUtils.parseDate(upgradeBuild, BUILD_FORMAT);
    }

    public String getUpgradeDescription() {
        return mUpgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.mUpgradeDescription = upgradeDescription;
    }

    /**
     * Writes mSWVersion, the same field as setSWVersion, so whichever of the two setters runs last
     * decides what getSWVersion returns.
     */
    public void setSEVersion(String SEVersion) {
        this.mSWVersion = SEVersion;
    }

    @Override
    public String toString() {
        return "DeviceVersion{" +
                "mDeviceSN='" + mDeviceSN + '\'' +
                ", mStatues='" + mStatues + '\'' +
                ", mSWVersion='" + mSWVersion + '\'' +
                ", mSoftBuild=" + mSoftBuild +
                ", mUpgradeVersion='" + mUpgradeVersion + '\'' +
                ", mUpgradeBuild=" + mUpgradeBuild +
                ", mUpgradeDescription='" + mUpgradeDescription + '\'' +
                ", mUpgradeUrl='" + mUpgradeUrl + '\'' +
                '}';
    }

}
