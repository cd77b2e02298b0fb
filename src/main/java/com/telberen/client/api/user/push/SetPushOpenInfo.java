/*
 * Reports a push-open event of a given type to the server. build() serializes data with Gson and
 * passes it, the API name and a numeric string to buildSaasApi. createResponse gives the Response
 * that parses the empty-bodied reply. Set type before calling build().
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetPushOpenInfo extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SetPushOpenInfo() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.SetPushOpenInfo", new Gson().toJson(this.data), "915048");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        /**
         * If this is null, Gson drops it, and the request body is just {}.
         */
        public String type;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed, leaving data null; because
                // ResponseData holds only a placeholder, data matters only as a parse check.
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
