/*
 * Cancels one order identified by its number. data.orderNo must be set before build(), which turns
 * data into JSON with Gson and hands it to buildSaasApi together with the operation name and a
 * code string. The reply is parsed by the Response from createResponse, whose ResponseData holds
 * only the _nouse int.
 */
package com.telberen.client.api.strategy.order;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageOrderCancel extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageOrderCancel(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageOrderCancel", json, "999009");
    }

    public static class RequestData {
        public String orderNo;//商品订单编号	string	Y
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                // A JsonParseException is caught and printed, and data is left null, so callers
                // must check data before reading it.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public int _nouse;  //占位参数_nouse
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
