/*
 * Sends one upgrade command for a device serial in the background and reports an integer result to
 * a listener on the UI thread. The package URL is sent as a {"packageUrl": url} JSON body.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeDeviceTask extends AsyncTask<String, Integer, Integer> {

    public interface UpgradeDeviceListener {
        
        public void UpgradeDeviceResult(int result);
    }
    
    private UpgradeDeviceListener mListener;
    
    private String mDeviceSN;
    private String mUrl;
    
    public UpgradeDeviceTask(UpgradeDeviceListener listener, String deviceSN, String url) {
        mListener = listener;
        mDeviceSN = deviceSN;
        mUrl = url;
    }
    
    @Override
    protected Integer doInBackground(String... params) {


        JSONObject jsonResult = new JSONObject();
        // The value stays -1 only if building the JSON throws. A null reply from UpgradeDevice is
        // reported as 20000, and any other reply is parsed by JsonUtil.
        int result = -1;
        try {
            jsonResult.put("packageUrl", mUrl);

            String ret = Easy4IpComponentApi.instance().UpgradeDevice(mDeviceSN, jsonResult.toString());
            if (ret == null) {
                return 20000;
            }
            result = JsonUtil.parseJSONToResult(ret);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.UpgradeDeviceResult(result);
        }
    }
}
