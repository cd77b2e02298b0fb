/*
 * Sends "device.auth.DeleteAuth" with a permission id plus the channels, friends and groups to
 * detach. The request fields match SetAuth's exactly, and Gson serializes them in build(). The
 * reply carries only _nouse.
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
 * 解绑用户权限
 */
public class DeleteAuth extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Passes the same fixed third argument as SetAuth.
        return this.buildSaasApi("device.auth.DeleteAuth", gson.toJson(data), "1192976");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    /**
     * id is a primitive long and is always sent, as 0 if never set.
     */
    public static class RequestData {
        /**
         * 权限id
         */
        public long id;
        /**
         * The field order here has no effect on the request, since the JSON keys are matched by
         * name.
         */
        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
        public List<Long> friends = new ArrayList<Long>();
        public List<Long> groups = new ArrayList<Long>();

        public static class AuthChannelsElement {
            /**
             * 设备code
             */
            public String deviceCode;
            public String channelId;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The exception is printed, not rethrown.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
