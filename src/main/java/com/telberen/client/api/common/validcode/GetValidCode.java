/*
 * Requests a code through "common.validcode.GetValidCode". Three optional strings are serialized
 * by Gson in build(). The reply maps onto a ResponseData holding only _nouse.
 */
package com.telberen.client.api.common.validcode;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取验证码
 */
public class GetValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Passes the same fixed third argument as CheckValidCode.
        return this.buildSaasApi("common.validcode.GetValidCode", gson.toJson(data), "1173773");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    /**
     * Null fields are omitted by Gson; with only usage set, the body holds just that one key.
     */
    public static class RequestData {
        public String usage;
        public String type;
        public String account;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // Malformed JSON is printed and ignored, leaving data unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
