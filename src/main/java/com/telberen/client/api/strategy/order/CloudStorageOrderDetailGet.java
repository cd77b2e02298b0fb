/*
 * Fetches the full detail of one order by its number: its status, payment, amounts, auto-cancel
 * time and the goods it holds. The caller sets data.orderNo before build(), which serializes data
 * with Gson and passes it to buildSaasApi. The Response from createResponse maps the reply,
 * including the nested goods array, onto ResponseData.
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

public class CloudStorageOrderDetailGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageOrderDetailGet(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageOrderDetailGet", json, "999468");
    }

    public static class RequestData {
        public String orderNo;  //订单编号
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                // Gson creates ResponseData through its no-argument constructor, so if the reply
                // has no goodList key the list stays as the empty list from the initializer. Any
                // int or double field absent from the reply stays 0.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        public String orderNo;  //商品订单编号
        public String autoCancelTime;   //自动取消时间
        public int orderStatus; //商品订单状态
        public int payAppId;    //APPID
        public double orderAmount;//订单总价格
        public String currency; //货币
        public String currencySymbol;   //货币符号
        public String payName;  //支付方式名称
        public String createTime;   //创建订单时间
        public String channelId;    //渠道号
        public String deviceId; //设备编号
        public List<GoodListElement> goodList = new ArrayList<>();

        public static class GoodListElement {
            public int  goodId; //商品ID
            public int  goodTypeId; //商品类型
            public int remainDay;   //剩余天数
            /**
             * salePrice is read as a string here, while the list response types the same name as a
             * double. A JSON number still maps into this String field.
             */
            public String salePrice;    //商品最终销售价格
            public String goodName; //商品名称
            public int goodNum; //商品数量
            public double goodAmount;   //商品金额
            public int serviceTime; //服务时间
            public String mainImg;  //商品主图
            public String labelImg; //商品角标图
            public double mktPrice; //市场售价
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
