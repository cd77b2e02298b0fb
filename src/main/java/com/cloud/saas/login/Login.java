/*
 * Gives one shared facade over the login and report managers: init configures the login manager at
 * once and starts a background thread that fetches a report server address through RestApi and
 * then initializes the report manager. Two flags, isInitLoginMgr and isInitReportMgr, gate the
 * public calls, which return a default value instead of forwarding until their manager is ready.
 * Device calls go to the login manager, and addDevices also passes the device serial numbers to
 * the report manager. uninit clears both flags before shutting the managers down, so init must run
 * again before any gated call does work.
 */
package com.cloud.saas.login;

import com.cloud.saas.common.login.LoginManager;
import com.cloud.saas.common.login.ReportManager;
import com.cloud.saas.rest.RestApi;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile Login sInstance=null;
    private LoginManager mLoginMgr=null;
    private ReportManager mReporterMgr=null;
    private static final String tag = "LCSDK";
    /**
     * Set by initLoginMgr and cleared by uninit; nearly every device method returns its default
     * value while it is false.
     */
    private boolean isInitLoginMgr=false;
    /**
     * Written from the worker threads that the initReporterMgr methods start and read on caller
     * threads; volatile makes that write visible without locking.
     */
    private volatile boolean isInitReportMgr=false;

    /**
     * The constructor keeps the manager singletons for the life of this object; init and uninit
     * reuse these same instances.
     */
    private Login() {
        mLoginMgr=LoginManager.getInstance();
        mReporterMgr=ReportManager.getInstance();
    }

    /**
     * The check inside the lock means two threads that both saw null still create only one
     * instance.
     */
    public static Login getInstance() {
        if(sInstance==null){
            synchronized (Login.class){
                if (sInstance==null){
                    sInstance=new Login();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns before the report manager is ready, so report calls made right after init can still
     * see isInitReportMgr as false.
     */
    public void init(String statusServIP, int statusServPort,String way,String locCode){
        initLoginMgr(statusServIP,statusServPort,way,locCode);
        // the reporter server address is fetched from the server
        initReporterMgr();

    }
    /**
     * Not gated by either flag, so it can be called before init.
     */
    public  void  setClientId(final String id){
        ReportService.setClientId(id);
    }

    /**
     * The listener is attached after mLoginMgr.init, to the LoginListener singleton that uninit
     * clears.
     */
    private void initLoginMgr(String statusServIP, int statusServPort,String way,String locCode) {
        LogHelper.d(tag, "init loginMgr", null);
        isInitLoginMgr=true;
        mLoginMgr.init( statusServIP,statusServPort, way, locCode);
        mLoginMgr.setListener(LoginListener.getInstance());
    }


    /**
     * The worker thread asks RestApi for a config of kind 2, which GetServerConfig turns into a
     * "pss" request. A null result, from a failed request, a nonzero filtered code or an empty
     * services list, leaves the flag false, so a later call that finds it false starts another
     * attempt. The port is cast to char, which is unsigned 16-bit: 0 to 65535 pass unchanged, and
     * 70000 would become 4464.
     */
    private void initReporterMgr() {
        LogHelper.d(tag, "init ReporterMgr", null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerInfo serverInfo=null;
                // GetServerConfig sends a synchronous REST request, which is why this runs on its
                // own thread rather than on the caller's.
                serverInfo=RestApi.getInstance().GetServerConfig(2);
                // Checking the flag here lets a report manager already set up by the public
                // overload stay as it is.
                if (serverInfo!=null&&!isInitReportMgr){
                    LogHelper.d(tag, "initReporterMgr"+serverInfo.host+serverInfo.port, null);
                    mReporterMgr.init(serverInfo.host,(char)serverInfo.port,1,3000);
                    isInitReportMgr=true;

                }
            }
        }).start();
    }

    /**
     * Caller-supplied address, protocol and timeout; the port goes through the same char cast, and
     * nothing happens if the report manager is already initialized.
     */
    public void initReporterMgr(final String repSerIP,final int repSerPort,final int protocolType,final int timeOut){
        LogHelper.d(tag, "Login initReporterMgr", null);
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (!isInitReportMgr){
                    mReporterMgr.init(repSerIP,(char)repSerPort,protocolType,timeOut);
                    isInitReportMgr=true;

                }
            }
        }).start();
    }

    /**
     * Flags are cleared first so the gated methods stop forwarding to managers that are being shut
     * down.
     */
    public void uninit(){
        isInitLoginMgr=false;
        isInitReportMgr=false;
        uninitLoginMgr();
        uninitReporterMgr();
        LoginListener.clearInstance();
    }

    private void uninitLoginMgr() {
        mLoginMgr.unInit();
    }

    private void uninitReporterMgr() {
        mReporterMgr.unInit();
    }

    /**
     * Returns -1 while the report manager is not ready and starts a background init attempt.
     * Otherwise it returns whatever strMode holds after ReportManager.getStreamMode, starting from
     * -1.
     */
    public int getStreamMode(String deviceID, int channelID, int preGstType) {
        int streamMode =-1;
        if (!isInitReportMgr){
            initReporterMgr();
        }else {
            // The constructor gives a distinct Integer object rather than the shared cached value
            // Integer.valueOf(-1) would return.
            Integer strMode=new Integer(-1);
            ReportManager.getInstance().getStreamMode(deviceID, channelID, preGstType,strMode);
            LogHelper.d(tag, "getStreamMode"+strMode, null);
            streamMode=strMode.intValue();
        }
        return streamMode;
    }

    /**
     * 设置设备最大数量
     *
     * @param maxDeviceNum
     * 		最大数量
     */
    public void setMaxDeviceNum(int maxDeviceNum) {
        // Ignored without notice before init.
        if (isInitLoginMgr) {
            mLoginMgr.setMaxDeviceNum(maxDeviceNum);
        }
    }

    /**
     * 添加注册设备信息
     *
     * @param data
     * 		设备信息Json
     *
     * @return 成功/失败
     */
    public boolean addDevices(String data) {
        // The returned value comes only from the login manager. When the report manager is not
        // ready, this batch of devices is not passed to it later by this class, and a background
        // init attempt starts instead.
        boolean result=false;
        if (!isInitLoginMgr) {
            return result;
        }
        result=mLoginMgr.addDevices(data);
        if (!isInitReportMgr){
            initReporterMgr();
        }else {
            // The reporter gets only the serial numbers, as a JSON array built by
            // createReporterDeviceJson.
            mReporterMgr.addDeviceInfo(createReporterDeviceJson(data));
        }
        return result;
    }

    /**
     * 删除设备信息
     *
     * @param data
     * 		注销设备信息Josn
     *
     * @return 成功/失败
     */
    public boolean delDevices(String data) {
        // Only the login manager is told; the report manager is not called here.
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.delDevices(data);
    }

    /**
     * 删除所有的设备
     */
    public void delAllDevices(){
        if (isInitLoginMgr) {
            mLoginMgr.delAllDevices();
        }
    }

    /**
     * 断开所有设备连接
     * @return
     * 操作成功/失败
     */
    public boolean disConnectAll(){
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.disConnectAll();
    }
    /**
     * 重连所有设备
     * @return
     * 操作成功/失败
     */
    public boolean reConnectAll(){
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.reConnectAll();
    }

    /**
     * Returns 0 before init.
     */
    public int getP2PPort(String strDeviceID,int tcpPort) {
        int p2pPort =0;
        if (!isInitLoginMgr) {
            return p2pPort;
        }
        LogHelper.d(tag, "Login getP2pPort"+strDeviceID, null);
        p2pPort =mLoginMgr.getP2PPort(strDeviceID,tcpPort);
        return p2pPort;
    }

    public int getP2PPort(String strDeviceID, int tcpPort,int channel) {
        int p2pPort =0;
        if (!isInitLoginMgr) {
            return p2pPort;
        }
        LogHelper.d(tag, "Login getP2pPort"+strDeviceID, null);
        p2pPort =mLoginMgr.getP2PPort(strDeviceID,tcpPort,channel);
        return p2pPort;
    }

    /**
     * Builds a request JSON string and passes it to the two-argument getP2PPort in place of a
     * device ID. For device "ABC" the request is
     * {"Sn":"ABC","Type":1,"Port":554,"User":"","Pwd":""}. startTime is used only as a prefix in
     * the timing logs.
     */
    public int getP2PPort(String strDeviceID, int tcpPort,long startTime) {
        int p2pPort =0;
        if (!isInitLoginMgr) {
            return p2pPort;
        }


            // The Begin and End log lines tagged LOG_PLAY_STEP bracket the manager call, so the
            // gap between their timestamps is the time this step took.
            LogHelper.d("LOG_PLAY_STEP", startTime+"_P2P_GetUrlBegin_" + System.currentTimeMillis(), null);

            StringBuilder reqBuilder = new StringBuilder();
            reqBuilder.append("{\"Sn\":\"" + strDeviceID +"\",");
            reqBuilder.append("\"Type\":"+1+",");
            reqBuilder.append("\"Port\":"+554+",");
            reqBuilder.append("\"User\":\""+ "" + "\",");
            reqBuilder.append("\"Pwd\":\""+ ""  + "\"}");

            LogHelper.d(tag, "getP2pPort"+reqBuilder.toString(), null);

            p2pPort =mLoginMgr.getP2PPort(reqBuilder.toString(),tcpPort);

            LogHelper.d("LOG_PLAY_STEP", startTime+"_P2P_GetUrlEnd_" + System.currentTimeMillis(), null);

        return p2pPort;
    }

    /**
     * Returns 0 before init.
     */
    public  long  getNetSDKHandler(String strDeviceID,int tcpPort){
        long netSDKHandler =0;
        if (!isInitLoginMgr) {
            return netSDKHandler;
        }

        LogHelper.d(tag, "Login getNetSDKHandler"+strDeviceID, null);
        netSDKHandler=mLoginMgr.getNetSDKHandler(strDeviceID,tcpPort);
        return netSDKHandler;
    }

    /**
     * Same request shape as the startTime overload of getP2PPort, with Type 0 and Port 37777 and
     * the given credentials. For device "ABC" and user "admin" the request is
     * {"Sn":"ABC","Type":0,"Port":37777,"User":"admin","Pwd":...}.
     */
    public  long  getNetSDKHandler(String strDeviceID,String  UserName,String Pwd,int tcpPort,long startTime){
        long netSDKHandler =0;
        if (!isInitLoginMgr) {
            return netSDKHandler;
        }

        LogHelper.d("LOG_PLAY_STEP", startTime+"_NETSDK_GetUrlBegin_" + System.currentTimeMillis(), null);

        StringBuilder reqBuilder = new StringBuilder();
        reqBuilder.append("{\"Sn\":\"" + strDeviceID +"\",");
        reqBuilder.append("\"Type\":"+0+",");
        reqBuilder.append("\"Port\":"+37777+",");
        // credentials are escaped so that quotes in them keep the request valid JSON
        reqBuilder.append("\"User\":"+ JSONObject.quote(UserName) + ",");
        reqBuilder.append("\"Pwd\":"+ JSONObject.quote(Pwd)  + "}");

        // the request holds the password, so only the device is logged
        LogHelper.d(tag, "getNetSDKHandler"+strDeviceID, null);

        netSDKHandler=mLoginMgr.getNetSDKHandler(reqBuilder.toString(),tcpPort);

        LogHelper.d("LOG_PLAY_STEP", startTime+"_NETSDK_GetUrlEnd_" + System.currentTimeMillis(), null);

        return netSDKHandler;
    }
    /**
     * Returns false while the report manager is not ready and, unlike getStreamMode, starts no
     * init attempt.
     */
    public  boolean  reportPullStream(String strDeviceID, String username, int channel, int mode, Integer pullStreamType){
        boolean result= false;
        if (!isInitReportMgr){
            return result;
        }
        LogHelper.d(tag, "Login reportPullStream"+strDeviceID+username+channel+mode+pullStreamType, null);
        result= mReporterMgr.reportPullStream(strDeviceID,username,channel,mode,pullStreamType);
        return result;
    }

    /**
     * Gated the same way as reportPullStream: it returns false and starts no init attempt while
     * the report manager is not ready.
     */
    public  boolean  reportStopPullStream(String strDeviceID, String username, int channel, int mode){
        boolean result= false;
        if (!isInitReportMgr){
            return result;
        }

        LogHelper.d(tag, "Login reportStopPullStream", null);
        result= mReporterMgr.reportStopPullStream(strDeviceID,username,channel,mode);
        return result;
    }


    /**
     * Turns a device JSON array into a JSON array of its Sn values: [{"Sn":"A"},{"Sn":"B"}]
     * becomes ["A","B"]. An entry with no Sn adds "". Input that does not parse as an array prints
     * the stack trace and yields "[]". Null input returns null.
     */
    private  String createReporterDeviceJson(String deviceInfo){
        String devJson=null;
        if (deviceInfo==null){
            LogHelper.d(tag, "create ReporterDeviceJson error ", null);
            return  null;
        }
        StringBuilder devSN = new StringBuilder();
        devSN.append("[");
        try {
            JSONArray devArray = new JSONArray(deviceInfo);
            for (int j = 0; j < devArray.length(); j++) {
                JSONObject devJsonObj = devArray.optJSONObject(j);
                String sn = devJsonObj.optString("Sn");
                devSN.append("\"" + sn + "\",");
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Each entry adds a trailing comma, so the last comma found is the extra one; with no
        // entries there is no comma and the text stays "[]".
        int find=devSN.lastIndexOf(",");
        if (find!=-1) {
            devSN.deleteCharAt(find);
        }
        devSN.append("]");
        LogHelper.d(tag, "create ReporterDeviceJson "+devSN.toString(), null);

        devJson=devSN.toString();

        return devJson;
    }

    /**
     * These three lookups are not gated by isInitLoginMgr and go straight to the login manager.
     */
    public int getErrNo(String sn){
        return mLoginMgr.getErrNo(sn);
    }

    public int getDevState(String sn){
        return mLoginMgr.getDevState(sn);
    }
    public  String getDevLogInfo(String sn){
        return mLoginMgr.getDevLogInfo(sn);
    }

}
