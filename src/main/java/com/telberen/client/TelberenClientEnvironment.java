/*
 * Holds process-wide client settings in static fields that the request and response classes read.
 * These include the client UA values that sign Base64-encodes into x-pcs-client-ua, the URI
 * prefixes, the API version, the logger, and the CA and proxy settings. Setters overwrite the
 * fields directly. buildSaasApi reads the SaaS prefix when a request is built, and sign reads the
 * UA values and the API version when a request is signed, so a change affects only later builds or
 * signatures.
 */
package com.telberen.client;

/**
 * All members are static, so the class is used without instances.
 */
public abstract class TelberenClientEnvironment {

    /**
     * Client UA values set together by setClientUaInfo. Each starts empty, so an unset value
     * appears as an empty string in the UA JSON.
     */
    private static String client_ua_clientType = "";
    private static String client_ua_clientVersion = "";
    private static String client_ua_clientOV = "";
    private static String client_ua_clientOS = "";
    private static String client_ua_terminalModel = "";
    private static String client_ua_terminalId = "";
    private static String client_ua_appid = "";
    private static String client_ua_project = "";
    private static String client_ua_language = "";
    private static String client_ua_clientProtocolVersion = "";
    private static String client_ua_timezoneOffset = "";

    /**
     * Client identity values, set through setClient and setClientPushId.
     */
    private static String clientType = "";
    private static String clientMac = "";
    private static String clientPushId = "";

    private static String clientVersion = "";

    /**
     * Defaults to "1.0"; sign passes it into the signature as its version.
     */
    private static String apiVersion = "1.0";

    /**
     * Null until setClientTimezone is called, unlike the empty-string defaults around it.
     */
    private static String clientTimezone = null;

    private static String oldVAppid = "";
    private static String oldVProject = "";

    private static String project = "";

    /**
     * Each prefix is joined to an interface name by plain concatenation, so it must keep its
     * trailing slash. For example, "/pcs/v1/" + "advertisement.info.GetAdvertisement" gives
     * /pcs/v1/advertisement.info.GetAdvertisement.
     */
    private static String prefixUri = "/civil/api/";
    private static String saasPrefixUri = "/pcs/v1/";

    /**
     * Set together with sCaPath by setCaInfo; the default is 1 with an empty path.
     */
    private static int iSwitch = 1;
    private static String sCaPath = "";

    /**
     * Proxy settings default to null. setProxy replaces all four at once, and the individual
     * setters change one each.
     */
    private static String proxyHost = null;
    private static Integer proxyPort = null;
    private static String proxyUser = null;
    private static String proxyPassword = null;

    /**
     * Can be replaced through setLogger. SaasApiResponse instances read it when they are
     * constructed, so a replacement does not reach responses created earlier.
     */
    private static BaseLogger logger = new BaseLogger();

    public static BaseLogger getLogger() {
        return logger;
    }

    /**
     * Changes the level on the current logger instance, so it applies to whichever logger
     * setLogger installed last.
     */
    public static void setLoglevel(BaseLogger.LOGLEVEL level) {
        logger.setLogLevel(level);
    }

    public static void setLogger(BaseLogger telberenLogger) {
        logger = telberenLogger;
    }

    /**
     * Replaces all eleven UA values at once, in the order sign reads them. A null argument is
     * stored as given and makes org.json leave that key out of the UA JSON.
     */
    public static void setClientUaInfo(String p_clientType, String p_clientV, String p_clientOV, String p_clientOS, String p_terminalModel, String p_terminalId, String p_appid, String p_project, String p_language, String p_clientProtocolV, String p_timezoneOffset) {
        client_ua_clientType = p_clientType;
        client_ua_clientVersion = p_clientV;
        client_ua_clientOV = p_clientOV;
        client_ua_clientOS = p_clientOS;
        client_ua_terminalModel = p_terminalModel;
        client_ua_terminalId = p_terminalId;
        client_ua_appid = p_appid;
        client_ua_project = p_project;
        client_ua_language = p_language;
        client_ua_clientProtocolVersion = p_clientProtocolV;
        client_ua_timezoneOffset = p_timezoneOffset;
    }

