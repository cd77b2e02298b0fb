/*
 * Sends the request that fetches one client's push settings. The caller fills data, and build()
 * serializes it with Gson and passes it, the API name and a numeric string to buildSaasApi,
 * returning that call's result. createResponse supplies the Response whose parseData maps the
 * reply into ResponseData. Set data before calling build(), because it is read only there.
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetClientPushConfig extends SaasApiRequest {
    /**
     * Gson leaves null strings out of the JSON by default, so unset appKey or clientPushId are
     * absent, not sent as null.
     */
    public RequestData data = new RequestData();

    public GetClientPushConfig() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.GetClientPushConfig", new Gson().toJson(this.data), "819130");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String appKey;
        public String clientPushId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A JsonParseException, which includes a type mismatch such as text in an int
                // field, is only printed, so data stays null.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        public String sound;
        public int timezoneOffset;
        public int status;
        public String language;
        public String timeFormat;
        /**
         * If the reply has no receiveTime key, this empty list stays in place, so that case gives
         * an empty list, not null.
         */
        public List<String> receiveTime = new ArrayList<String>();
    }
}
