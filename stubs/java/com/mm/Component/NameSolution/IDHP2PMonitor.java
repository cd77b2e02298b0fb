package com.mm.Component.NameSolution;

/** Stand-in for the P2P name solution's monitor callback (native library not served anywhere). */
public interface IDHP2PMonitor {
    void onP2PFinish(String sn, String ip, int cmdport, String clientIp, int clientPort, int netType, int isp, long costTime, long transmittedData);

    void onGetPolicy(String deviceSn, int strategy);
}