    public static void setClient(String type, String mac) {
        clientType = type;
        clientMac = mac;
    }

    public static void setClientPushId(String id) {
        clientPushId = id;
    }

    public static void setProject(String projectName) {
        project = projectName;
    }

    public static void setClientTimezone(String timezone) {
        clientTimezone = timezone;
    }

    public static void setProxy(String host, Integer port, String user, String password) {
        proxyHost = host;
        proxyPort = port;
        proxyUser = user;
        proxyPassword = password;
    }

    public static String getClientUaClientType() {
        return client_ua_clientType;
    }

    public static String getClientUaClientVersion() {
        return client_ua_clientVersion;
    }

    public static String getClientUaClientOV() {
        return client_ua_clientOV;
    }

    public static String getClientUaClientOS() {
        return client_ua_clientOS;
    }

    public static String getClientUaTerminalModel() {
        return client_ua_terminalModel;
    }

    public static String getClientUaTerminalId() {
        return client_ua_terminalId;
    }

    public static String getClientUaAppid() {
        return client_ua_appid;
    }

    public static String getClientUaProject() {
        return client_ua_project;
    }

    public static String getClientUaLanguage() {
        return client_ua_language;
    }

    public static String getClientUaClientProtocolVersion() {
        return client_ua_clientProtocolVersion;
    }

    public static String getClientUaTimezoneOffset() {
        return client_ua_timezoneOffset;
    }
    

    public static String getClientType() {
        return clientType;
    }

    public static String getClientMac() {
        return clientMac;
    }

    public static String getClientPushId() {
        return clientPushId;
    }

    public static String getProject() {
        return project;
    }

    public static String getPrefixUri() {
        return prefixUri;
    }

    /**
     * Read by buildSaasApi each time a request is built.
     */
    public static String getSaasPrefixUri() {
        return saasPrefixUri;
    }

    public static String getClientVersion() {
        return clientVersion;
    }

    public static void setClientVersion(String version) {
        clientVersion = version;
    }

    public static void setPrefixUri(String uri) {
        prefixUri = uri;
    }

    /**
     * Affects only requests built after this call; a request that is already built keeps its URI.
     */
    public static void setSaasPrefixUri(String uri) {
        saasPrefixUri = uri;
    }

    public static void setCaInfo(int caSwitch, String path) {
        iSwitch = caSwitch;
        sCaPath = path;
    }

    public static void setOldvAppid(String appid) {
        oldVAppid = appid;
    }

    public static void setOldvProject(String projectName) {
        oldVProject = projectName;
    }

    public static String getproxyHost() {
        return proxyHost;
    }

    public static void setproxyHost(String host) {
        proxyHost = host;
    }

    public static Integer getProxyPort() {
        return proxyPort;
    }

    public static void setProxyPort(Integer port) {
        proxyPort = port;
    }

    public static String getProxyUser() {
        return proxyUser;
    }

    public static void setProxyUser(String user) {
        proxyUser = user;
    }

    public static String getProxyPassword() {
        return proxyPassword;
    }

    public static String getClientTimezone() {
        return clientTimezone;
    }

    public static void setProxyPassword(String password) {
        proxyPassword = password;
    }

    public static void setApiVersion(String version) {
        apiVersion = version;
    }

    /**
     * Read during sign, not during build.
     */
    public static String getApiVersion() {
        return apiVersion;
    }

    public static int getCaSwitch() {
        return iSwitch;
    }

    public static String getCaPath() {
        return sCaPath;
    }

    public static String getOldvAppid() {
        return oldVAppid;
    }

    public static String getOldvProject() {
        return oldVProject;
    }
}
