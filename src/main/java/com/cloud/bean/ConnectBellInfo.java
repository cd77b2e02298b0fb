/*
 * Plain holder of a linked bell's serial number and name; both fields stay null until they are
 * set.
 */
package com.cloud.bean;

/** A door bell linked to a device: its serial number and name. */
public class ConnectBellInfo {
    private String bellSN;
    private String bellName;

    public String getBellSN() { return bellSN; }
    public void setBellSN(String bellSN) { this.bellSN = bellSN; }
    public String getBellName() { return bellName; }
    public void setBellName(String bellName) { this.bellName = bellName; }
}
