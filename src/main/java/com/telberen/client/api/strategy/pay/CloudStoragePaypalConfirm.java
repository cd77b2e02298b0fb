/*
 * Confirms a PayPal payment for an order by sending the payer id, the custom value, the order
 * number and the token. build() serializes these four strings with Gson and passes them to
 * buildSaasApi with the operation name and a code string. The reply is parsed into a ResponseData
 * that holds only the _nouse int.
 */
package com.telberen.client.api.strategy.pay;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStoragePaypalConfirm extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStoragePaypalConfirm(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.pay.CloudStoragePaypalConfirm", json, "999009");
    }

    /**
     * Gson's default settings drop any of these four fields that is left null from the JSON,
     * rather than sending it as null.
     */
    public static class RequestData {
        public String payerId;  //PayPal客户ID
        public String custom;   //订单Custom
        public String orderNo;  //订单编号
        public String token;    //paypal返回的token
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
