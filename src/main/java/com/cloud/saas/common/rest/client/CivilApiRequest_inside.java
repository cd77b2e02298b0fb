/*
 * Builds signed JSON POST requests for a civil API and signs the HTTP connection that carries
 * them. buildCivilApi wraps the method name and data with client details read from
 * TelberenClientEnvironment_inside, then sets the method, the URI (prefix plus method name) and
 * the body. sign then reads that body to compute the content MD5, so buildCivilApi has to run
 * first. Signing gathers method, raw path and query, optional Base64 client-UA JSON, API version,
 * username, a random nonce and a date, and attaches the resulting signature and its inputs as
 * x-hs-* headers.
 */
package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.signature.HttpHsSignature_inside;
import com.cloud.saas.common.rest.utils.Base64_inside;
import com.cloud.saas.common.rest.utils.Utils_inside;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CivilApiRequest_inside extends TelberenRequest_inside {


    public boolean buildCivilApi(String method, JSONObject data) {
        // A null data object is sent as an empty JSON object, so the envelope always has a "data"
        // member.
        return buildCivilApi(method, (data != null) ? data.toString() : new JSONObject().toString());
    }


    public boolean buildCivilApi(String method, String data) {
        JSONObject body = new JSONObject();
        try {
            body.put("clientType", TelberenClientEnvironment_inside.getClientType());
            body.put("clientMac", TelberenClientEnvironment_inside.getClientMac());
            body.put("clientPushId", TelberenClientEnvironment_inside.getClientPushId());
            body.put("clientVersion", TelberenClientEnvironment_inside.getClientVersion());
            // The timezone key is added only when a timezone is set; the other client fields are
            // put unconditionally.
            if (TelberenClientEnvironment_inside.getClientTimezone() != null) {
                body.put("clientTimezone", TelberenClientEnvironment_inside.getClientTimezone());
            }
            body.put("project", TelberenClientEnvironment_inside.getProject());
            body.put("method", method);
            // data must be JSON object text; an array or malformed text throws here, returns false
            // and leaves method, URI and body untouched, because they are set only after the try
            // block.
            body.put("data", new JSONObject(data));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        setMethod(Method.POST);
        // The method name is appended straight to the prefix with no separator added, so the
        // prefix must already end with one.
        setUri(TelberenClientEnvironment_inside.getPrefixUri() + method);
        setBody(body.toString());
        setContentType("application/json");
        return true;
    }


    @Override
    public boolean sign(HttpURLConnection request, String username, String signKey, String dateHeader, String deviceToken) {
        HttpHsSignature_inside sign = new HttpHsSignature_inside();

        sign.setMethod(request.getRequestMethod());
        try {
            // Raw path and query keep their percent-encoding, so the signed text matches the bytes
            // actually sent; a URISyntaxException returns false before any header is added.
            sign.setUriPath(request.getURL().toURI().getRawPath());
            sign.setUriQuery(request.getURL().toURI().getRawQuery());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }

        // Client UA info is sent as Base64-encoded JSON
        if (!"".equals(TelberenClientEnvironment_inside.getClientUaClientType())
                || !"".equals(TelberenClientEnvironment_inside.getClientUaClientVersion())
                || !"".equals(TelberenClientEnvironment_inside.getClientUaClientOV())
                || !"".equals(TelberenClientEnvironment_inside.getClientUaTerminalModel())
                || !"".equals(TelberenClientEnvironment_inside.getClientUaTerminalId()))
        {
            // Entered when any of the five UA values is not the empty string; a null value also
            // enters, since "".equals(null) is false.
            JSONObject client_ua = new JSONObject();
            try {
                client_ua.put("clientType", TelberenClientEnvironment_inside.getClientUaClientType());
                client_ua.put("clientVersion", TelberenClientEnvironment_inside.getClientUaClientVersion());
                client_ua.put("clientOV", TelberenClientEnvironment_inside.getClientUaClientOV());
                client_ua.put("terminalModel", TelberenClientEnvironment_inside.getClientUaTerminalModel());
                client_ua.put("terminalId", TelberenClientEnvironment_inside.getClientUaTerminalId());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return false;
            }
            String client_uaString = null;
            try {
                // The UA JSON is turned into UTF-8 bytes and then Base64; if that encoding step
                // throws, the value passed on stays null.
                client_uaString = Base64_inside.encode(client_ua.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sign.setClientUaInfo(client_uaString);
        }

        sign.setVersion(TelberenClientEnvironment_inside.getApiVersion());
        // Hashes the body that buildCivilApi stored, which is why building has to come before
        // signing.
        sign.setContentMd5(Utils_inside.md5hex(getBody()));
        sign.setUsername(username);
        // A fresh 32-character nonce is drawn for each call, so two signatures of the same body
        // differ.
        sign.setNonceCode(Utils_inside.randomString(32));
        // With no date given, the signer stamps the current time and its formatted string becomes
        // the x-hs-date header; a supplied date string is used verbatim, so the header always
        // matches what was signed.
        if (dateHeader == null)
        {
            sign.setDate(new Date());
            dateHeader = sign.getDateString();
        }
        else
        {
            sign.setDateString(dateHeader);
        }
        try {
            String signature = sign.sign(signKey);

            // Headers are added only after the signature is computed; any exception here returns
            // false, possibly after some headers were already added.
            request.addRequestProperty("x-hs-apiver", sign.getVersion());
            if (sign.getClientUaInfo().length() > 0) {
                request.addRequestProperty("x-hs-client-ua", sign.getClientUaInfo());
            }
            request.addRequestProperty("x-hs-username", sign.getUsername());
            request.addRequestProperty("x-hs-signature", signature);
            request.addRequestProperty("x-hs-contentmd5", sign.getContentMd5());
            request.addRequestProperty("x-hs-nonce", sign.getNonceCode());
            request.addRequestProperty("x-hs-date", dateHeader);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
