/*
 * Wraps the "common.service.GetH5Pages" call. Callers fill the public data field, then build()
 * turns it into a JSON string with Gson and hands it to buildSaasApi along with the API name and a
 * fixed third argument. createResponse() supplies the Response, whose parseData maps the reply
 * onto a list of url/type pairs.
 */
package com.telberen.client.api.common.service;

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
 * 获取H5页面
 */
public class GetH5Pages extends SaasApiRequest {

    /**
     * Read only when build() runs, so changes made after build() are not part of that request.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With _nouse left at its default, the body is always {"_nouse":0}; the boolean from
        // buildSaasApi is returned unchanged.
        return this.buildSaasApi("common.service.GetH5Pages", gson.toJson(data), "1210878");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * If the reply has no pages key, Gson leaves the empty list from the field initializer rather
     * than null.
     */
    public static class ResponseData {
        /**
         * 页面数据
         */
        public List<PagesElement> pages = new ArrayList<PagesElement>();

        public static class PagesElement {
            /**
             * 页面url
             */
            public String url;
            /**
             * 页面类型
             */
            public String type;
        }
    }

    public static class RequestData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // On malformed JSON the stack trace is printed and data keeps its old value, null
                // on a fresh Response, so readers must check it.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
