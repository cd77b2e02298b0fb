/*
 * Parses a civil API JSON reply: code and desc go into the inherited result fields and the "data"
 * object goes to the subclass through parseData. A missing key or bad JSON is logged, not thrown,
 * and any fields already set keep their values. getDateHeader names x-hs-date, the header the
 * civil request signer writes.
 */
package com.cloud.saas.common.rest.client;

import com.mm.android.dahua.utility.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CivilApiResponse_inside extends TelberenResponse_inside {

    @Override
    public void parse() {
        try {
            JSONObject jsonBody = new JSONObject(getBody());
            apiRetCode = jsonBody.getInt("code");
            apiRetDesc = jsonBody.getString("desc");
            JSONObject dataObject = jsonBody.getJSONObject("data");
            if (dataObject != null) {
                parseData(dataObject);
            }
        } catch (JSONException jse) {
            jse.printStackTrace();
            LogHelper.e("LCSDK", "CivilApiResponse parse fail.", null);
        }
    }

    public abstract void parseData(JSONObject jsonData);

    @Override
    public String getDateHeader() {
        return "x-hs-date";
    }
}
