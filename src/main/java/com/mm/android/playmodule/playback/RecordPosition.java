/*
 * Holds one immutable point in a playback window's recordings. The values are set once in the
 * constructor and only read afterwards through the getters. Nothing checks them, so a null record
 * or a negative offset passes through unchanged.
 */
package com.mm.android.playmodule.playback;

import com.company.NetSDK.NET_RECORDFILE_INFO;

/** A moment of a window's recordings: the recording file, the offset into it in seconds and its index. */
public class RecordPosition {
    private final NET_RECORDFILE_INFO record;
    private final long offset;
    private final int index;

    public RecordPosition(NET_RECORDFILE_INFO record, long offset, int index) {
        this.record = record;
        this.offset = offset;
        this.index = index;
    }

    public NET_RECORDFILE_INFO getRecord() {
        return record;
    }

    public long getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }
}
