/*
 * Pages through permissions with "device.auth.PageAuth". The request sends pageSize and pageNo as
 * strings. The reply maps to a list of permission entries, each with a role, targets and channels,
 * plus paging totals kept as strings. Nested objects are pre-initialized, so missing keys leave
 * empty values.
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
 * 分页查询所有用户权限
 */
public class PageAuth extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson omits unset page fields, so with neither set the body is {}.
        return this.buildSaasApi("device.auth.PageAuth", gson.toJson(data), "1187212");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public List<ListElement> list = new ArrayList<ListElement>();
        /**
         * No numeric conversion happens here; for example, totalCount "45" with pageSize "20"
         * spans three pages, a sum this class leaves to callers.
         */
        public String totalCount;
        public String pageSize;
        public String pageNo;

        public static class ListElement {
            /**
             * Left as an empty Role when an entry has no role key.
             */
            public Role role = new Role();
            /**
             * The key is authTargets here but authTarget in GetAuthById; Gson matches names
             * exactly, so each class reads only its own key.
             */
            public List<AuthTargetsElement> authTargets = new ArrayList<AuthTargetsElement>();
            /**
             * 权限名称
             */
            public String authName;
            public List<AuthChannelsElement> authChannels = new ArrayList<AuthChannelsElement>();
            /**
             * A missing id reads as 0.
             */
            public long id;

            public static class Role {
                /**
                 * 角色名称
                 */
                public String roleName;
                /**
                 * id
                 */
                public long roleId;
                /**
                 * 权限集合
                 */
                public String authFunctions;
            }

            public static class AuthChannelsElement {
                /**
                 * id
                 */
                public String channelId;
                /**
                 * 设备code
                 */
                public String deviceCode;
            }

            public static class AuthTargetsElement {
                public long groupId;
                /**
                 * id
                 */
                public long friendId;
                /**
                 * 群组名称
                 */
                public String groupName;
                public int memberType;
            }
        }
    }

    /**
     * Both values travel as JSON strings, e.g. {"pageSize":"20","pageNo":"1"}.
     */
    public static class RequestData {
        /**
         * 每页记录数
         */
        public String pageSize;
        /**
         * If left null, this key is dropped from the request.
         */
        public String pageNo;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A parse failure is printed; data then stays unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
