/*
 * Computes HMAC request signatures. The caller sets the request's method, URI, date, content MD5,
 * nonce, username and header values through setters. Then sign() or signSaas() joins them in a
 * fixed order into a newline-separated string, HMACs it with the secret, and returns Base64.
 * Setting the URI sorts and percent-encodes its query, so the order of query parameters does not
 * affect the result. sign() uses x-hs headers and HMAC-SHA1; signSaas() uses x-pcs headers and
 * HMAC-SHA256.
 */
package com.telberen.signature;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.utils.Base64;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpHsSignature {
    private String mMethod;
    private String mUri;
    private Date mDate;
    private String mContentMd5;
    private String mUsername;
    private String mNonceCode;
    private String mVersion;
    /**
     * Holds the GMT text form of mDate; setDate and setDateString keep the two in step, and this
     * string is what goes into the signature.
     */
    private String mDateString;

    private String mClientUaInfo = "";
    /**
     * null means the x-pcs-session-id line is left out of signSaas; the other optional fields
     * default to "" instead.
     */
    private String mSessionId = null;
    private String mSvnRev = "";
    private String mContentType = "";

    /**
     * While these stay empty, sign() leaves out the x-hs-appid and x-hs-project lines.
     */
    private String mOldvAppid = "";
    private String mOldvProject = "";


    public HttpHsSignature() {
    }

    public static void main(String[] args) {
        HttpHsSignature hs = new HttpHsSignature();
        hs.test();
        try {
            String rc1 = hmacSHA1Base64("hello world", "secret");
            System.out.println(rc1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs sign on a sample POST whose query has unsorted keys, a space and non-ASCII text, to
     * exercise formatUri.
     */
    public void test() {
        System.out.println("HttpHsSignature Test:");

        HttpHsSignature sig = new HttpHsSignature();
        sig.setMethod("POST");
        sig.setUri("/test/xxx?z=123&ccc=ha ha&a=你好");
        sig.setVersion("1.0");
        sig.setDate(new Date());
        sig.setContentMd5("1234567890ABCDEF1234567890ABCDEF");
        sig.setUsername("shuaige");
        try {
            String sign = sig.sign("123456");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public String getUri() {
        return mUri;
    }

    /**
     * Give the raw, unencoded URI: formatUri encodes every key and value again, so a "%" already
     * present becomes "%25".
     */
    public void setUri(String uri) {
        mUri = uri;
        formatUri();
    }

    /**
     * The path is stored as given, without normalization; call setUriQuery afterwards to add the
     * query, which triggers formatUri.
     */
    public void setUriPath(String path) {
        mUri = path;
    }

    public void setUriQuery(String query) {
        // A null or empty query leaves mUri as it is, with no "?" appended.
        if (query == null || query.length() <= 0)
            return;
        mUri += "?" + query;
        formatUri();
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
        // Formats in GMT with a literal Z, for example "2024-01-02T03:04:05Z", whatever the
        // device's time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDateString = fmt.format(mDate);
    }

    public String getDateString() {
        return mDateString;
    }

    public void setDateString(String dateStr) {
        mDateString = dateStr;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Parses the same GMT pattern back. On a parse failure mDate becomes null, but the raw
            // string is kept and is still what gets signed.
            mDate = fmt.parse(mDateString);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
            mDate = null;
        }
    }

    public String getNonceCode() {
        return mNonceCode;
    }

    public void setNonceCode(String code) {
        mNonceCode = code;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getContentMd5() {
        return mContentMd5;
    }

    public void setContentMd5(String md5) {
        mContentMd5 = md5;
    }


    public void setClientUaInfo(String clientUaInfo) {
        mClientUaInfo = clientUaInfo;
    }

    public String getClientUaInfo() {
        return mClientUaInfo;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSvnRev(String svnRev) {
        mSvnRev = svnRev;
    }

    public String getSvnRev() {
        return mSvnRev;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getContentType() {
        return mContentType;
    }


    public void setOldvAppid(String oldvAppid) {
        mOldvAppid = oldvAppid;
    }

    public String getOldvAppid() {
        return mOldvAppid;
    }

    public void setOldvProject(String oldvProject) {
        mOldvProject = oldvProject;
    }

    public String getOldvProject() {
        return mOldvProject;
    }

    /**
     * Rewrites mUri as path plus a query sorted by encoded key, with keys and values URL-encoded
     * in UTF-8 and "+" turned into "%20". For example "/t?z=1&ccc=ha ha" becomes
     * "/t?ccc=ha%20ha&z=1". A URI without "?" is left unchanged.
     */
    private void formatUri() {
        int pos = mUri.indexOf('?');
        if (pos >= 0) {
            String path = mUri.substring(0, pos);
            String query = mUri.substring(pos + 1);
            List<String> keys = new ArrayList<String>();
            Map<String, String> kv = new HashMap<String, String>();

            String[] kvs = query.split("&");
            for (int i = 0; i < kvs.length; ++i) {
                // The limit of 2 keeps any later "=" in the value, so "a=b=c" gives key "a" and
                // value "b=c".
                String[] items = kvs[i].split("=", 2);
                try {
                    String key = URLEncoder.encode(items[0], "UTF-8").replace("+", "%20");
                    // A pair without "=" has no items[1]; the resulting exception is caught below
                    // and the pair is dropped from the URI.
                    String value = URLEncoder.encode(items[1], "UTF-8").replace("+", "%20");
                    keys.add(key);
                    kv.put(key, value);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Sorting is by String order of the encoded keys, so "%..." keys come before letters,
            // and uppercase letters before lowercase.
            Collections.sort(keys);

            mUri = path;
            for (int i = 0; i < keys.size(); ++i) {
                if (i == 0) {
                    mUri += "?";
                } else {
                    mUri += "&";
                }
                String key = keys.get(i);
                String value = kv.get(key);
                mUri += key + "=" + value;
            }
        }
    }

    /**
     * An empty secret yields "" without hashing. The header lines appear in alphabetical order,
     * and any change to their text or order changes the signature. Null fields are appended as the
     * text "null".
     */
    public String sign(String secret) throws Exception {
        if (secret.length() == 0) {
            return "";
        }


        String key = mMethod + "\n";
        key += mUri + "\n";
        key += "x-hs-apiver:" + mVersion + "\n";
        if (mOldvAppid.length() > 0) {
            key += "x-hs-appid:" + mOldvAppid + "\n";
        }
        if (mClientUaInfo.length() > 0) {
            key += "x-hs-client-ua:" + mClientUaInfo + "\n";
        }
        key += "x-hs-contentmd5:" + mContentMd5 + "\n";
        key += "x-hs-date:" + mDateString + "\n";
        key += "x-hs-nonce:" + mNonceCode + "\n";
        if (mOldvProject.length() > 0) {
            key += "x-hs-project:" + mOldvProject + "\n";
        }
        key += "x-hs-username:" + mUsername + "\n";

        return hmacSHA1Base64(key, secret);
    }

    /**
     * Unlike sign(), the MD5 and content type lines carry no header name, and the apiver value
     * comes from mSvnRev instead of mVersion. Every line except the session id is always present,
     * even when it is empty.
     */
    public String signSaas(String secret) throws Exception {
        if (secret.length() == 0) {
            return "";
        }

        String key = mMethod + "\n";
        key += mUri + "\n";
        key += mContentMd5 + "\n";
        key += mContentType + "\n";
        key += "x-pcs-apiver:" + mSvnRev + "\n";
        key += "x-pcs-client-ua:" + mClientUaInfo + "\n";
        key += "x-pcs-date:" + mDateString + "\n";
        key += "x-pcs-nonce:" + mNonceCode + "\n";
        if (mSessionId != null) {
            key += "x-pcs-session-id:" + mSessionId + "\n";
        }
        key += "x-pcs-username:" + mUsername + "\n";

        return hmacSHA256Base64(key, secret);
    }

    // hmac-sha1
    private static String hmacSHA1Base64(String data, String key) throws Exception {
        // The key and data bytes use the platform default charset; the HMAC-SHA1 result is 20 raw
        // bytes before Base64.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes());
        return new String(Base64.encode(rawHmac));
    }

    // hmac-sha256
    private static String hmacSHA256Base64(String data, String key) throws Exception {
        // Same steps as hmacSHA1Base64 but with HMAC-SHA256, which gives 32 raw bytes before
        // Base64.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes());
        return new String(Base64.encode(rawHmac));
    }

}
