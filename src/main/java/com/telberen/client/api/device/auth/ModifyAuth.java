/*
 * Updates a permission through "device.auth.ModifyAuth". It sends the id, a role id, friend and
 * group ids, and device/channel pairs, serialized by Gson in build(). Unlike AddAuth, it carries
 * no authName field. The reply holds only _nouse.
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
 * 修改用户权限
 */
public class ModifyAuth extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Lists are serialized in full as they stand now; an empty list goes out as [].
        return this.buildSaasApi("device.auth.ModifyAuth", gson.toJson(data), "1187212");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    /**
     * id and roleId are primitives and are always sent, as 0 when unset.
     */
    public static class RequestData {
        /**
         * 权限id
         */
        public long id;
        /**
         * 角色id
         */
        public long roleId;
        /**
         * Long ids are written as plain JSON numbers.
         */
        public List<Long> friends = new ArrayList<Long>();
        public List<Long> groups = new ArrayList<Long>();
        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();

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
                // Errors are printed and swallowed; data stays unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
