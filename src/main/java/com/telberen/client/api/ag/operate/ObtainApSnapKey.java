/*
 * Asks an AP for one key and receives the snapKey value, its id and an expiry time. build
 * serializes RequestData, including the nested TransferContent object, with Gson and passes the
 * JSON, the class name and the sequence string to buildSaasApi. The Response from createResponse
 * binds the reply's data object onto ResponseData.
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
 * 获取AP中的某个钥匙
 */
public class ObtainApSnapKey extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名 --
        String className = "ag.operate.ObtainApSnapKey";
        //类名对应的序列号 --
        String seq = "1579467";

        //消息解析成json数据
        Gson gson = new Gson();
        // transferContent becomes a nested JSON object, for example
        // {"deviceId":"d1","apId":"a1","transferContent":{"type":"t","effectTime":60,"number":3}};
        // effectTime and number are always written, as 0 when unset.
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
         * AP的Id
         */
        public String apId;


        /**
         * Created up front so callers can set transferContent.type and the other values directly,
         * without a null check.
         */
        public TransferContent transferContent = new TransferContent();

        public static class TransferContent {
            /**
             * 授权钥匙类型
             */
            public String type;

            /**
             * 快照密钥有效期
             */

            public long effectTime;

            /**
             * 用户设置的次数
             */

            public long number;

        }
    }

    public static class Response extends SaasApiResponse {
        // response data entity
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {

            // to Java Object
            Gson gson = new Gson();
            try {
                // The expiry is bound to the String field time, so Gson reads a numeric JSON value
                // as its text form.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error only prints the stack trace, and data stays null on a fresh
                // Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        /**
         * 密钥值
         */
        public String snapKey;
        /**
         * 密钥 Id 号
         */
        public String keyId;


        /**
         * 快照密钥截至时间
         */
        public String time;

    }
}
