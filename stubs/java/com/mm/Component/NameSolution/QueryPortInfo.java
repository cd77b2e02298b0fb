package com.mm.Component.NameSolution;

/**
 * Stand-in for the P2P name solution's port query: LoginDeviceType 0 is a serial number
 * (deviceSequence) found through P2P, 1 a DDNS domain, 2 and 3 an address (domain).
 */
public class QueryPortInfo {
    public String deviceID;
    public int port;
    public int LoginDeviceType;
    public String deviceSequence;
    public String domain;
    public String[] p2pServer;
    public int iP2PMode;
    public int isNetSDKOpt;
    public int iLocalPort;
}
