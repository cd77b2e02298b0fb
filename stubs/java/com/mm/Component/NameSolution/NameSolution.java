package com.mm.Component.NameSolution;

import com.company.NetSDK.DeviceDirectory;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.mm.Component.Login.LoginHandle;

/**
 * Stand-in for the P2P name solution (its native library and the P2P, relay and account servers
 * are not served anywhere). A serial number is found among the devices of the device SDK
 * stand-in's data file ({@link DeviceDirectory}); the login itself goes through that SDK
 * stand-in. No P2P, relay or account server is called: the account device list is empty and no
 * device needs a relay.
 */
public class NameSolution {
    private static final NameSolution INSTANCE = new NameSolution();

    public static NameSolution instance() {
        return INSTANCE;
    }

    public boolean AddP2PInfo(String szHost, String szKey, String szDomain, int nPort) {
        return true;
    }

    public void setEasy4ipCloud(String szDomain) {
    }

    public void setAppService(String szHost, int nPort) {
    }

    public void setUseSSL(boolean bUse) {
    }

    public void setTcpRelayInfo(String hostName, String country) {
    }

    public void resetAllPolicy() {
    }

    /** The device list of a cloud account: no account server here, so the list is empty. */
    public String GetDeviceList(String szHost, String szUser, String szKey) {
        return "";
    }

    /** No device here needs a relay: policy 0 for each address. */
    public String getTcpRelayInfo(String[] ips) {
        StringBuilder policy = new StringBuilder("{\"policy\":[");
        for (int i = 0; i < ips.length; i++) {
            policy.append(i == 0 ? "0" : ",0");
        }
        return policy.append("]}").toString();
    }

    /** Where the device of a serial number is reached; null for an unknown serial or a non-P2P query. */
    public DevicePortInfo getDeviceInfo(QueryPortInfo query, Object reserved) {
        DeviceDirectory.Device device = query.LoginDeviceType == 0 && query.deviceSequence != null
                ? DeviceDirectory.bySerial(query.deviceSequence) : null;
        if (device == null) {
            return null;
        }
        DevicePortInfo info = new DevicePortInfo();
        info.ip = device.address;
        info.port = device.port;
        return info;
    }

    /**
     * Logs in to a device by serial number (LoginDeviceType 0, found through P2P) or by address
     * (the other types, address in domain); szServer gets the P2P server that answered.
     */
    public LoginHandle GetDeviceHandle(DeviceLoginInfo login, char[] szServer) {
        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        String address = login.domain;
        int port = login.port;
        if (login.LoginDeviceType == 0) {
            DeviceDirectory.Device device = login.deviceSequence == null ? null : DeviceDirectory.bySerial(login.deviceSequence);
            address = device == null ? "" : device.address;
            port = device == null ? 0 : device.port;
            if (device != null && login.p2pServer != null && login.p2pServer.length > 0 && szServer != null) {
                login.p2pServer[0].getChars(0, Math.min(login.p2pServer[0].length(), szServer.length), szServer, 0);
            }
        }
        put(address, in.szIP);
        put(login.user, in.szUserName);
        put(login.passWord, in.szPassword);
        in.nPort = port;
        NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();
        LoginHandle handle = new LoginHandle();
        handle.handle = INetSDK.LoginWithHighLevelSecurity(in, out);
        handle.errorCode = out.nError;
        handle.deviceId = login.deviceID;
        handle.channelNumber = out.nChanNum;
        handle.serialNumber = out.szSerialNumber;
        return handle;
    }

    private static void put(String text, char[] to) {
        if (text != null) {
            text.getChars(0, Math.min(text.length(), to.length - 1), to, 0);
        }
    }
}
