package com.mm.Component.NameSolution;

/** Stand-in for the P2P name solution's answer: where a device is reached. */
public class DevicePortInfo {
    public String ip;
    public int port;
}
