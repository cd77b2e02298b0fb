/*
 * Wraps a native HTTP client, reached through JNI, behind one connection object per host. The
 * constructor splits the host from the port and picks a default port. createConnection gets a
 * handle from the native side and keeps it in mHandle; setAuth, request and close pass that handle
 * back and do nothing while it is 0. Calls must go createConnection, then an optional setAuth,
 * then any number of request calls, then close. The static natives at the end take no handle.
 */
package com.telberen.client;

public class HttpUrlConnectProxy {
    static {
        try {
            System.loadLibrary("TelberenClient");
            System.out.println("RestApi----TelberenClient 加载成功");
        } catch (Throwable e) {
            System.err.println("RestApi----TelberenClient 库加载异常  " + e.toString());
        }
    }

    /**
     * Native connection handle; 0 means no connection was made or it was closed.
     */
    private long mHandle = 0;
    private String m_strHost;
    private int m_iPort;
    private int m_iHttps;

    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    public HttpUrlConnectProxy(String host, int https) {
        m_iHttps = https;//设置全局变量，createConnect时候用作https判断
        //检查host字符串是否包含端口号
        if (host.contains(":")) {
            m_strHost = host.substring(0, host.indexOf(":"));//IP或域名字符串
            m_iPort = Integer.parseInt(host.substring(host.indexOf(":") + 1, host.length()));//端口号
        } else {//默认端口
            m_strHost = host;
            // Any positive https value selects 443; 0 or a negative value selects 80.
            m_iPort = (https > 0) ? 443 : 80;
        }
    }

    public boolean createConnection() {
        logger.d("HttpUrlConnectProxy createConnection host[" + m_strHost
                + "],port[" + m_iPort + "],https[" + m_iHttps + "]\n");
        mHandle = HttpUrlConnectProxy.createConnection(m_strHost, m_iPort, m_iHttps);
        logger.d("HttpUrlConnectProxy createConnection handle[" + mHandle + "]");
        return mHandle != 0;
    }

    private static native long createConnection(String host, int port, int ssl);

    public void setAuth(String user, String password) {
        if (0 == mHandle) {
            logger.e("setAuth mHandle is null\n");
            return;
        }

        HttpUrlConnectProxy.setAuth(user, password, mHandle);
    }


    private static native boolean setAuth(String user, String password, long handle);

    /**
     * 请求连接
     *
     * @param method         请求方式
     *                       REST：Method
     *                       SaaS：uri
     * @param header         请求时必须要带上的字段
     * @param connTimeout    连接服务器超时时间
     * @param sendRecvTimout 发送和接收服务器数据超时时间
     * @return HttpUrlConnectProxyResponse 应答消息
     */
    public HttpUrlConnectProxyResponse request(String url, String method, String header, String body, String token, boolean isUserApiRequest, int connTimeout, int sendRecvTimout) {
        if (0 == mHandle) {
            logger.e("request mHandle is null\n");
            return null;
        }

        HttpUrlConnectProxyResponse resp = new HttpUrlConnectProxyResponse();
        // The native call receives an empty response object to fill; it is returned only when the
        // call reports true, so callers must check for null.
        boolean result = HttpUrlConnectProxy.request(mHandle, url, method, header, body, token, isUserApiRequest, resp, connTimeout, sendRecvTimout);
        if (!result) {
            logger.e("request failed,url[" + url + "]\n");
            return null;
        }

        return resp;
    }

    private static native boolean request(long handle, String url, String method, String header, String body, String token, boolean isUserApiRequest, HttpUrlConnectProxyResponse response, int connTimeout, int sendRecvTimout);


    public void close() {
        logger.d("request call  closed function \n");
        // Closing twice does no harm: the second call only logs and returns.
        if (0 == mHandle) {
            logger.e("request mHandle already closed\n");
            return;
        }

        HttpUrlConnectProxy.destroy(mHandle);
        // Resetting to 0 makes later setAuth and request calls stop early instead of passing a
        // freed handle.
        mHandle = 0;
    }

    private static native void destroy(long handle);

    protected static native void setCaInfo(boolean isNeedVerifyPeer, String caInfo);

    protected static native void setLogLevel(int logLevel);

    protected static native void cleanAll();

    protected static native void refreshLongLives();
}
