/*
 * Creates an order for one or more goods and returns the new order number. The caller adds
 * GoodListElement entries to data.goodList and sets the price, currency, time, redirect URL and
 * payment token fields. The caller then calls build(), which serializes all of data with Gson and
 * passes it to buildSaasApi. createResponse gives the Response that reads orderNo from the reply.
 */
package com.telberen.client.api.strategy.order;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudStorageOrderCreate extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageOrderCreate(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageOrderCreate", json, "1009749");
    }

    public static class RequestData {
        /**
         * Starts empty rather than null, so callers can add goods directly; an order with no goods
         * is sent as an empty JSON array.
         */
        public List<GoodListElement> goodList = new ArrayList<>();
        public String orderTimestamp;   //秒时间戳
        public int payAppId;    //APPID
        /**
         * Primitive fields such as this one and payAppId are sent even when unset, as 0, while
         * unset string fields are left out of the JSON.
         */
        public double orderAmount; //订单总价格
        public String currency; //货币
        public String currencySymbol;
        public String localOrderTime;   //创建订单的秒时间戳
        public String itemName; //订单名称
        public String returnUrl;    //paypal返回URL
        public String cancelUrl;    //paypal取消URL
        public String language; //语言
        public String channelId;    //渠道号
        public String deviceId; //设备编号
        public String stripeToken;  //stripe的token

        public static class GoodListElement {
            public int  goodId; //商品ID
            public String goodName; //商品名称
            public int goodNum; //商品数量
        }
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
        public String orderNo; //商品订单编号

    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
