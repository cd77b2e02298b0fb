package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): one disk, its type and its space in MB. */
public class NET_DEV_DISKSTATE implements java.io.Serializable {
    /** 0 read-write, 1 read-only, 2 redundant. */
    public int dwType;
    public int dwVolume;
    public int dwFreeSpace;
}
