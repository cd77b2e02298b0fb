/*
 * Builds and signs JSON POST requests for the SaaS API. A subclass's build calls one of the
 * buildSaasApi overloads, which wraps the caller's JSON under a "data" key, points the URI at the
 * SaaS prefix plus the interface name, and stores a revision string. sign then runs on the open
 * connection. It fills a signature object from the connection's method and raw path, the static
 * client UA settings, an MD5 of the body, a random nonce and a date, and copies the results into
 * x-pcs-* request headers. sign sends the revision stored by buildSaasApi as x-pcs-apiver, so
 * build must run before sign.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The concrete subclasses in this document override build and createResponse, and each instance
 * carries the revision from its last buildSaasApi call.
 */
public abstract class SaasApiRequest extends TelberenRequest {

    /**
     * Revision that sign sends as x-pcs-apiver; it stays empty until buildSaasApi runs.
     */
    private String mSvnRev = "";

    public SaasApiRequest() {
        super();
    }

    /**
     * A null object is treated as empty, so the body becomes {"data":{}}. The object is serialized
     * here and parsed again by the String overload.
     */
    public boolean buildSaasApi(String interfaceName, JSONObject jo, String rev) {
        if (jo == null) {
            jo = new JSONObject();
        }

        String rider = jo.toString();
        mSvnRev = rev;

        return buildSaasApi(interfaceName, rider, mSvnRev);
    }

    /**
     * Returns false, leaving the request unchanged, when jo is not JSON object text, such as an
     * array or a malformed string. Otherwise it sets POST, the URI, the body and the content type
     * and returns true; with the default prefix and interface "a.B" the URI is /pcs/v1/a.B.
     */
    public boolean buildSaasApi(String interfaceName, String jo, String rev) {
        JSONObject dataJo = new JSONObject();
        try {
            // Wraps the payload, so {"x":1} becomes {"data":{"x":1}}.
            dataJo.put("data", new JSONObject(jo));
        } catch (JSONException je) {
            ThrowableExtension.printStackTrace(je);
            return false;
        }

        setMethod(Method.POST);
        setUri(TelberenClientEnvironment.getSaasPrefixUri() + interfaceName);
        setBody(dataJo.toString());
        setContentType("application/json");
        mSvnRev = rev;

        return true;
    }

    /**
     * Returns true only after the signature is computed and every header is added. A URL that is
     * not a valid URI, a JSON error in the UA object or any exception while signing makes it
     * return false.
     */
    @Override
    public boolean sign(HttpURLConnection conn, String user, String key, String dateString, String sessionId) {
        boolean b = false;

        HttpHsSignature signature = new HttpHsSignature();
        signature.setMethod(conn.getRequestMethod());

        try {
            // The raw path and query keep their percent-encoding, so the signature covers the URL
            // exactly as it is sent.
            signature.setUriPath(conn.getURL().toURI().getRawPath());
            signature.setUriQuery(conn.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            return b;
        }

        // Each UA value is read from the static environment settings. Unset values are empty
        // strings, and under org.json a null value drops that key.
        JSONObject clientUaInfoJo = new JSONObject();
        try {
            clientUaInfoJo.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            clientUaInfoJo.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            clientUaInfoJo.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            clientUaInfoJo.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            clientUaInfoJo.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            clientUaInfoJo.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            clientUaInfoJo.put("appid", TelberenClientEnvironment.getClientUaAppid());
            clientUaInfoJo.put("project", TelberenClientEnvironment.getClientUaProject());
            clientUaInfoJo.put("language", TelberenClientEnvironment.getClientUaLanguage());
            clientUaInfoJo.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            clientUaInfoJo.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
        } catch (JSONException je) {
            ThrowableExtension.printStackTrace(je);
            return b;
        }

        //Base64 encoding
        String clientUaInfo = clientUaInfoJo.toString();
        // The UA JSON is Base64-encoded, and that same string is both signed and sent as
        // x-pcs-client-ua.
        signature.setClientUaInfo(Base64.encode(clientUaInfo.getBytes()));
        signature.setVersion(TelberenClientEnvironment.getApiVersion());
        // The MD5 covers the body set by buildSaasApi, so the body must not change between build
        // and sign.
        signature.setContentMd5(Utils.base64Md5(getBody()));
        signature.setUsername(user);
        // A fresh 32-character nonce on each call makes two signatures of the same request differ.
        signature.setNonceCode(Utils.randomString(32));

        // A null dateString means the current time is used; otherwise the caller's string is
        // passed on unchanged.
        if (dateString == null) {
            signature.setDate(new Date());
            dateString = signature.getDateString();
        } else {
            signature.setDateString(dateString);
        }

        // The session header is added later only when a session id is given here.
        if (sessionId != null) {
            signature.setSessionId(sessionId);
        }

        signature.setSvnRev(mSvnRev);
        signature.setContentType(getContentType());

        String sig;
        try {
            // Only the computed signature is sent; the key itself never goes into a header.
            sig = signature.signSaas(key);

            conn.addRequestProperty("Content-MD5", signature.getContentMd5());
            conn.addRequestProperty("x-pcs-username", signature.getUsername());
            // The header carries the per-request revision, while the environment's apiVersion only
            // feeds the signature.
            conn.addRequestProperty("x-pcs-apiver", signature.getSvnRev());
            conn.addRequestProperty("x-pcs-nonce", signature.getNonceCode());
            conn.addRequestProperty("x-pcs-date", signature.getDateString());
            if (signature.getSessionId() != null) {
                conn.addRequestProperty("x-pcs-session-id", signature.getSessionId());
            }

            conn.addRequestProperty("x-pcs-signature", sig);
            conn.addRequestProperty("x-pcs-client-ua", signature.getClientUaInfo());
            b = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return b;
    }
}
