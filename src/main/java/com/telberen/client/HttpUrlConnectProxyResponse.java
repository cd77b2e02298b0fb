/*
 * Holds one HTTP response as filled in through its setters: body, status code text, raw header,
 * message and two timing values. setRespHeader also scans the raw header for a date and a session
 * id, which callers read through getDate and getSessionId. Every string starts empty, so a field
 * that is never set reads back as "" rather than null.
 */
package com.telberen.client;

public class HttpUrlConnectProxyResponse {
    private String resp_content = "";    //HTTP应答返回内容

    private String resp_code = "";//HTTP应答返回码，例如 200
    private String resp_header = "";//原始HTTP头信息

    private String resp_msg = "";//返回消息描述，例如 "ok"
    private String m_strSession = "";
    private String m_strDate = "";

    private int m_iSslCost = 0;// 链接耗时(包括ssl握手)
    private int m_iApiCost = 0;// 协议全过程消耗

    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    public void setRespContent(String content) {
        resp_content = content;
    }

    public void setRespCode(String code) {
        resp_code = code;
    }

    public void setRespHeader(String header) {
        resp_header = header;

        //获取日期
        if (resp_header.contains("x-pcs-date: ")) {
            int keyIndex = resp_header.indexOf("x-pcs-date: ");
            int startIndex = keyIndex + "x-pcs-date: ".length();
            int endIndex = resp_header.indexOf("\r\n", startIndex);
            m_strDate = resp_header.substring(startIndex, endIndex);
        }
        // x-hs-date is read only when x-pcs-date was missing or empty; a date kept from an earlier
        // setRespHeader call also blocks it, because m_strDate is never cleared here.
        if (m_strDate.length() <= 0 && resp_header.contains("x-hs-date: ")) {
            int keyIndex = resp_header.indexOf("x-hs-date: ");
            int startIndex = keyIndex + "x-hs-date: ".length();
            int endIndex = resp_header.indexOf("\r\n", startIndex);
            m_strDate = resp_header.substring(startIndex, endIndex);
        }

        //获取session
        if (resp_header.contains("x-pcs-session-id: ")) {
            int keyIndex = resp_header.indexOf("x-pcs-session-id: ");
            int startIndex = keyIndex + "x-pcs-session-id: ".length();
            int endIndex = resp_header.indexOf("\r\n", startIndex);
            m_strSession = resp_header.substring(startIndex, endIndex);
        }
    }

    public void setRespMsg(String msg) {
        resp_msg = msg;
    }

    public void setSslCost(int cost) {
        m_iSslCost = cost;
    }

    public void setApiCost(int cost) {
        m_iApiCost = cost;
    }

    public int getSslCost() {
        return m_iSslCost;
    }

    public int getApiCost() {
        return m_iApiCost;
    }

    public int getRespCode() {
        // The code is stored as text; the empty default or any non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(resp_code);
    }

    public String getRespMsg() {
        return resp_msg;
    }

    public String getBody() {
        return resp_content;
    }

    public String getSessionId() {
        return m_strSession;
    }

    public String getDate() {
        return m_strDate;
    }

    @Override
    public String toString() {
        // Includes the full body and raw header, so the output can be long.
        return "HttpUrlConnectProxyResponse{" +
                "resp_content='" + resp_content + '\'' +
                ", resp_code='" + resp_code + '\'' +
                ", resp_header='" + resp_header + '\'' +
                ", resp_msg='" + resp_msg + '\'' +
                ", m_strSession='" + m_strSession + '\'' +
                ", m_strDate='" + m_strDate + '\'' +
                ", m_iSslCost=" + m_iSslCost +
                ", m_iApiCost=" + m_iApiCost +
                '}';
    }

}
