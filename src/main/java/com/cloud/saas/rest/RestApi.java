/*
 * Wraps one shared TelberenClient_inside for the platform's REST calls. init or init_Md5 set the
 * host, scheme and credentials, request sends a message and turns an IOException into a null
 * response, and filtration reduces any response to 0 for success or an error code. Each Get method
 * fills a request message, sends it with DMS_TIMEOUT, filters the reply and returns the resource
 * URL, or the error code as a string. A missing client gives "-2", no response gives "-1", and a
 * success without data gives null.
 */
package com.cloud.saas.rest;

import com.cloud.saas.common.rest.client.TelberenClient_inside;
import com.cloud.saas.common.rest.client.TelberenRequest_inside;
import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.api.GetPlaybackTransferStreamUrlByFile_inside;
import com.cloud.saas.common.rest.client.api.GetPlaybackTransferStreamUrlByTime_inside;
import com.cloud.saas.common.rest.client.api.GetRealTransferStreamUrl_inside;
import com.cloud.saas.common.rest.client.api.GetServerConfig_inside;
import com.cloud.saas.common.rest.client.api.GetTalkTransferStreamUrl_inside;
import com.cloud.saas.login.ServerInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.dahua.utility.LogHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestApi {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile RestApi sInstance=null;
    private TelberenClient_inside mClient=null;
    public static final String tag = "LCSDK";
    // 60 seconds
    public static final int DMS_TIMEOUT = 60 *1000;


    /**
     * The scheme plus host, built by init or init_Md5 and returned by getHost; null until one of
     * them runs.
     */
    private String mHost=null;
    /**
     * Set only by init_Md5 and returned by getToken; init leaves it unchanged.
     */
    private String mPassword="";

    private boolean mInit=false;

    private RestApi() {
    }

    public static RestApi getInstance() {
        if(sInstance == null){
            synchronized (RestApi.class){
                if(sInstance == null){
                    sInstance = new RestApi();
                }
            }
        }
        return sInstance;
    }
    public String getHost(){
        return mHost;
    }
    public String getToken(){
        return mPassword;
    }
    public void init(String host, int way,String user, String pwd) {
        if (!mInit||mClient==null){
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(host, way);
        if (way == 0) {
            mHost = "http://" + host;
        } else {
            mHost = "https://" + host;
        }

        mClient.setAuth(user, pwd);
    }
    /**
     * The parameter shadows the field, so this.mPassword is needed to store it for getToken.
     */
    public void init_Md5(String host, int way,String user, String mPassword) {
        if (!mInit||mClient==null){
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(host, way);
        if (way == 0) {
            mHost = "http://" + host;
        } else {
            mHost = "https://" + host;
        }
        this.mPassword=mPassword;
        mClient.setAuthWithMd5(user, mPassword);
    }
    /**
     * Uses the 60000 ms DMS_TIMEOUT.
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request) throws IOException {
        return request(request, DMS_TIMEOUT);
    }
    /**
     * Returns null when no client exists or the client throws IOException, so callers must handle
     * a null result even though the exception is caught here. The unchecked cast to T matches
     * whatever response class the caller casts to.
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside request, int timeout) throws IOException {
        TelberenResponse_inside response=null;
        if (mClient==null){
            LogHelper.e(tag,"request : mClient is null.", null);
        }else {
        try {
            response =mClient.request(request,timeout);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        }
        return  (T)response;
    }
    /**
     * 对返回消息进行过滤
     * */
    public  int filtration(TelberenResponse_inside response){
        int result=-1;
        if(null == response)
        {
            return -1;
        }

        if (response.getCode() == 200)
        {
            switch (response.getApiRetCode()) {
                case 0:
                case 1000:
                case 10000:
                    //成功
                    result= 0;
                    break;
                default:
                    //失败
                    result= response.getApiRetCode();
                    break;
            }
        } else {

            result=  response.getCode();
        }
        return result;
    }
    /**
     * Returns the stream URL on success, null when success carries no resource, "-2" without a
     * client, or the filtered code as a string. startTime serves only as the log prefix.
     */
    public String GetRealPlayAddress(String  deviceId,  int channelId,  int streamId,  boolean isEncrypt, long startTime){
        String strUrl=null;
        int result=-1;

        LogHelper.d("LOG_PLAY_STEP", startTime+"_MTS_GetUrlBegin_" + System.currentTimeMillis(), null);
        LogHelper.d(tag, "deviceCode"+deviceId+ "channelId"+channelId+ "streamMode"+streamId+"isEncrypt"+isEncrypt, null);
        if (mClient==null){
            LogHelper.e(tag, "rest need reInit.", null);
            return  String.valueOf(-2);
        }

        GetRealTransferStreamUrl_inside message = new GetRealTransferStreamUrl_inside();
        message.data.deviceId = deviceId;
        message.data.channelId =String.valueOf(channelId);
        // The request carries every field as a string: the flag becomes "1" or "0" and the numbers
        // go through String.valueOf.
        message.data.encrypt = (isEncrypt) ? ("1") : ("0");
        message.data.streamId = String.valueOf(streamId);


        GetRealTransferStreamUrl_inside.Response response=null;
        try {
             response = (GetRealTransferStreamUrl_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        LogHelper.d("LOG_PLAY_STEP", startTime+"_MTS_GetUrlEnd_" + System.currentTimeMillis(), null);

        // A failed request leaves response null, which filtration reports as -1, so this method
        // then returns "-1".
        result=filtration(response);
        if (result == 0 || result == 10000){
            // response is non-null here because filtration returns -1, never 0, for null.
            if (null != response.data&&null!=response.data.resource) {
                strUrl = response.data.resource;
            } else {
                LogHelper.e(tag, "AsynGetRealPlayAddress success data is null", null);
            }
        }
        else {
            strUrl=String.valueOf(result);
            LogHelper.d(tag, "GetRealPlayAddress faied : " + result, null);
        }

        return strUrl;
    }
    /**
     * Sends the same request as GetRealPlayAddress; only a filtered result of exactly 0 counts as
     * success, and its log text differs.
     */
    public String GetRealPlayAddressByMTS(String  deviceId,  int channelId,  int streamId,  boolean isEncrypt, long startTime){
        String strUrl=null;
        int result=-1;

        LogHelper.d("LOG_PLAY_STEP", startTime+"_MTS_GetUrlBegin_" + System.currentTimeMillis(), null);
        LogHelper.d(tag, "deviceCode"+deviceId+ "channelId"+channelId+ "streamMode"+streamId+"isEncrypt"+isEncrypt, null);
        if (mClient==null){
            LogHelper.e(tag, "rest need reInit.", null);
            return  String.valueOf(-2);
        }

        GetRealTransferStreamUrl_inside message = new GetRealTransferStreamUrl_inside();
        message.data.deviceId = deviceId;
        message.data.channelId =String.valueOf(channelId);
        message.data.encrypt = (isEncrypt) ? ("1") : ("0");
        message.data.streamId = String.valueOf(streamId);


        GetRealTransferStreamUrl_inside.Response response=null;
        try {
            response = (GetRealTransferStreamUrl_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        LogHelper.d("LOG_PLAY_STEP", startTime+"_MTS_GetUrlEnd_" + System.currentTimeMillis(), null);

        result=filtration(response);
        if (result ==0 ){
            if (null != response.data&&null!=response.data.resource) {
                strUrl = response.data.resource;
            } else {
                LogHelper.e(tag, "GetRealPlayAddressByMTS success data is null", null);
            }
        }
        else {
            strUrl=String.valueOf(result);
            LogHelper.d(tag, "GetRealPlayAddressByMTS faied : " + result, null);
        }

        return strUrl;
    }
    /**
     * Only deviceId and encrypt are set on the message, and the timing logs use LOG_TALK_STEP with
     * no handle prefix.
     */
    public String	AsynGetTalkPlayAddress(int channelId, boolean encrypt, String deviceId){

        String strUrl=null;
        int result=-1;

        LogHelper.d("LOG_TALK_STEP", "MTS_GetUrlBegin_" + System.currentTimeMillis(), null);
        if (mClient==null){
            LogHelper.e(tag, "rest need reInit.", null);
            return  String.valueOf(-2);
        }
        GetTalkTransferStreamUrl_inside message = new GetTalkTransferStreamUrl_inside();
        message.data.deviceId = deviceId;

        message.data.encrypt = (encrypt) ? ("1") : ("0");

        GetTalkTransferStreamUrl_inside.Response response=null;
        try {
            response = (GetTalkTransferStreamUrl_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        LogHelper.d("LOG_TALK_STEP", "MTS_GetUrlEnd_" + System.currentTimeMillis(), null);

        result=filtration(response);
        if (result == 0 || result == 10000){
            if (null != response.data&&null!=response.data.resource) {
                strUrl = response.data.resource;
            } else {
                LogHelper.d(tag, "AsynGetTalkPlayAddress success data is null", null);
            }
        }
        else {
            strUrl=String.valueOf(result);
            LogHelper.d(tag, "AsynGetTalkPlayAddress faied : " + result, null);
        }

        return strUrl;
    }

    /**
     * 根据时间获取录像播放地址
     *
     * @param channelId
     * 		通道号
     * @param deviceId
     * 		设备号
     * @param startTime
     * 		开始时间
     * @param endTime
     * 		结束时间
     * @param encrypt
     * 		加密
     * @param handle
     * 		日志标识
     */

    public String GetRecordPlayAddress(int channelId,String  deviceId,  long startTime,  long endTime,  boolean encrypt , long handle){

        String strUrl=null;
        int result=-1;
        LogHelper.d("LOG_PLAY_STEP", handle+"_MTS_GetUrlBegin_" + System.currentTimeMillis(), null);
        // Start and end times in epoch milliseconds are formatted in the JVM's default time zone
        // with this pattern, which uses underscores between fields. They are formatted before the
        // client check, so the "-2" return still pays for this.
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String startTime_str = df.format(new Date(startTime));
        String endTime_str = df.format(new Date(endTime));

        if (mClient==null){
            LogHelper.e(tag, "rest need reInit.", null);
            return String.valueOf(-2);
        }
        // The formatted times are sent as strings alongside the channel as a decimal string.
        GetPlaybackTransferStreamUrlByTime_inside message = new GetPlaybackTransferStreamUrlByTime_inside();
        message.data.deviceId = deviceId;
        message.data.channelId =String.valueOf(channelId);
        message.data.startTime =startTime_str;
        message.data.endTime = endTime_str;

        message.data.encrypt = (encrypt) ? ("1") : ("0");

        GetPlaybackTransferStreamUrlByTime_inside.Response response=null;
        try {
            response = (GetPlaybackTransferStreamUrlByTime_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        LogHelper.d("LOG_PLAY_STEP", handle+"_MTS_GetUrlEnd_" + System.currentTimeMillis(), null);

        result=filtration(response);
        if (result== 0){
            if (null != response.data&&null!=response.data.resource) {
                strUrl = response.data.resource;
            } else {
                LogHelper.d(tag, "GetRecordPlayAddress success data is null", null);
            }
        }
        else {
            strUrl=String.valueOf(result);
            LogHelper.d(tag, "GetRecordPlayAddress faied" + result, null);
        }

        return strUrl;
    }
    /**
     * Picks the recording by recordId instead of by time range; handle only prefixes the timing
     * logs.
     */
    public String	GetRecordPlayAddressEx(String deviceId, String recordId, boolean encrypt, long handle){

        String strUrl=null;
        int result=-1;

        LogHelper.d("LOG_PLAY_STEP", handle+"_MTS_GetUrlBegin_" + System.currentTimeMillis(), null);

        if (mClient==null){
            LogHelper.e(tag, "rest need reInit.", null);
            return String.valueOf(-2);
        }
        // Only deviceId, recordId and the "1"/"0" encrypt flag are set on this message.
        GetPlaybackTransferStreamUrlByFile_inside message =new GetPlaybackTransferStreamUrlByFile_inside();

        message.data.deviceId = deviceId;
        message.data.recordId = recordId;
        message.data.encrypt = (encrypt) ? ("1") : ("0");

        GetPlaybackTransferStreamUrlByFile_inside.Response response=null;
        try {
            response = (GetPlaybackTransferStreamUrlByFile_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        LogHelper.d("LOG_PLAY_STEP", handle+"_MTS_GetUrlEnd_" + System.currentTimeMillis(), null);

        result=filtration(response);
        if (result == 0){
            if (null != response.data&&null!=response.data.resource) {
                strUrl = response.data.resource;
            } else {
                LogHelper.d(tag, "GetRecordPlayAddressEx success data is null", null);
            }
        }
        else {
            strUrl=String.valueOf(result);
            LogHelper.d(tag, "GetRecordPlayAddressEx faied" + result, null);
        }

        return strUrl;
    }

    /**
     * Returns a ServerInfo built from the first service entry, or null when the request fails, the
     * filtered code is nonzero or no services come back.
     */
    public ServerInfo GetServerConfig(int kind){
        ServerInfo info = null;
        int result=-1;

        String strtype="";
        // kind 1 asks for "p2p"; any other value, such as the 2 Login passes, asks for "pss".
        if (kind==1){
            //p2p
            strtype="p2p";
        }else {
            //pss
            strtype="pss";
        }

        GetServerConfig_inside message = new GetServerConfig_inside();
        message.data.type=strtype;
        GetServerConfig_inside.Response response=null;
        try {
            response = (GetServerConfig_inside.Response )request(message, DMS_TIMEOUT);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // As in the Get methods, a null response filters to -1, so the null check below is only
        // reached with a real response.
        result=filtration(response);

        if (result == 0){
            // An empty services list is treated like missing data. Only the first
            // entry is used.
            if (null != response.data&&null!=response.data.services&&!response.data.services.isEmpty()) {
                info=new ServerInfo();
                info.host=response.data.services.get(0).host;
                info.type=response.data.services.get(0).type;
                info.port=response.data.services.get(0).port;

            } else {
                LogHelper.d(tag, "AsynGetServerConfig success data is null", null);
            }
        }
        else {
            LogHelper.d(tag, "AsynGetServerConfig faied" + result, null);
        }
        return info;
    }

}
