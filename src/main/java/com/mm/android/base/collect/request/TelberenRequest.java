/*
 * Base for signed HTTP requests. A subclass sets the path, endpoint, body and service, and the
 * caller reads getHeaders to get the signature headers. The nonce and timestamp are fixed at
 * construction, and appKey and deviceId are copied from BaseInfo at that moment, so BaseInfo must
 * be filled first. The signature is an MD5 over appKey, the body's MD5, deviceId, nonce, platform
 * and timestamp, and it is rebuilt on every getHeaders call, so later body changes are reflected.
 */
package com.mm.android.base.collect.request;

import android.text.TextUtils;

import com.mm.android.base.collect.basedata.BaseInfo;
import com.mm.android.base.collect.utils.Md5Utils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求实体类
 */

public abstract class TelberenRequest {

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private Method method = Method.POST;

    private String path = "";
    private String host = "";
    private String endpoint = "";
    private String apiVersion = "";
    private String body = "";
    private String nonce = "";
    private String timestamp = "";
    private String appKey = BaseInfo.appKey;
    private String deviceId = BaseInfo.deviceId;
    private String authorization = "";
    private Map<String, String> headers;
    private String contentType = "application/json";
    private List<Long> timestamps;
    private String service;
    /**
     * 初始化Nonce Timestamp
     */
    TelberenRequest() {
        // The nonce is a value from 0 to 9999, and the timestamp is epoch milliseconds as a
        // string; both stay fixed for the object's life.
        nonce = "" + RANDOM.nextInt(10000);
        timestamp = "" + System.currentTimeMillis();
    }

    abstract public boolean isValid();

    abstract public TelberenResponse createResponse();

    public String getAppKey() {
        return appKey;
    }

    public String getBody() {
        return body;
    }

    public String getService() {
        return service;
    }

    public String getContentType() {
        return contentType;
    }

    public String getHost() {
        return host;
    }

    /**
     * Reuses one map across calls, overwriting the three signing headers each time. Authorization
     * is added only when it is non-empty.
     */
    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("x-mccs-sign", buildSignHeader());
        headers.put("x-mccs-timestamp", timestamp);
        headers.put("x-mccs-contentmd5", buildContentMd5());

        if (!TextUtils.isEmpty(getAuthorization())) {
            headers.put("Authorization", getAuthorization());
        }
        return headers;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    String buildSignHeader() {
        return "appKey=" + appKey + ",nonce=" + nonce + ",platform=" + BaseInfo.PLATFORM + ",sign=" + buildSign() + ",deviceId=" + deviceId;
    }

    String buildContentMd5() {
        return Md5Utils.md5(body);
    }

    public Method getMethod() {
        return method;
    }

    /**
     * Field order and the trailing "&" are part of the hashed string, so changing either one
     * changes every signature.
     */
    String buildSign() {
        String secret = appKey + "&" + buildContentMd5() + "&" + deviceId + "&" + nonce + "&" + BaseInfo.PLATFORM + "&" + timestamp + "&";
        return Md5Utils.md5(secret);
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getPath() {
        return path;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setBody(String body) {
        this.body = body;
    }
    public void setService(String service) {
        this.service = service;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
