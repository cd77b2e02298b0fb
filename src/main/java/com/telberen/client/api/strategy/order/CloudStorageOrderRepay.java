/*
 * Pays again for an existing order. It sends the order number together with the same amount,
 * currency, time, redirect URL and payment token fields used when creating an order, but without a
 * goods list. The caller fills data and then calls build(), which serializes it with Gson and
 * passes it to buildSaasApi. The Response from createResponse reads the order number back.
 */
package com.telberen.client.api.strategy.order;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageOrderRepay extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageOrderRepay(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageOrderRepay", json, "1009749");
    }

    public static class RequestData {
        public String orderNo;  //订单编号
        public int payAppId;    //APPID
        /**
         * Unset primitives such as this one and payAppId are serialized as 0, whereas unset string
         * fields are omitted from the JSON.
         */
        public double orderAmount; //订单总价格
        public String currency; //货币
        public String currencySymbol;   //货币符号
        public String localOrderTime;   //创建订单的秒时间戳
        public String itemName; //订单名称
        public String returnUrl;    //paypal返回URL
        public String cancelUrl;    //paypal取消URL
        public String language; //语言
        public String orderTimestamp;   //秒时间戳
        public String channelId;    //渠道号
        public String deviceId; //设备编号
        public String stripeToken;  //stripe的token
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                // On a JsonParseException data remains null, so callers must check it before
                // reading orderNo.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public String orderNo;  //订单编号
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
