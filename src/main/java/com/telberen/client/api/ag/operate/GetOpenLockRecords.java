/*
 * Requests the unlock records for one AP of a device and decodes them. build serializes the device
 * id, the AP id, the unlockRecordId record number and the requested count with Gson. It passes the
 * JSON, the class name and the sequence string to buildSaasApi. The Response from createResponse
 * binds the reply's data object onto ResponseData, a list of UnlockRecordsElement entries. Each
 * entry carries the record number, key id, time, result, use count, key type and key name.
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
 * 获取开锁记录
 */
public class GetOpenLockRecords extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名 --
        String className = "ag.operate.GetOpenLockRecords";
        //类名对应的序列号 --
        String seq = "1579467";

        //消息解析成json数据
        Gson gson = new Gson();
        // The numeric fields are primitives, so unset values are still sent as "unlockRecordId":0
        // and "count":0, while null ids are left out.
        String dataJson = gson.toJson(data);

        return buildSaasApi(className, dataJson, seq);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // to Json
    public static class RequestData {


        /**
         * 设备id
         */
        public String deviceId;

        /**
         * AP的Id
         */
        public String apId;

        /**
         * AP级别下的 unlockRecordId
         */
        public long unlockRecordId;



        /**
         * 请求的记录条数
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
                // JSON keys must match the field names exactly, for example unlockRecords and
                // unlockTime; keys that match no field are ignored and missing ones leave the
                // defaults.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData with its no-argument constructor, so this initializer gives an
         * empty list when the reply lacks unlockRecords, though an explicit JSON null still sets
         * the field to null.
         */
        public List<UnlockRecordsElement> unlockRecords = new ArrayList<UnlockRecordsElement>();
        public static class UnlockRecordsElement {
            /*
            * AP 级别下的开锁记录序号
            */
            public long unlockRecordId;

            /*
             * 该条开锁记录针对的钥匙 ID 号
             */
            public String keyId;
            /*
             * 开锁记录生成时间
             */
            public long unlockTime;

            /*
             * 开锁结果
             */
            public boolean result;

            /*
             * 该条开锁记录记录的开锁次数
             */
            public int number;

            /*
             * 开锁钥匙类型
             */
            public String type;

            /*
             * 开锁钥匙名称
             */
            public String name;

        }

    }
}
