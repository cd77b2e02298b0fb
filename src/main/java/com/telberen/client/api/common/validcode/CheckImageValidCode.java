/*
 * Submits an image code check through "common.validcode.CheckImageValidCode". Callers set codeId,
 * usage and code before build(), which serializes them with Gson. The reply maps onto a
 * ResponseData holding only _nouse, so this class reads no result value out of the body.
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
 * 校验图片验证码
 */
public class CheckImageValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Fields left null are omitted from the JSON by Gson's default settings.
        return this.buildSaasApi("common.validcode.CheckImageValidCode", gson.toJson(data), "805807");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        /**
         * Same name as the codeId field in GetImageValidCode's reply.
         */
        public String codeId;
        /**
         * 场景
         */
        public String usage;
        /**
         * 图片验证码
         */
        public String code;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The exception is only printed; data keeps its prior value.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
