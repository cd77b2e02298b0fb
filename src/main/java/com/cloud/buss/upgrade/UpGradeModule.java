/*
 * Gives callers one entry point for device firmware upgrade work. Version, status, upgrade and
 * progress queries are handed to AsyncTask subclasses whose listeners get results on the UI
 * thread. startUpgrade delegates to UpGradeServer. The two status methods call the component API
 * directly, return on the calling thread and parse the same status/percent pair from the reply.
 */
package com.cloud.buss.upgrade;

import android.text.TextUtils;

import com.cloud.db.entity.DeviceEntity;
import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpGradeModule {

    private static UpGradeModule mInstance;
    
    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static UpGradeModule instance() {
        
        if (mInstance == null) {
            mInstance = new UpGradeModule();
        }
        
        return mInstance;
        
    }
    
    public void queryDeviceVersion(List<String> deviceSNs, QueryDeviceVersionTask.QueryDeviceVersionListener listener) {
        new QueryDeviceVersionTask(deviceSNs, listener).execute();
    }
    
    public void queryDeviceStatue(DeviceEntity deviceEntity, QueryDeviceStatusTask.QueryDeviceStatueListener listener) {
        // This task runs on a new cached thread pool instead of AsyncTask's default serial
        // executor, so it does not wait behind other tasks queued with execute().
        new QueryDeviceStatusTask(deviceEntity, listener).executeOnExecutor(Executors.newCachedThreadPool());
    }
    
    public void startUpgrade(DeviceEntity deviceEntity, String url, IAppListener listener) {
        UpGradeServer.instance().startUpgrade(deviceEntity, url, listener);
    }
    
    public void upgradeDevice(UpgradeDeviceTask.UpgradeDeviceListener listener, String deviceSN, String url) {
        new UpgradeDeviceTask(listener, deviceSN, url).execute();
    }
    
    public void queryUpgradeProgress(QueryUpgradeProgressTask.QueryProgressListener listener, String deviceSN) {
        new QueryUpgradeProgressTask(listener, deviceSN).execute();
    }
    
    /**
     * Blocks the caller until the API returns. A null or empty serial returns null; otherwise the
     * result is a two-element array of status then percent. Both slots stay null when the code is
     * not 20000 or the reply fails to parse.
     */
    public String[] queryUpgradeStatus(String deviceSN) {
        if (TextUtils.isEmpty(deviceSN)) {
            return null;
        }
        
        String ret = Easy4IpComponentApi.instance().QueryUpgradeProcess(deviceSN, "");
        int code = JsonUtil.parseJSONToResult(ret);
        
        String[] results = new String[2];
        if (code == 20000) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ret);
                results[0] = jsonObject.optString("status");
                results[1] = jsonObject.optString("percent");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return results;
    }
    
    /**
     * Queries a sub-device through its hub: the sub-device serial goes in a {"sn": subSn} body and
     * the hub serial picks the hub. Either serial being null or empty returns null, and the result
     * shape matches queryUpgradeStatus.
     */
    public String[] queryHubSubDeviceStatus(String hubSn, String subSn) {
        if (TextUtils.isEmpty(subSn) || TextUtils.isEmpty(hubSn)) {
            return null;
        }
        
        JSONObject params = new JSONObject();
        try {
            params.put("sn", subSn);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        String ret = Easy4IpComponentApi.instance().HubAccessDevUpgradeProcess(hubSn, params.toString());
        int code = JsonUtil.parseJSONToResult(ret);
        
        String[] results = new String[2];
        if (code == 20000) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ret);
                results[0] = jsonObject.optString("status");
                results[1] = jsonObject.optString("percent");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return results;
    }
}
