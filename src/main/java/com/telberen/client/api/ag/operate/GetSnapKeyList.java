/*
 * Reads the list of snapKeys stored in the cloud for one AP of a device. build serializes
 * deviceId, apId, the snapKeyRecordId record number and count with Gson, then hands the JSON, the
 * class name and the sequence string to buildSaasApi. The Response from createResponse binds the
 * reply's data object onto ResponseData. Its snapKeys list holds one SnapKeysElement per key:
 * record number, key id, key value, expiry, status, and the times the key became usable and
 * unusable.
 */
package com.telberen.client.api.ag.operate;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取云端的 snapKey 列表
 */
public class GetSnapKeyList extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名 --
        String className = "ag.operate.GetSnapKeyList";
        //类名对应的序列号 --
        String seq = "1579467";

        //消息解析成json数据
        Gson gson = new Gson();
        // Example: deviceId "d1", apId "a1", snapKeyRecordId 5 and count 10 give a JSON object
        // with exactly those four members; the two numbers are sent even when unset, as 0.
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
         * 密钥记录序号
         */

        public long snapKeyRecordId;

        /**
         * 请求的密钥条数
         */

        public int count;

    }

    public static class Response extends SaasApiResponse {
        // response data entity
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            // to Java Object
            Gson gson = new Gson();
            try {
                // A parse failure prints the stack trace and leaves data null on a fresh Response,
                // so check data before reading snapKeys.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        /**
         * The list starts empty, and Gson keeps it empty when the reply has no snapKeys key,
         * because it builds ResponseData through the no-argument constructor.
         */
        public List<SnapKeysElement> snapKeys = new ArrayList<SnapKeysElement>();

        public static class SnapKeysElement {

            /**
             * 密钥记录序号
             */
            public long snapKeyRecordId;

            /**
             * 密钥 Id号
             */
            public String keyId;


            /**
             * 密钥值
             */
            public String snapKey;

            /**
             * 快照密钥截至时间
             */
            public long expired;

            /**
             * 密钥状态
             */
            public String status;

            /**
             * 钥匙成为不可用状态的时间
             */
            public long unusedTime;

            /**
             * 钥匙成为可用状态的时间
             */
            public long usedTime;


        }

    }
}
