package com.lorreno.opensdk.api.client;

/** Stand-in: the cloud SDK's client environment; it keeps the SDK's version strings. */
public class ClientEnvironment {
    private static String[] sVersion = new String[3];

    public static void init() {
    }

    public static void setLCVersion(String apiVersion, String sdkVersion, String protocolVersion) {
        sVersion = new String[] {apiVersion, sdkVersion, protocolVersion};
    }

    public static String[] getLCVersion() {
        return sVersion;
    }
}
