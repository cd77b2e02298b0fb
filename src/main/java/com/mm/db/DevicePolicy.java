/*
 * A plain serializable pair of serial number and strategy that DevicePolicyDao fills from a row;
 * nothing here checks either value.
 */
package com.mm.db;

import java.io.Serializable;

/**
 * The connection strategy kept for a device serial number, one row of the devicestrategy table\n(DevicePolicyDao); MyApplication hands each to the name solution at start.
 */
public class DevicePolicy implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sn;
    /**
     * Starts at 2, the same default that ExtraTableManager gives the table's strategy column.
     */
    private int strategy = 2;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }
}
