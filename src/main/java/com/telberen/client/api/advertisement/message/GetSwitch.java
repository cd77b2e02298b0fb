/*
 * Builds the request that reads the message-reminder switch and parses its reply. build serializes
 * the empty RequestData with Gson and hands the JSON, the API class name and the sequence string
 * to buildSaasApi. createResponse supplies the Response, whose parseData maps the reply's data
 * object onto ResponseData.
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
 * 获取消息提醒功能开关状态
 */
public class GetSwitch extends SaasApiRequest {


    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名
        String className = "advertisement.message.GetSwitch";
        //类名对应的序列号
        String seq = "1318957";

        //消息解析成json数据
        Gson gson = new Gson();
        // RequestData has only the int placeholder, so Gson always produces {"_nouse":0}.
        String dataJson = gson.toJson(data);

        return buildSaasApi(className, dataJson, seq);
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    // request data entity
    public static class RequestData {
        public int _nouse;

    }


    public static class Response extends SaasApiResponse {
        // response data entity
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            // to Java Object
            Gson gson = new Gson();
            try {
                // On a JsonParseException only the stack trace is printed, and data keeps its
                // previous value, which is null on a fresh Response.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * enable is kept as a String, so the "0" or "1" in the reply is not turned into a number.
     */
    public static class ResponseData {
        /**
         * enable 字段：
         * 0：关闭消息提醒功能
         * 1：打开消息提醒功能
         */
        public String enable;
    }
}
