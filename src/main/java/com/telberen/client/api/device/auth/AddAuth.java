/*
 * Creates a permission through "device.auth.AddAuth". The request names a role, a permission name,
 * friend and group ids, and device/channel pairs. Gson serializes all of these in build(). The
 * reply maps to the new permission's id.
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
 * 添加用户权限
 */
public class AddAuth extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Passes the same fixed third argument as DeleteAuthById, GetAuthById, ModifyAuth and
        // PageAuth.
        return this.buildSaasApi("device.auth.AddAuth", gson.toJson(data), "1187212");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * A long, so a missing id key reads as 0.
     */
    public static class ResponseData {
        /**
         * 权限id
         */
        public long id;
    }

    public static class RequestData {
        /**
         * 角色id
         */
        public long roleId;
        /**
         * 权限名称
         */
        public String authName;
        /**
         * Long ids are written as JSON numbers, e.g. [12,34]; an untouched list goes out as [].
         */
        public List<Long> friends = new ArrayList<Long>();
        public List<Long> groups = new ArrayList<Long>();
        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();

        public static class AuthChannelsElement {
            /**
             * 设备code
             */
            public String deviceCode;
            /**
             * A String here, unlike the int channelId in the ability classes, so it is sent
             * quoted.
             */
            public String channelId;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // On bad JSON the trace is printed and id stays unavailable because data remains
                // unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
