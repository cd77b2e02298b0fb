/*
 * Fetches a list of orders together with their goods and takes no real input. build() serializes
 * data, whose only field is _nouse, so the request body is {"_nouse":0} unless that field is set,
 * and passes it to buildSaasApi. The Response from createResponse maps the reply's orderList onto
 * ResponseData, and each entry carries its own goodList.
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

public class CloudStorageOrderListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public CloudStorageOrderListGet(){
    }

    @Override
    public boolean build() {
        String json = new Gson().toJson(data);
        return this.buildSaasApi("strategy.order.CloudStorageOrderListGet", json, "1009749");
    }

    public static class RequestData {
        public int _nouse;  //占位参数_nouse
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {

            Gson gson = new Gson();
            try {
                // The nested lists are filled element by element from the reply's arrays. A
                // missing orderList or goodList key leaves the initializer's empty list in place.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ThrowableExtension.printStackTrace(ex);

            }
        }
    }

    public static class ResponseData {
        /**
         * An empty orderList after parsing means the reply either held no orders or omitted the
         * key.
         */
        public List<OrderListElement> orderList = new ArrayList<>();

        public static class OrderListElement {
            public String orderNo;  //商品订单编号
            public int orderStatus; //商品订单状态
            public int payAppId;    //APPID
            public double orderAmount; //订单总价格
            public String currency; //货币
            public String currencySymbol;
            public String payName;  //支付方式名称
            public String createTime;   //创建时间
            public String channelId;    //渠道号
            public String deviceId; //设备编号
            public List<GoodListElement> goodList = new ArrayList<>();

            public static class GoodListElement {
                public int  goodId; //商品ID
                public int  goodTypeId; //商品类型
                public int remainDay;   //剩余天数
                /**
                 * Typed as double here, while the detail response reads the same name as a string.
                 * A non-numeric value in this reply makes fromJson throw, which leaves data null.
                 */
                public double salePrice;   //商品最终销售价格
                public String goodName; //商品名称
                public int goodNum; //商品数量
                public double goodAmount; //商品金额
                public int serviceTime; //服务时间
                public String mainImg;  //商品主图
                public String labelImg; //商品角标图
                public double mktPrice; //市场售价
            }
        }


    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


}
