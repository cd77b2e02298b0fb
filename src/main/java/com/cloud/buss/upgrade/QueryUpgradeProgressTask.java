/*
 * Runs one upgrade-progress query for a device serial off the main thread and reports the result
 * code, version, status and percent to a listener. doInBackground calls the component API and
 * stores the three strings in fields. onPostExecute then hands them to the listener on the UI
 * thread, and AsyncTask makes the background writes visible there.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.cloud.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUpgradeProgressTask extends AsyncTask<String, Integer, Integer> {

    private QueryProgressListener mListener;
    
    private String mDeviceSN;
    
    /**
     * Filled only when the code is 20000 and the reply parses; otherwise these stay null and the
     * listener receives nulls.
     */
    private String mVersion;
    private String mStatus;
    private String mPercent;
    
    public interface QueryProgressListener {
        
        public void QueryProgressResult(int result, String version, String status, String percent);
        
    }
    
    public QueryUpgradeProgressTask(QueryProgressListener listener, String deviceSN) {
        mListener = listener;
        mDeviceSN = deviceSN;
    }

    @Override
    protected Integer doInBackground(String... params) {

        String ret = Easy4IpComponentApi.instance().QueryUpgradeProcess(mDeviceSN, "");

        int resultCode = JsonUtil.parseJSONToResult(ret);
        
        if (resultCode == 20000) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ret);
                mVersion = jsonObject.optString("version");
                mStatus = jsonObject.optString("status");
                // optString yields an empty string for a missing key, so a reply without "percent"
                // gives "" rather than null.
                mPercent = jsonObject.optString("percent");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.QueryProgressResult(result, mVersion, mStatus, mPercent);
        }
    }

}
