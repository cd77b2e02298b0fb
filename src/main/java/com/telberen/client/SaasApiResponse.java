/*
 * Parses a SaaS JSON response body of the form {"code":..,"desc":..,"data":{..}}. It stores code
 * and desc in inherited fields and passes the data object to the subclass's parseData; on any JSON
 * error it logs a failure.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiResponse extends TelberenResponse {

    /**
     * Captured at construction, so a later setLogger call does not reach responses that already
     * exist.
     */
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    @Override
    public void parse() {
        try {
            JSONObject jo = new JSONObject(this.getBody());
            this.apiRetCode = jo.getInt("code");
            this.apiRetDesc = jo.getString("desc");
            JSONObject data = jo.getJSONObject("data");
            if (data != null) {
                parseData(data);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            logger.e("SaasApiResponse parse fail.");
        }
    }

    @Override
    public String getDateHeader() {
        return "x-pcs-date";
    }

    public abstract void parseData(JSONObject jo);
}
