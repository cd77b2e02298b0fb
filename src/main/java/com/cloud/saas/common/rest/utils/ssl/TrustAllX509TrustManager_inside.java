/*
 * Checks a server certificate chain against one of two embedded PEM root certificates, which the
 * static initializer parses once. checkServerTrusted first runs the full check against rootCert,
 * and if anything in that pass throws, it repeats the same check against rootCertE. Each pass
 * checks the dates of every certificate and verifies each signature with the key of the
 * certificate whose subject matches its issuer. It then requires chainsToRoot to find an issuer
 * path from chain[0] to the root. Issuer and subject are matched by comparing the hash codes of
 * their DN principals. The trust manager is handed out as a shared one-element array, the form
 * SSLContext.init takes.
 */
package com.cloud.saas.common.rest.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllX509TrustManager_inside implements X509TrustManager {

    // 数字证书1
    private static X509Certificate rootCert = null;
    /**
     * Both roots are filled once by the static initializer. If parsing throws, any root not yet
     * parsed stays null, and a pass that uses it throws NullPointerException. That aborts the
     * first pass, or fails the second.
     */
    private static X509Certificate rootCertE = null;

    /**
     * PEM text for rootCert. generateCertificate reads a single certificate from the stream, so
     * trailing blank lines after the END marker do no harm.
     */
    private static String certBytes = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkGA1UEBhMCQkUx\n" +
            "GTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jvb3QgQ0ExGzAZBgNVBAMTEkds\n" +
            "b2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAwMDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNV\n" +
            "BAYTAkJFMRkwFwYDVQQKExBHbG9iYWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYD\n" +
            "VQQDExJHbG9iYWxTaWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDa\n" +
            "DuaZjc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavpxy0Sy6sc\n" +
            "THAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp1Wrjsok6Vjk4bwY8iGlb\n" +
            "Kk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdGsnUOhugZitVtbNV4FpWi6cgKOOvyJBNP\n" +
            "c1STE4U6G7weNLWLBYy5d4ux2x8gkasJU26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrX\n" +
            "gzT/LCrBbBlDSgeF59N89iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV\n" +
            "HRMBAf8EBTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0BAQUF\n" +
            "AAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOzyj1hTdNGCbM+w6Dj\n" +
            "Y1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE38NflNUVyRRBnMRddWQVDf9VMOyG\n" +
            "j/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymPAbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhH\n" +
            "hm4qxFYxldBniYUr+WymXUadDKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveC\n" +
            "X4XSQRjbgbMEHMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n" +
            "-----END CERTIFICATE-----\n\n";

    // 数字证书2
    private static String certBytesE = "-----BEGIN CERTIFICATE-----\n" +
            "MIIEADCCAuigAwIBAgIBADANBgkqhkiG9w0BAQUFADBjMQswCQYDVQQGEwJVUzEh\n" +
            "MB8GA1UEChMYVGhlIEdvIERhZGR5IEdyb3VwLCBJbmMuMTEwLwYDVQQLEyhHbyBE\n" +
            "YWRkeSBDbGFzcyAyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTA0MDYyOTE3\n" +
            "MDYyMFoXDTM0MDYyOTE3MDYyMFowYzELMAkGA1UEBhMCVVMxITAfBgNVBAoTGFRo\n" +
            "ZSBHbyBEYWRkeSBHcm91cCwgSW5jLjExMC8GA1UECxMoR28gRGFkZHkgQ2xhc3Mg\n" +
            "MiBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTCCASAwDQYJKoZIhvcNAQEBBQADggEN\n" +
            "ADCCAQgCggEBAN6d1+pXGEmhW+vXX0iG6r7d/+TvZxz0ZWizV3GgXne77ZtJ6XCA\n" +
            "PVYYYwhv2vLM0D9/AlQiVBDYsoHUwHU9S3/Hd8M+eKsaA7Ugay9qK7HFiH7Eux6w\n" +
            "wdhFJ2+qN1j3hybX2C32qRe3H3I2TqYXP2WYktsqbl2i/ojgC95/5Y0V4evLOtXi\n" +
            "EqITLdiOr18SPaAIBQi2XKVlOARFmR6jYGB0xUGlcmIbYsUfb18aQr4CUWWoriMY\n" +
            "avx4A6lNf4DD+qta/KFApMoZFv6yyO9ecw3ud72a9nmYvLEHZ6IVDd2gWMZEewo+\n" +
            "YihfukEHU1jPEX44dMX4/7VpkI+EdOqXG68CAQOjgcAwgb0wHQYDVR0OBBYEFNLE\n" +
            "sNKR1EwRcbNhyz2h/t2oatTjMIGNBgNVHSMEgYUwgYKAFNLEsNKR1EwRcbNhyz2h\n" +
            "/t2oatTjoWekZTBjMQswCQYDVQQGEwJVUzEhMB8GA1UEChMYVGhlIEdvIERhZGR5\n" +
            "IEdyb3VwLCBJbmMuMTEwLwYDVQQLEyhHbyBEYWRkeSBDbGFzcyAyIENlcnRpZmlj\n" +
            "YXRpb24gQXV0aG9yaXR5ggEAMAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEFBQAD\n" +
            "ggEBADJL87LKPpH8EsahB4yOd6AzBhRckB4Y9wimPQoZ+YeAEW5p5JYXMP80kWNy\n" +
            "OO7MHAGjHZQopDH2esRU1/blMVgDoszOYtuURXO1v0XJJLXVggKtI3lpjbi2Tc7P\n" +
            "TMozI+gciKqdi0FuFskg5YmezTvacPd+mSYgFFQlq25zheabIZ0KbIIOqPjCDPoQ\n" +
            "HmyW74cNxA9hi63ugyuV+I6ShHI56yDqg+2DzZduCLzrTia2cyvk0/ZM/iZx4mER\n" +
            "dEr/VxqHD3VILs9RaRegAhJhldXRQLIQTO7ErBBDpqWeCtWVYpoNz4iCxTIM5Cuf\n" +
            "ReYNnyicsbkqWletNw+vHX/bvZ8=\n" +
            "-----END CERTIFICATE-----\n";

    static {
        // Declared outside the try so that the finally block can close whichever streams were
        // opened.
        InputStream bais = null;
        InputStream bais1 = null;
        try {
            bais = new ByteArrayInputStream(certBytes.getBytes("UTF-8"));
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            rootCert = (X509Certificate) certificateFactory.generateCertificate(bais);

            bais1 = new ByteArrayInputStream(certBytesE.getBytes("UTF-8"));
            certificateFactory = CertificateFactory.getInstance("X.509");
            rootCertE = (X509Certificate) certificateFactory.generateCertificate(bais1);
        } catch (Exception e) {
            // The error is logged rather than rethrown, so the class still loads, with rootCert or
            // rootCertE possibly null.
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (bais1 != null) {
                    bais1.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        //这里偷着懒没有判断证书吊销列表
        if (chain == null || chain.length == 0) {
            // Rejecting an empty chain here also protects chainsToRoot, which reads chain[0]
            // without checking.
            throw new CertificateException("Certificate chain is invalid");
        }

        if (authType == null || authType.length() == 0) {
            throw new CertificateException("Authentication type is invalid");
        }

        try {
            X509Certificate cert;
            // Walks from the last entry, nearest the root, down to the leaf at index 0. Every
            // entry must be in date and have an issuer whose key verifies it.
            for (int i = chain.length - 1; i >= 0; i--) {
                cert = chain[i];

                // 验证证书是否过期或无效
                cert.checkValidity();

                boolean verified = false;
                // 判断根证书Root CA的签名是否匹配
                if (cert.getIssuerDN().hashCode() == rootCert.getSubjectDN().hashCode()) {
                    // 用当前上一级的证书的公钥，校验证书链上这一级证书的签名
                    cert.verify(rootCert.getPublicKey());
                    // verify throws on a signature mismatch, so reaching this line means the
                    // root's key verified this certificate.
                    verified = true;
                } else {
                    // Searches the other entries (j != i skips the certificate itself) for one
                    // whose subject matches this issuer, and the first match is used. For [leaf,
                    // intermediate]: at i=1 the intermediate is verified by the root, then at i=0
                    // the leaf is verified with chain[1]'s key.
                    for (int j = 0; j < chain.length; j++) {
                        if (j != i) {
                            if (cert.getIssuerDN().hashCode() == chain[j].getSubjectDN().hashCode()) {
                                // 用当前上一级的证书的公钥，校验证书链上这一级证书的签名
                                cert.verify(chain[j].getPublicKey());
                                verified = true;
                                break;
                            }
                        }
                    }
                }
                if (!verified) {
                    // No issuer was found in the chain or the root. The exception has no message,
                    // because it only serves to move control to the second pass.
                    throw new CertificateException();
                }
            }
            // The signature loop only proves that each entry has some issuer. This step also
            // requires the leaf's issuer path to end at the root.
            if (!chainsToRoot(chain, rootCert)) {
                throw new CertificateException();
            }
        } catch (Exception e) {
            try {
                X509Certificate cert;
                for (int i = chain.length - 1; i >= 0; i--) {
                    cert = chain[i];

                    // 验证证书是否过期或无效
                    cert.checkValidity();

                    boolean verified = false;
                    // 判断根证书Root CA的签名是否匹配
                    if (cert.getIssuerDN().hashCode() == rootCertE.getSubjectDN().hashCode()) {
                        // 用当前上一级的证书的公钥，校验证书链上这一级证书的签名
                        cert.verify(rootCertE.getPublicKey());
                        verified = true;
                    } else {
                        for (int j = 0; j < chain.length; j++) {
                            if (j != i) {
                                if (cert.getIssuerDN().hashCode() == chain[j].getSubjectDN().hashCode()) {
                                    // 用当前上一级的证书的公钥，校验证书链上这一级证书的签名
                                    cert.verify(chain[j].getPublicKey());
                                    verified = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!verified) {
                        throw new CertificateException();
                    }
                }
                if (!chainsToRoot(chain, rootCertE)) {
                    throw new CertificateException();
                }
            } catch (Exception e1) {
                // Only the second pass's failure is reported, wrapped as the cause.
                throw new CertificateException(e1);
            }
        }
    }

    // 从叶子证书沿签发者向上查找，确认最终由根证书签发
    private static boolean chainsToRoot(X509Certificate[] chain, X509Certificate root) {
        // Starts at the leaf. The caller has already ensured that the chain is non-empty.
        X509Certificate cert = chain[0];
        // Caps the walk at chain.length + 1 steps, so certificates that name each other as issuers
        // cannot loop forever. With two such entries the walk stops after three steps and returns
        // false.
        for (int n = 0; n <= chain.length; n++) {
            if (cert.getIssuerDN().hashCode() == root.getSubjectDN().hashCode()) {
                return true;
            }
            X509Certificate next = null;
            for (X509Certificate c : chain) {
                // The reference comparison skips the current certificate, so a self-issued entry
                // cannot count as its own parent.
                if (c != cert && cert.getIssuerDN().hashCode() == c.getSubjectDN().hashCode()) {
                    next = c;
                    break;
                }
            }
            // The issuer is neither the root nor any chain member, so the path dead-ends.
            if (next == null) {
                return false;
            }
            cert = next;
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs it only once.
     */
    private static class SingletonHolder {
        private static TrustManager[] trustManager = {new TrustAllX509TrustManager_inside()};
    }

    public static TrustManager[] getInstance() {
        // Every call returns the same array instance.
        return SingletonHolder.trustManager;
    }
}
