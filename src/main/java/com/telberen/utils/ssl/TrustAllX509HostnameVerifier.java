/*
 * Accepts a TLS connection only when the requested hostname exactly equals a name cut from the
 * subject of the first peer certificate. Any failure to read or parse that certificate is logged
 * and leads to rejection. One shared instance is handed out through a holder class.
 */
package com.telberen.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAllX509HostnameVerifier implements HostnameVerifier {

    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static TrustAllX509HostnameVerifier hostnameVerifier =
                new TrustAllX509HostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            X509Certificate[] peerCertificates = (X509Certificate[]) session
                    .getPeerCertificates();
            X509Certificate certificate = peerCertificates[0];
            // Takes the first comma-separated part of the subject name and drops its first three
            // characters, so "CN=api.example, O=Org" compares as "api.example".
            String commonName = certificate.getSubjectDN().getName()
                    .split(",")[0];
            if (matchesHost(hostname, commonName.substring(3))) {
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Null or empty input rejects; otherwise the comparison is exact and case-sensitive.
     */
    private static boolean matchesHost(String hostname, String commonName) {
        if (hostname == null || commonName == null || commonName.length() == 0) {
            return false;
        }
        return hostname.equals(commonName);
    }

    public static TrustAllX509HostnameVerifier getInstance() {
        return SingletonHolder.hostnameVerifier;
    }
}
