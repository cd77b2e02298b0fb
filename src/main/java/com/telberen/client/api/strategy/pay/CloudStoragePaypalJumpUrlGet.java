/*
 * Gets the URL to jump to for paying one order. The caller sets data.orderNo and calls build(),
 * which serializes data with Gson and passes it to buildSaasApi. The Response from createResponse
 * reads paypalJumpUrl from the reply.
 */
package com.telberen.client.api.strategy.pay;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStoragePaypalJumpUrlGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStoragePaypalJumpUrlGet(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.pay.CloudStoragePaypalJumpUrlGet", json, "999009");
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
                // If the reply lacks paypalJumpUrl, data is non-null but the URL is null. If
                // parsing fails, data itself is null, so both need checking before the link is
                // used.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public String paypalJumpUrl;    //支付跳转URL
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
