/*
 * Plain holder of one destination port; dstPort is 0 until it is set.
 */
package com.cloud.buss.commonmodule;

/** One more port of a device to be reached through the P2P connection (e.g. its RTSP port). */
public class ExtP2PInfo {
    private int dstPort;

    public int getDstPort() { return dstPort; }
    public void setDstPort(int dstPort) { this.dstPort = dstPort; }
}
