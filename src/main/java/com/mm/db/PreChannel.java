/*
 * Adds getChannelList, which returns the same list as getChannels, so callers can use either name.
 */
package com.mm.db;

import java.util.List;

/**
 * The remembered preview layout, the one row of the prechannels table: the name its callers use
 * for PreChannelConfig, which PreChannelDao reads and writes.
 */
public class PreChannel extends PreChannelConfig {

    public List<Integer> getChannelList() {
        return getChannels();
    }
}
