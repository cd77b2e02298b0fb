/*
 * Generic holder with no logic: the parser fills the three fields, and the caller checks the code
 * before trusting data, which stays null when the answer carried none.
 */
package com.cloud.nosaas.base;

/**
 * The envelope of an answer of the cloud's older (non-SaaS) interfaces: its result code and
 * description, and the answer's data parsed to the caller's type (JsonUtil.getResponseFromJson).
 */
public class BaseResponse<T> {
    private int code;
    private String desc;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
