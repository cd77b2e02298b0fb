/*
 * Reports an operation done on a startup advertisement back to the server; per the class comment,
 * the reply has no result set. build serializes the operation name and the advertisement id with
 * Gson and passes them, the class name and the sequence string to buildSaasApi. The Response from
 * createResponse decodes the reply's data object into a ResponseData that holds only a
 * placeholder.
 */
package com.telberen.client.api.advertisement.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
 * 广告投放后反馈
 * 备注：无 result 结果集
 */
public class StartUpAdvertOperate extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名
        String className = "advertisement.message.StartUpAdvertOperate";
        //类名对应的序列号
        String seq = "1322515";

        //消息解析成json数据
        Gson gson = new Gson();
        // advertisementId is a primitive long, so it is always written, as 0 if never set, while a
        // null operation is left out.
        String dataJson = gson.toJson(data);

        return buildSaasApi(className, dataJson, seq);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // request data entity
    public static class RequestData {
        /*
        operation:代表操作类型
         */
        public String operation;

        /*
        advertisementId :广告 id
         */
        public long advertisementId;

    }


    public static class Response extends SaasApiResponse {
        // response data entity
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            // to Java Object
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error only prints the stack trace, and data stays null on a fresh
                // Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
