/*
 * Checks a code through "common.validcode.CheckValidCode". It sends usage, type, account and
 * validCode as JSON built by Gson in build(). The reply is mapped to a valid flag and an
 * accessToken string. On a parse failure data is left unassigned.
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
 * 校验验证码接口
 */
public class CheckValidCode extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Passes the same fixed third argument as GetValidCode.
        return this.buildSaasApi("common.validcode.CheckValidCode", gson.toJson(data), "1173773");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Primitive, so a reply without a valid key reads as false, the same as an explicit false.
         */
        public boolean valid;
        /**
         * accessToken
         */
        public String accessToken;
    }

    public static class RequestData {
        /**
         * 场景
         */
        public String usage;
        /**
         * usage, type and account share their names with GetValidCode's request fields.
         */
        public String type;
        /**
         * 账号
         */
        public String account;
        /**
         * 验证码
         */
        public String validCode;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // Failure is printed, not rethrown; callers see it only as data still being null
                // on a fresh Response.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
