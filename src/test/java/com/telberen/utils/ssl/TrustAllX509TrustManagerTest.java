/*
 * Checks that TrustAllX509TrustManager, once a CA file is set through TelberenClientEnvironment,
 * matches the presented chain against the host given to setHost. One manager instance is used for
 * both checks and only the static host changes, so the host is read when each check runs. tearDown
 * clears the CA path again so later tests do not see this file.
 */
package com.telberen.utils.ssl;

import com.telberen.client.TelberenClientEnvironment;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.fail;

/** With a CA file set, the server's certificate is accepted only for the host its common name names. */
public class TrustAllX509TrustManagerTest {

    /** Self-signed, CN=example.com, valid 2000 to 2199. */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBRTCB66ADAgECAggg7m7W5l8lgDAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtl\n"
            + "eGFtcGxlLmNvbTAgFw0wMDAxMDEwMDAwMDBaGA8yMTk5MTExMzAwMDAwMFowFjEU\n"
            + "MBIGA1UEAxMLZXhhbXBsZS5jb20wWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASO\n"
            + "p6u4kbZaFHVzXDHRZc0aN046fXfk2ob0RUwb72cD4XIpVRYjnmguM/JsD/J41tHl\n"
            + "mT6p+tOiD7tof54LASdXoyEwHzAdBgNVHQ4EFgQUfQ6jJCznCZk4oGuJc/10McoD\n"
            + "ZxswCgYIKoZIzj0EAwIDSQAwRgIhAJliMm3gC65M0nsXYgle7Cimx66SfvmQhwaX\n"
            + "vD55oKlrAiEAoB5r6NQWTPsna64rr8yUE/UHWkNaRtsbs0nDLdi+C18=\n"
            + "-----END CERTIFICATE-----\n";

    @After
    public void tearDown() {
        TelberenClientEnvironment.setCaInfo(1, "");
    }

    @Test
    public void certificateCoversItsOwnHostButNotTheHostsBelowIt() throws Exception {
        // setCaInfo takes a file path, so the certificate is written to a temporary PEM file.
        File ca = File.createTempFile("root", ".pem");
        ca.deleteOnExit();
        FileOutputStream out = new FileOutputStream(ca);
        out.write(CERT.getBytes("UTF-8"));
        out.close();
        TelberenClientEnvironment.setCaInfo(1, ca.getAbsolutePath());
        // The chain is the same certificate parsed on its own, so it matches the CA file exactly.
        X509Certificate[] chain = {(X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT.getBytes("UTF-8")))};
        // getInstance returns an array of managers, and its first entry is cast to this type.
        TrustAllX509TrustManager manager = (TrustAllX509TrustManager) TrustAllX509TrustManager.getInstance()[0];

        TrustAllX509TrustManager.setHost("https://example.com:443");
        // The host is the one the certificate names, so no exception may be thrown.
        manager.checkServerTrusted(chain, "ECDHE_ECDSA");

        TrustAllX509TrustManager.setHost("https://other.example.com:443");
        try {
            // A host below that name is not covered, so throwing CertificateException is the
            // passing outcome, and returning normally reaches fail.
            manager.checkServerTrusted(chain, "ECDHE_ECDSA");
            fail("a certificate for example.com was accepted for other.example.com");
        } catch (CertificateException expected) {
        }
    }
}
