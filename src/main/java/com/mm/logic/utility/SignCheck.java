/*
 * getCertificateSHA1 hashes the first signing certificate that PackageManager reports, and check
 * compares that text with RELEASE_CERT_SHA1. Every lookup failure gives null, which check treats
 * as no match, so callers get false and never an exception.
 */
package com.mm.logic.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the certificate the product is released with. That
 * certificate is not held by this project, so a build made here is refused.
 */
public class SignCheck {
    /** SHA-1 fingerprint of the release certificate: not held by this project. */
    private static final String RELEASE_CERT_SHA1 = "";

    private final Context context;

    public SignCheck(Context context) {
        this.context = context;
    }

    /** The SHA-1 fingerprint of the first signing certificate, as AA:BB:..., or null. */
    public String getCertificateSHA1() {
        try {
            // GET_SIGNATURES returns the signing certificates; only signatures[0] is hashed, so an
            // app with several signers is judged by the first alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // SHA-1 gives 20 bytes, written as two hex digits each with 19 colons between them, 59
            // characters in all.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing package, a missing SHA-1 provider or any other error all read as no
            // fingerprint.
            return null;
        }
    }

    public boolean check() {
        String sha1 = getCertificateSHA1();
        // check passes only when a fingerprint was read, the constant is not empty and the two are
        // equal ignoring case, so lower-case hex also matches.
        return sha1 != null && !RELEASE_CERT_SHA1.isEmpty() && RELEASE_CERT_SHA1.equalsIgnoreCase(sha1);
    }
}
