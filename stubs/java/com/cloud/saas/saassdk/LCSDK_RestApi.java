package com.cloud.saas.saassdk;

/**
 * Stand-in for the cloud SDK's REST client (its Java side sits on a native library, and its server
 * is not rebuilt here). It keeps what the app hands it: the server address, the client id and
 * token of the session, and the phone's user-agent details.
 */
public class LCSDK_RestApi {

    private static final LCSDK_RestApi INSTANCE = new LCSDK_RestApi();

    private String serverAddress;
    private int clientType;
    private String clientId;
    private String token;
    private String userAgent;

    public static LCSDK_RestApi getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String serverAddress, int clientType, String clientId, String token) {
        this.serverAddress = serverAddress;
        this.clientType = clientType;
        this.clientId = clientId;
        this.token = token;
    }

    public synchronized void setClientUaInfo(String terminal, String appVersion, String osVersion, String brand, String model) {
        this.userAgent = terminal + "/" + appVersion + " (" + osVersion + "; " + brand + "; " + model + ")";
    }
}
