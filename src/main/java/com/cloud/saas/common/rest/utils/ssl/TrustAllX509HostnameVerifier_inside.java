/*
 * Decides whether the name in a TLS peer's leaf certificate fits the requested host. It takes the
 * first relative distinguished name of the subject and compares its common name with the host,
 * ignoring case and allowing one leading wildcard label. One shared instance is created lazily and
 * handed out through getInstance. Any exception is logged and yields false.
 */
package com.cloud.saas.common.rest.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAllX509HostnameVerifier_inside implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            String dn = certificate.getSubjectDN().getName();
            // the first RDN of the server certificate, e.g. "CN=*.example.com"
            String rdn = dn.split(",")[0].trim();
            // Only a first RDN that starts with "CN=", in any case, is compared; any other RDN
            // falls through to false.
            if (rdn.regionMatches(true, 0, "CN=", 0, 3)) {
                String cn = rdn.substring(3).trim().toLowerCase(Locale.ROOT);
                String host = hostname.toLowerCase(Locale.ROOT);
                if (cn.startsWith("*.")) {
                    String suffix = cn.substring(1);
                    // For cn "*.example.com" the suffix is ".example.com" (12 chars).
                    // "api.example.com" (15) passes because its first dot is at index 3 = 15 - 12.
                    // "a.b.example.com" fails because its first dot is at 1, and "example.com"
                    // fails as too short.
                    return host.length() > suffix.length() && host.endsWith(suffix)
                            && host.indexOf('.') == host.length() - suffix.length();
                }
                return host.equals(cn);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    private static class SingletonHolder {
        private static TrustAllX509HostnameVerifier_inside hostnameVerifier =
                new TrustAllX509HostnameVerifier_inside();
    }

    public static TrustAllX509HostnameVerifier_inside getInstance() {
        return SingletonHolder.hostnameVerifier;
    }
}
