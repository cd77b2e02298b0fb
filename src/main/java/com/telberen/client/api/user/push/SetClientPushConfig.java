/*
 * Uploads a client's push preferences. The caller sets fields on data, and build() serializes them
 * with Gson and hands the JSON, the API name and a numeric string to buildSaasApi. The matching
 * Response parses the reply into a ResponseData that carries no content. All fields must be set
 * before build(), which is the only place data is read.
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetClientPushConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SetClientPushConfig() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.SetClientPushConfig", new Gson().toJson(this.data), "821074");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String sound;
        /**
         * Being a primitive int, this is always sent, as 0 when never set, unlike the String
         * fields, which Gson omits when null.
         */
        public int timezoneOffset;
        public String appKey;
        public String language;
        public String timeFormat;
        public String clientPushId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // The reply holds nothing useful, so a non-null data only shows that the JSON
                // parsed; a parse error prints a stack trace and leaves data null.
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
