package com.telberen.standin;

import com.company.NetSDK.DeviceDirectory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in: the maker's device password reset service (it mails the device owner a security code
 * for the code scanned from the device's reset page) is a sign-in service and is not rebuilt. This
 * one takes a request that carries a scanned code ("SN:<serial>,RC:<reset code>") and the app's
 * name, and takes it only for a device of the device SDK stand-in's data file; else it names what
 * is wrong.
 */
public final class ResetService {
    private static final Pattern SERIAL = Pattern.compile("SN:([A-Za-z0-9]+)");
    private static final Pattern CODE = Pattern.compile("RC:([A-Za-z0-9]+)");

    private ResetService() {
    }

    /** @return null when the request is taken, else why not */
    public static String request(String scannedCode, String appName) {
        if (scannedCode == null || scannedCode.trim().isEmpty()) {
            return "no reset code";
        }
        if (appName == null || appName.isEmpty()) {
            return "no app";
        }
        Matcher serial = SERIAL.matcher(scannedCode);
        if (!serial.find()) {
            return "no serial";
        }
        if (!CODE.matcher(scannedCode).find()) {
            return "no reset code";
        }
        if (DeviceDirectory.bySerial(serial.group(1)) == null) {
            return "unknown device";
        }
        return null;
    }
}
