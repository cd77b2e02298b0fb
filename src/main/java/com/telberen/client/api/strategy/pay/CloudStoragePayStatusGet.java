/*
 * Asks for the payment status of one order by its number. data.orderNo is serialized with Gson
 * when build() runs and is passed, with the operation name and a code string, to buildSaasApi. The
 * Response from createResponse maps the reply onto ResponseData, whose single int holds the
 * status.
 */
package com.telberen.client.api.strategy.pay;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStoragePayStatusGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStoragePayStatusGet(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.pay.CloudStoragePayStatusGet", json, "999009");
    }

    public static class RequestData {
        public String orderNo;//商品订单编号
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                // If parsing fails, data stays null and the failure is only passed to printStackTrace.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        /**
         * A reply missing payStatus leaves it at 0, which cannot be told apart from an explicit 0.
         */
        public int payStatus; //支付状态值
    }

    @Override
    public TelberenResponse createResponse() {
        // Returns a fresh Response on each call, so parsed data is not shared between calls.
        return new Response();
    }


}
