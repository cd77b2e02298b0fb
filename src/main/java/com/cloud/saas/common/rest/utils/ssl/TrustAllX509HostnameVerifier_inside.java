package com.cloud.saas.common.rest.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAllX509HostnameVerifier_inside implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            for (X509Certificate certificate : (X509Certificate[]) session.getPeerCertificates()) {
                String dn = certificate.getSubjectDN().getName();
                // drops the first four characters of the first RDN, e.g. "CN=*"
                String cn = dn.split(",")[0].substring(4);
                if (hostname.endsWith(cn)) {
                    return true;
                }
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
