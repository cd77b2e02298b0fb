/*
 * Attaches channels, friends and groups to an existing permission through "device.auth.SetAuth".
 * Gson serializes the id and three lists in build(). The request fields match DeleteAuth's. The
 * reply holds only _nouse.
 */
package com.telberen.client.api.device.auth;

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
 * 绑定用户权限
 */
public class SetAuth extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Passes the same fixed third argument as DeleteAuth.
        return this.buildSaasApi("device.auth.SetAuth", gson.toJson(data), "1192976");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    /**
     * id is always sent, as 0 when never set.
     */
    public static class RequestData {
        /**
         * 权限id
         */
        public long id;
        /**
         * Entries are serialized in list order; empty lists go out as [].
         */
        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
        public List<Long> friends = new ArrayList<Long>();
        public List<Long> groups = new ArrayList<Long>();

        public static class AuthChannelsElement {
            public String channelId;
            /**
             * 设备code
             */
            public String deviceCode;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The exception is printed and swallowed, so data may remain null.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
