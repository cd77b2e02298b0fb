/*
 * Wraps a native reporting library behind a process-wide singleton: each public method forwards
 * its arguments to a static native counterpart and returns its result. getInstance creates the one
 * instance lazily, and init and unInit bracket the use of the report calls. The enums passed to
 * reportP2PTraversalInfo cross the native boundary as their ordinal numbers, so their constant
 * order is part of that interface.
 */
package com.cloud.saas.common.login;

public class ReportManager {
    public static final int STREAM_MODE_P2P = 0;

    public static final int STREAM_MODE_MTS = 1;

    public static final int STREAM_MODE_ERR = -1;

    public static enum PROTOCOL_TYPE {
        PROT_HTTP,
        PROT_HTTPS
    }

    /**
     * reportP2PTraversalInfo sends the ordinal, so STATUS_LAN is 0, STATUS_P2P 1 and STATUS_RELAY
     * 2; reordering these constants changes the numbers the native side receives.
     */
    public static enum TRAVERSAL_INFO {
        STATUS_LAN,
        STATUS_P2P,
        STATUS_RELAY
    }

    /**
     * Sent as an ordinal, DEVICE_LC as 0 and DEVICE_DH as 1, so the constant order matters here
     * too.
     */
    public static enum DEVICE_TYPE {
        DEVICE_LC,
        DEVICE_DH
    }

    private static ReportManager sInstance = null;

    private ReportManager() {
    }

    /**
     * Synchronized, so two threads making the first call together cannot build two instances;
     * later calls return the stored one.
     */
    public static synchronized ReportManager getInstance() {
        if (null == sInstance) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    public void init(String addresses, char seperator, int producerPort, int timeout)
    {
        // The long that jniInit returns is discarded, so callers cannot tell from init whether
        // setup succeeded.
        jniInit(addresses, seperator, producerPort, timeout);
    }

    public void unInit()
    {
        jniUnInit();
    }

    public boolean addDeviceInfo(String devicesSN)
    {
        return jniAddDeviceInfo(devicesSN);
    }

    public boolean deleteDeviceInfo(String deviceSN)
    {
        return jniDeleteDeviceInfo(deviceSN);
    }

    public boolean getStreamMode(String deviceSN, int channel, int streamStyle, Integer streamMode)
    {
        return jniGetStreamMode(deviceSN, channel, streamStyle, streamMode);
    }


    public boolean reportPullStream(String deviceSN, String streamURL, int channel, int streamStyle, Integer retCode)
    {
        return jniReportPullStream(deviceSN, streamURL, channel, streamStyle, retCode);
    }

    public boolean reportStopPullStream(String deviceSN, String streamURL, int channel, int streamStyle)
    {
        return  jniReportStopPullStream(deviceSN, streamURL, channel, streamStyle);
    }

    public boolean reportP2PTraversalInfo(String deviceSN, String detailInfo, char detailInfoSeperator, String supportInfo, char supportInfoSeperator, TRAVERSAL_INFO connectType, DEVICE_TYPE dgType)
    {
        // detailInfo and supportInfo each travel with their own separator character, and the two
        // enums are reduced to ints before the native call.
        return jniReportP2PTraversalInfo(deviceSN, detailInfo, detailInfoSeperator, supportInfo, supportInfoSeperator, connectType.ordinal(), dgType.ordinal());
    }

    private static native long jniInit(String addresses, char seperator, int producerPort, int timeout);

    private static native void jniUnInit();

    private static native boolean jniAddDeviceInfo(String deviceSN);

    private static native boolean jniDeleteDeviceInfo(String deviceSN);

    private static native boolean jniGetStreamMode(String deviceSN, int channel, int streamStyle, Integer streamMode);

    private static native boolean jniReportP2PTraversalInfo(String deviceSN, String detailInfo, char detailInfoSeperator, String supportInfo, char supportInfoSeperator, int connectType, int dgType);

    private static native boolean jniReportPullStream(String deviceSN, String streamURL, int channel, int streamStyle, Integer retCode);

    private static native boolean jniReportStopPullStream(String deviceSN, String streamURL, int channel, int streamStyle);
}
