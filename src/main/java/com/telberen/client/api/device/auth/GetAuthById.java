/*
 * Reads one permission through "device.auth.GetAuthById". The request sends the id. parseData maps
 * the reply into the name, the id, a nested role, a target list of friend/group entries and a list
 * of device/channel pairs. Nested objects and lists start non-null, so keys absent from the reply
 * leave empty values rather than null.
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
 * 查询指定用户权限
 */
public class GetAuthById extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The id is sent as a JSON number, 0 if never set.
        return this.buildSaasApi("device.auth.GetAuthById", gson.toJson(data), "1187212");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 权限名称
         */
        public String authName;
        public long id;
        /**
         * With no role key in the reply, this stays an empty Role: roleId 0 and null strings.
         */
        public Role role = new Role();
        public List<AuthTargetElement> authTarget = new ArrayList<AuthTargetElement>();
        public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();

        public static class AuthChannelsElement {
            /**
             * Kept as a string, matching the request classes in this package.
             */
            public String channelId;
            public String deviceCode;
        }

        public static class Role {
            public long roleId;
            public String roleName;
            /**
             * One raw string; nothing here splits it into separate functions.
             */
            public String authFunctions;
        }

        /**
         * Each target has both friendId and groupId; a key missing from the reply reads as 0, and
         * nothing here chooses between them.
         */
        public static class AuthTargetElement {
            public long friendId;
            public long groupId;
            public int memberType;
            public String groupName;
        }
    }

    public static class RequestData {
        /**
         * 权限id
         */
        public long id;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // The failure is printed and data keeps its prior value.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
