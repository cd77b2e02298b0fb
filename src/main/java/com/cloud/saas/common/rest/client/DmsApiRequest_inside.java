/*
 * Builds XML GET or POST requests for a DMS API from strings such as "GET /path" and signs them
 * with a WSSE UsernameToken. The public builders all funnel into one private method that rejects a
 * null URI and sets the method, URI, body and XML content type. sign sets two headers whose
 * PasswordDigest is the Base64 of SHA-1 over the nonce, the creation time and the key, joined in
 * that order.
 */
package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.utils.Base64_inside;
import com.cloud.saas.common.rest.utils.Utils_inside;
import com.mm.android.dahua.utility.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DmsApiRequest_inside extends TelberenRequest_inside {


    /**
     * A null URI returns false with no request field changed.
     */
    private boolean buildDmsApi(Method method, String uri, String body) {
        if (uri == null) {
            LogHelper.e("LCSDK", "DmsApiRequest build uri null", null);
            return false;
        }

        setMethod(method);
        setUri(uri);
        setBody(body);
        setContentType("application/xml");

        return true;
    }


    public boolean buildDmsApi(String methodAndUri, String body) {
        // Matching is case-sensitive and needs exactly one space, so "POST /dev" yields URI
        // "/dev"; for GET the body argument is dropped.
        if (methodAndUri.startsWith("GET ")) {
            return buildDmsApiGet(methodAndUri.substring(4));
        } else if (methodAndUri.startsWith("POST ")) {
            return buildDmsApiPost(methodAndUri.substring(5), body);
        } else {
            LogHelper.e("LCSDK", "DmsApiRequest build methodAndUri malformat", null);
            return false;
        }
    }


    public boolean buildDmsApiGet(String uri) {
        return buildDmsApi(Method.GET, uri, null);
    }


    public boolean buildDmsApiPost(String uri, String xmlContent) {
        return buildDmsApi(Method.POST, uri, xmlContent);
    }

    @Override
    public boolean sign(HttpURLConnection request, String username, String signKey, String dateHeader, String deviceToken) {
        // An empty username returns false with no headers set; username must be non-null, because
        // isEmpty is called on it directly.
        if (username.isEmpty()) {
            return false;
        }

        // Create and set X-WSSE HTTP Header
        if (dateHeader == null) {
            // The date is GMT time, format yyyy-MM-dd'T'HH:mm:ss'Z'
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            // GMT is forced so the literal 'Z' in the pattern truly marks UTC time.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateHeader = format.format(new Date());
        }

        String uuid = Utils_inside.randomString(32);
        // The caller's dateHeader, or the one generated above, is both hashed here and sent as
        // Created, so the server can recompute the same digest.
        String base64 = base64sha1(uuid + dateHeader + signKey);

        // setRequestProperty replaces any earlier value for these names, while the civil signer
        // adds its headers with addRequestProperty.
        request.setRequestProperty("Authorization", "WSSE profile=\"UsernameToken\"");
        request.setRequestProperty("X-WSSE", "UsernameToken Username=\"" + username + "\", "
                + "PasswordDigest=\"" + base64 + "\", "
                + "Nonce=\"" + uuid + "\", "
                + "Created=\"" + dateHeader + "\"");
        return true;
    }

    /**
     * If UTF-8 encoding throws, the empty byte array is Base64-encoded instead; if SHA-1 is
     * unavailable, the method returns null.
     */
    private String base64sha1(String text) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Get byte stream digest results.
            byte[] sha1 = new byte[0];
            try {
                sha1 = md.digest(text.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
            // Convert data stream to Base64 encoding
            result = Base64_inside.encode(sha1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
