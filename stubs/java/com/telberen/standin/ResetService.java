package com.telberen.standin;

/**
 * Stand-in: the maker's device password reset service (it mails the device owner a security code
 * for the code scanned from the device's reset page) is a sign-in service and is not rebuilt. This
 * one takes a request that carries a scanned code and the app's name, and names what is missing.
 */
public final class ResetService {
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
        return null;
    }
}
