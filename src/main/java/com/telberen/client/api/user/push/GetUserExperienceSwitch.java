/*
 * Reads a single string switch from the server. build() serializes the placeholder request body
 * with Gson, then passes it, the API name and a numeric string to buildSaasApi. The Response made
 * by createResponse parses the reply into ResponseData. Read its enable value only after a
 * successful parse.
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetUserExperienceSwitch extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetUserExperienceSwitch() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.GetUserExperienceSwitch", new Gson().toJson(this.data), "1215771");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        /**
         * The request carries no real input; Gson still writes this int field, so the body is
         * {"_nouse":0}.
         */
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a parse error the stack trace is printed and data stays null, so callers must
                // check data before reading enable.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        /**
         * This is kept as a String exactly as the server sends it; no boolean conversion happens
         * here.
         */
        public String enable;
    }
}
