package com.company.NetSDK;

/** Stand-in for a struct of the device SDK (not served anywhere): only the fields the app uses. */
public class MEDIAFILE_FACE_DETECTION_INFO {
    public int ch;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int size;
    public int nPicIndex;
    public byte[] szFilePath = new byte[128];
    public byte bDriveNo;
    public int nCluster;
}
