/*
 * Validates a TLS server's certificate chain, either through the platform's default trust store or
 * against a single pinned root certificate. That root comes from a configured CA file or from a
 * list of built-in encoded certificates. A static initializer loads a first root when the class
 * loads, and each checkServerTrusted call reloads it. When no CA file is used, checkServerTrusted
 * tries the built-in roots in order until one accepts the chain. If the chain links to the root
 * only through an issuer match, findLoweastCert walks down to the leaf and its common name is
 * compared with the host set through setHost, shared static state that must be set first.
 */
package com.telberen.utils.ssl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.client.TelberenClientEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllX509TrustManager implements X509TrustManager {
    private static String m_strHost;
    /**
     * Built-in root certificates; the list index is the mode passed to setCertificate, and
     * checkServerTrusted tries them from index 0 upward.
     */
    private static ArrayList<String> CertArray = new ArrayList<String>();
    /**
     * Current pinned root, shared by all callers and replaced by the static block, by
     * setCertificate and by checkServerTrusted.
     */
    private static X509Certificate rootCert;

    static {
        CertArray.add(""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + "" + "");
        CertArray.add(""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + "" + ""
                + "");
        CertArray.add(""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + ""
                + "" + ""
                + "");

        // The CA file is used only when the switch is positive and the path is non-empty;
        // otherwise built-in entry 0 is used.
        InputStream inStream = null;
        try {
            if (TelberenClientEnvironment.getCaSwitch() > 0 && (TelberenClientEnvironment.getCaPath().length() > 0)) {
                inStream = new FileInputStream(TelberenClientEnvironment.getCaPath());
            } else {
                inStream = new ByteArrayInputStream(CertArray.get(0).getBytes());
            }

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            rootCert = (X509Certificate) cf.generateCertificate(inStream);
        } catch (Exception e) {
            // Errors are printed instead of thrown so class loading goes on, which leaves rootCert
            // null until a later call sets it.
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so exactly one array with one
     * manager is created.
     */
    private static class SingletonHolder {
        private static TrustManager[] trustManager = new TrustManager[]
        {
        new TrustAllX509TrustManager()
        };
    }

    public static TrustManager[] getInstance() {
        return SingletonHolder.trustManager;
    }

    public static void setHost(String strHost) {
        m_strHost = strHost;
    }

    /**
     * Out-of-range modes and parse failures keep the previous root; for example, mode 3 with three
     * entries changes nothing.
     */
    private static void setCertificate(int mode) {
        if (CertArray != null && CertArray.size() > 0) {
            if (mode < CertArray.size()) {
                try {
                    InputStream inStream = new ByteArrayInputStream(CertArray.get(mode).getBytes());
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    rootCert = (X509Certificate) cf.generateCertificate(inStream);
                } catch (CertificateException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default trust manager");
    }

    // Walks from chain[idx] down to the certificate it issued, verifying each link; returns the last one reached
    public int findLoweastCert(X509Certificate[] chain, int idx) throws CertificateException {
        // Looks from the end of the chain for another certificate whose issuer-name hash equals
        // chain[idx]'s subject-name hash, checks its signature with chain[idx]'s key, then
        // recurses from it. When nothing matches, the loop leaves i at -1 and idx is returned. For
        // [leaf, intermediate, root] starting at 2, the walk goes 2 to 1 to 0 and returns 0.
        if (idx >= 0 && idx < chain.length) {
            int i = chain.length - 1;
            for (; i >= 0; i--) {
                if (i != idx) {
                    int issuerdn = chain[i].getIssuerDN().hashCode();
                    int subjectdn = chain[idx].getSubjectDN().hashCode();
                    if (issuerdn == subjectdn) {
                        try {
                            // Any signature failure becomes a bare CertificateException, which
                            // checkServerTrusted treats as a failure for the current root.
                            chain[i].verify(chain[idx].getPublicKey());
                        } catch (Exception e) {
                            throw new CertificateException();
                        }
                        return findLoweastCert(chain, i);
                    }
                }
            }
            return (i < 0) ? idx : -1;
        } else {
            return -1;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
        // With the switch at zero or below, the platform's decision is final and the built-in
        // roots are never consulted.
        if (TelberenClientEnvironment.getCaSwitch() <= 0) {
            defaultTrustManager().checkServerTrusted(chain, authType);
            return;
        }
        boolean bCA = false;
        // The CA file is re-read on every call; bCA then stops the loop from swapping in built-in
        // roots and makes the first failure final.
        if (TelberenClientEnvironment.getCaSwitch() > 0 && (TelberenClientEnvironment.getCaPath().length() > 0)) {
            FileInputStream inStream = null;
            try {
                inStream = new FileInputStream(TelberenClientEnvironment.getCaPath());
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            rootCert = (X509Certificate) cf.generateCertificate(inStream);

            bCA = true;
        }

        if (chain == null || chain.length == 0) {
            throw new java.security.cert.CertificateException("Certificate chain is invalid");
        }

        if (authType == null || authType.length() == 0) {
            throw new java.security.cert.CertificateException("Authentication type is invalid");
        }

        // Without a configured CA file, each built-in root certificate is tried in turn
        for (int mode = 0; mode < CertArray.size(); mode++) {
            try {
                if (bCA == false) {
                    setCertificate(mode);
                }

                // Scans from the chain's last certificate toward the leaf, checking each one's
                // validity dates. It stops at the first certificate that either was issued by the
                // root or has the root's issuer and subject. With a self-signed root, the first
                // test already matches a copy of it, so bFind is set only when the root's issuer
                // differs from its subject.
                int j = chain.length - 1;
                boolean bFind = false;
                for (; j >= 0; j--) {
                    chain[j].checkValidity();

                    if (chain[j].getIssuerDN().hashCode() == rootCert.getSubjectDN().hashCode()) {
                        chain[j].verify(rootCert.getPublicKey());
                        break;
                    }

                    if (chain[j].getIssuerDN().hashCode() == rootCert.getIssuerDN().hashCode()
                            && chain[j].getSubjectDN().hashCode() == rootCert.getSubjectDN().hashCode()) {
                        chain[j].verify(rootCert.getPublicKey());
                        bFind = true;
                        break;
                    }
                }

                // A j below 0 means no certificate linked to this root, so this mode fails.
                if (j < 0) {
                    throw new CertificateException();
                }

                // Found only by the issuer link: the walk from j goes down to the leaf; for [leaf,
                // intermediate] with the root as issuer of the intermediate, j=1 leads to idx 0.
                if (!bFind) {
                    int idx = findLoweastCert(chain, j);
                    if (idx < 0) {
                        throw new CertificateException();
                    }

                    int nBeginIdx = m_strHost.indexOf("https://");
                    String hostCN = "";
                    if (nBeginIdx >= 0) {
                        int nEndIdx = m_strHost.indexOf(":", "https://".length());
                        hostCN = m_strHost.substring(nBeginIdx + "https://".length(),
                                nEndIdx < 0 ? m_strHost.length() : nEndIdx);
                    } else {
                        int nEndIdx = m_strHost.indexOf(":");
                        hostCN = m_strHost.substring(0, nEndIdx < 0 ? m_strHost.length() : m_strHost.indexOf(":"));
                    }

                    // Drops the first three characters (an expected "CN=") and keeps text up to
                    // the first comma, so "CN=example.com, O=Org" gives "example.com"; the match
                    // is exact and case-sensitive.
                    String commonName = chain[idx].getSubjectDN().toString().substring(3);
                    if (commonName.indexOf(",") >= 0) {
                        commonName = commonName.substring(0, commonName.indexOf(","));
                    }
                    if (commonName.length() == 0
                            || !hostCN.equals(commonName)) {
                        throw new CertificateException();
                    }
                }
                // The chain passed with this root, so no other built-in roots are tried.
                break;
            } catch (Exception e) {
                if (bCA) {
                    throw new java.security.cert.CertificateException(e);
                }
                // Built-in failures are swallowed until the last entry, and the last failure is
                // rethrown; with three entries, modes 0 and 1 may fail quietly, but mode 2 throws.
                if (mode >= CertArray.size() - 1) {
                    throw new java.security.cert.CertificateException(e);
                }
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
