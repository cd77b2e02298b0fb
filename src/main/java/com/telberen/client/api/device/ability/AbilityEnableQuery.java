/*
 * Queries switch states through "device.ability.AbilityEnableQuery". The request names the types
 * of interest: device-wide entries each hold one type, and each channel holds a list of type
 * strings. The reply mirrors that shape with enable values only. Request and response nested
 * classes share names but are distinct types.
 */
package com.telberen.client.api.device.ability;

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
 * 查询能力接口对应的设备属性
 */
public class AbilityEnableQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The device and channels lists are serialized as they stand at this call.
        return this.buildSaasApi("device.ability.AbilityEnableQuery", gson.toJson(data), "1012420");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Reply elements carry only enable, with no type beside it.
         */
        public List<DeviceElement> device = new ArrayList<DeviceElement>();
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            /**
             * A missing channelId in the reply reads as 0.
             */
            public int channelId;
            public List<DetailElement> detail = new ArrayList<DetailElement>();

            public static class DetailElement {
                /**
                 * 开关状态
                 */
                public String enable;
            }
        }

        public static class DeviceElement {
            /**
             * 开关状态
             */
            public String enable;
        }
    }

    /**
     * Unlike AbilityEnableConfig, each channel here lists type names as plain strings, e.g.
     * {"channelId":2,"type":["a","b"]}.
     */
    public static class RequestData {
        /**
         * 设备code
         */
        public String deviceId;
        public List<DeviceElement> device = new ArrayList<DeviceElement>();
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public int channelId;
            /**
             * Empty by default, which sends "type":[] for that channel.
             */
            public List<String> type = new ArrayList<String>();
        }

        public static class DeviceElement {
            public String type;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed; data is then left unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
