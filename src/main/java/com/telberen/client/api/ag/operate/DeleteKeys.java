/*
 * Deletes an authorization key held under an AP. build serializes deviceId, type, apId and keyId
 * with Gson and hands the JSON, the class name and the sequence string to buildSaasApi.
 * createResponse supplies the Response, whose parseData maps the reply's data object onto a
 * ResponseData that holds only a placeholder.
 */
package com.telberen.client.api.ag.operate;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 删除AP下的授权钥匙
 */
public class DeleteKeys extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名
        String className = "ag.operate.DeleteKeys";
        //类名对应的序列号
        String seq = "1579467";

        //消息解析成json数据
        Gson gson = new Gson();
        // All four fields are strings, so Gson drops any that are null from the JSON rather than
        // sending null.
        String dataJson = gson.toJson(data);



        return buildSaasApi(className, dataJson, seq);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // to Json
    public static class RequestData {


        /*
        * 设备Id
        */
        public String deviceId;

        /**
         * 钥匙类型
         */
        public String type;

        /*
        * apId
        */
        public String apId;



        /**
         * AP的钥匙Id号
         */
        public String keyId;



    }

    public static class Response extends SaasApiResponse {
        // response data entity
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            // to Java Object
            Gson gson = new Gson();
            try {
                // The org.json object is turned back into text so that Gson can bind it to
                // ResponseData.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A malformed reply only prints the stack trace, and data stays null on a fresh
                // Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
