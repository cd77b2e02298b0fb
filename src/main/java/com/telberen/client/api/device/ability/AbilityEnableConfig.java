/*
 * Sends switch states through "device.ability.AbilityEnableConfig" for one device, both
 * device-wide and per channel. RequestData nests a device list of enable/type pairs and a channels
 * list, where each channel holds its own enable/type details. build() serializes the whole tree
 * with Gson at call time. The reply carries only _nouse.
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
 * 配置能力开关状态
 */
public class AbilityEnableConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Fill every list before this call; elements added afterwards are not sent.
        return this.buildSaasApi("device.ability.AbilityEnableConfig", gson.toJson(data), "913493");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    /**
     * Example body with one entry in each list:
     * {"deviceId":"d","device":[{"enable":"x","type":"t"}],"channels":[{"channelId":1,"detail":[{"enable":"x","type":"t"}]}]}.
     * Empty lists go out as [].
     */
    public static class RequestData {
        /**
         * 设备code
         */
        public String deviceId;
        /**
         * Device-wide entries, kept apart from the per-channel entries in channels.
         */
        public List<DeviceElement> device = new ArrayList<DeviceElement>();
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class DeviceElement {
            /**
             * 开关状态
             */
            public String enable;
            public String type;
        }

        public static class ChannelsElement {
            /**
             * A primitive, so it is always serialized, as 0 when unset.
             */
            public int channelId;
            public List<DetailElement> detail = new ArrayList<DetailElement>();

            public static class DetailElement {
                /**
                 * 开关状态
                 */
                public String enable;
                public String type;
            }
        }

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // A parse failure is only printed; data stays unassigned.
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
