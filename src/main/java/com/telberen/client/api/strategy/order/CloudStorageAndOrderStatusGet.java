/*
 * Builds a request that asks for the status of one order by its number and reads back the channel,
 * the device and the order status. The caller fills data.orderNo and then calls build(), which
 * serializes data with Gson at that moment. build() passes the JSON, the operation name and a code
 * string to buildSaasApi. createResponse supplies the Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.order;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CloudStorageAndOrderStatusGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageAndOrderStatusGet(){
    }

    @Override
    public boolean build() {
        // Gson leaves out null fields by default, so an unset orderNo sends an empty object.
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageAndOrderStatusGet", json, "999009");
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
                // If the JSON cannot be parsed, data stays null and the error is only handed to
                // printStackTrace, so callers must check data for null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public String channelId;    //渠道号
        public String deviceId; //设备编号
        /**
         * orderStatus is a primitive, so a reply without that key reads as 0.
         */
        public int orderStatus; //商品订单状态

    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
