/*
 * Fetches the list of startup advertisements. build serializes the RequestData, which holds only a
 * placeholder, with Gson and hands it, the API class name and the sequence string to buildSaasApi.
 * The Response returned by createResponse then decodes the reply's data object into ResponseData.
 * Its list holds one AdvertisementElement per advertisement, with the id, images, title, link,
 * display window and countdown.
 */
package com.telberen.client.api.advertisement.message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取启动广告
 */
public class StartUpAdvertGet extends SaasApiRequest {

    // request data entity
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        //类名
        String className = "advertisement.message.StartUpAdvertGet";
        //类名对应的序列号
        String seq = "1359398";

        //消息解析成json数据
        Gson gson = new Gson();
        // The request has no real parameters, so the JSON is always {"_nouse":0}.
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
                // Gson fills fields by JSON key name; a field missing from the reply keeps its
                // default, 0 for the numbers and null for the strings.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // After a parse error data is left unset, so callers must handle a null data.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        //广告信息列表
        public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();
        public static class AdvertisementElement {
            //广告id
            public long advertId;
            //Logo图片链接
            public String logoPicUrl;
            //广告图片链接地址
            public String advertPicUrl;
            //广告页面展示题目
            public String title;
            //广告点击后的 url链接
            public String advertUrl;
            //广告的开始展示时间
            public long startTime;
            //广告的截止展示时间
            public long endTime;
            //广告倒计时
            public int countDown;
        }
    }
}
