/*
 * Mutable login description handed to LoginSAASModule. The constructor fixes the key, user and
 * password, while the type, port, IP, login type, relay flag and extra ports can change later.
 */
package com.cloud.buss.commonmodule;

import java.util.ArrayList;
import java.util.List;

/**
 * How one device is logged in to through LoginSAASModule: its key (serial number), connection
 * type and port, account, address, login type, relay flag and extra P2P ports.
 */
public class DeviceLoginParams {
    /**
     * Public, with no accessor; getDeviceLoginParams writes it directly for cloud devices.
     */
    public String token;
    private String deviceKey;
    /**
     * Chooses the path in getLoginHandle: the IP type uses ip and port as given, and any other
     * type resolves the key through the P2P connection.
     */
    private int type;
    private int port;
    private String user;
    private String password;
    private String ip;
    private int loginType;
    private boolean tcpRelay;
    /**
     * Starts as an empty list, but setExtP2PInfo can replace it with any list, including null.
     */
    private List<ExtP2PInfo> extP2PInfo = new ArrayList<ExtP2PInfo>();

    public DeviceLoginParams(String deviceKey, int type, int port, String user, String password) {
        this.deviceKey = deviceKey;
        this.type = type;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getDeviceKey() { return deviceKey; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getUser() { return user; }
    public String getPassword() { return password; }
    public String getIP() { return ip; }
    public void setIP(String ip) { this.ip = ip; }
    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public boolean isTcpRelay() { return tcpRelay; }
    public void setTcpRelay(boolean tcpRelay) { this.tcpRelay = tcpRelay; }
    public List<ExtP2PInfo> getExtP2PInfo() { return extP2PInfo; }
    public void setExtP2PInfo(List<ExtP2PInfo> extP2PInfo) { this.extP2PInfo = extP2PInfo; }
}
