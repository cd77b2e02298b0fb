/*
 * Parses a JSON body of the form {code, desc, data}. code and desc go into the shared API return
 * fields, and the data object goes to the subclass's parseData. TelberenClient calls parse only
 * after HTTP 200 and reads x-hs-date for its retry.
 */
package com.telberen.client;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CivilApiResponse extends TelberenResponse {
    private BaseLogger logger = TelberenClientEnvironment.getLogger();
	public CivilApiResponse() {
	}

	@Override
	public void parse() {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(getBody());
			this.apiRetCode = jsonObj.getInt("code");
			this.apiRetDesc = jsonObj.getString("desc");
			JSONObject dataJson = jsonObj.getJSONObject("data");
			// getJSONObject throws when "data" is absent. In that case code and desc are already
			// set, parseData is skipped and only the failure is logged.
			if (dataJson != null) {
				parseData(dataJson);
			}
		} catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            logger.e("CivilApiResponse parse fail.");
		}
	}

	@Override
	public String getDateHeader() {
		return "x-hs-date";
	}

	public abstract void parseData(JSONObject dataJson);

}
