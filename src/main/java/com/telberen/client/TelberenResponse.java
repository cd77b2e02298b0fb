/*
 * An abstract holder that the sending code fills with the HTTP code, message, body, session id and
 * date. parse then reads the body and fills the protected API return fields, which only subclasses
 * can set.
 */
package com.telberen.client;

/**
 * The answer to a TelberenRequest: the HTTP code and message, the body, and, once parse() has
 * read the body, the API's own return code and description.
 */
public abstract class TelberenResponse {
    /**
     * code holds the HTTP status and is 0 until set.
     */
    private int code;
    private String desc;
    private String body;
    private String sessionId;
    private String dateStr;
    /**
     * -1 until parse sets it, so a response that was never parsed does not read as 0.
     */
    protected int apiRetCode = -1;
    protected String apiRetDesc;

    public abstract void parse();

    /** The header in which the server sends its date (used to sign a request again). */
    public abstract String getDateHeader();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetDesc() {
        return apiRetDesc;
    }
}
