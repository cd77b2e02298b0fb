/*
 * An abstract base that holds the method, uri, body and content type, which subclasses fill in
 * build. Each subclass supplies its own signing and response type. The usual order is build, then
 * sign on an opened connection, then createResponse to hold the reply.
 */
package com.telberen.client;

import java.net.HttpURLConnection;

/**
 * One request of the cloud API: build() fills method, uri, body and content type; sign() adds
 * the authentication headers to the connection; createResponse() makes the matching response.
 */
public abstract class TelberenRequest {

    public enum Method {
        GET, POST
    }

    /**
     * GET unless build sets another method.
     */
    private Method method = Method.GET;
    private String uri;
    /**
     * Never null: it starts empty and setBody turns null into an empty string, so signing and
     * sending need no null check.
     */
    private String body = "";
    private String contentType;

    public abstract boolean build();

    public abstract TelberenResponse createResponse();

    public abstract boolean sign(HttpURLConnection conn, String username, String password, String date, String sessionId);

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body == null ? "" : body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
