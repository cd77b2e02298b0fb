package com.mm.android.lc.smartConfig;

/**
 * Stand-in: the maker's Smart Config library sends Wi-Fi credentials to a camera from native
 * code, and no device listens here. This keeps only whether a send is running and its payload.
 */
public class LinkIPC {
    private byte[] payload;

    public synchronized int native_multi_start(byte[] data) {
        payload = data == null ? null : data.clone();
        return payload == null ? -1 : 0;
    }

    public synchronized int native_multi_stop() {
        payload = null;
        return 0;
    }
}
