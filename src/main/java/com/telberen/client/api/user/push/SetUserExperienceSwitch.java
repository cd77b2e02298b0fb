/*
 * Sends a new value for the string switch to the server. The caller sets data.enable, and build()
 * serializes it with Gson and hands it, the API name and a numeric string to buildSaasApi.
 * createResponse supplies the Response that parses the reply into a placeholder ResponseData.
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetUserExperienceSwitch extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SetUserExperienceSwitch() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.SetUserExperienceSwitch", new Gson().toJson(this.data), "1215771");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        /**
         * Sent as a string; when null, Gson leaves it out, so the body becomes {}.
         */
        public String enable;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Errors while parsing are only printed, leaving data null; no value from the
                // reply is used beyond the fact that it parsed.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
