/*
 * Keeps one shared, thread-safe map from string keys to boolean flags, reached only through a
 * lazily created instance.
 */
package com.mm.db;

import java.util.concurrent.ConcurrentHashMap;

public class FlagCache {

    ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<>();

    private static volatile FlagCache instance = null;

    public static FlagCache getInstance() {
        // The volatile field lets the unlocked null check skip the lock once the instance exists,
        // and the second check inside the lock stops two racing first callers from each creating
        // one.
        if (instance == null) {
            synchronized (FlagCache.class) {
                if (instance == null) {
                    instance = new FlagCache();
                }
            }
        }
        return instance;
    }

    private FlagCache() {

    }

    public boolean getFlag(String uuid) {
        // An empty map and an unknown key both give false, so callers cannot tell an unset flag
        // from one stored as false.
        if (cache.size() > 0 && cache.get(uuid) != null) {
            return cache.get(uuid);
        }
        return false;
    }

    public void putFlag(String uuid, boolean flag) {
        cache.put(uuid, flag);
    }

    public void clear() {
        cache.clear();
    }

}
