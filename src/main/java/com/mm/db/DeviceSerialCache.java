/*
 * One set per process, held only in memory and lost when the process ends; add and contains may be
 * called from any thread because the set is synchronized.
 */
package com.mm.db;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Serial numbers (or addresses) of devices being added that are not saved yet, kept in memory, so
 * that a login can check them before they are saved.
 */
public class DeviceSerialCache {
    private static DeviceSerialCache instance;
    /**
     * A serial added twice is kept once, and this class offers no way to remove one.
     */
    private final Set<String> serials = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized DeviceSerialCache getInstance() {
        if (instance == null) {
            instance = new DeviceSerialCache();
        }
        return instance;
    }

    public void add(String serial) {
        serials.add(serial);
    }

    public boolean contains(String serial) {
        return serials.contains(serial);
    }
}
