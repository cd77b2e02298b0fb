/*
 * Fetches server parameters through "common.service.GetServerConfig". The only input is a type
 * string, serialized by Gson in build(). parseData maps the reply into a p2pKey string plus a list
 * of host/type/port entries. Parse failures are printed and swallowed, not thrown.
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
 * 获取服务器相关参数
 */
public class GetServerConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // If type is left null, Gson omits it by default and the body becomes {}.
        return this.buildSaasApi("common.service.GetServerConfig", gson.toJson(data), "1208089");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * p2pkey
         */
        public String p2pKey;
        /**
         * A reply without a services key leaves this initialized empty list, so iterating it needs
         * no null check in that case.
         */
        public List<ServicesElement> services = new ArrayList<ServicesElement>();

        public static class ServicesElement {
            /**
             * 域名
             */
            public String host;
            /**
             * 服务类型
             */
            public String type;
            /**
             * A primitive, so an entry with no port key reads as 0 rather than null.
             */
            public int port;
        }
    }

    public static class RequestData {
        public String type;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is only printed; data then stays as it was, null if
                // parseData never succeeded.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
