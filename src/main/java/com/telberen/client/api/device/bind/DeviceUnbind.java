/*
 * Sends the signed device.bind.DeviceUnbind call for the deviceId set in data and reads back the
 * id of the unbound device. build turns data into the JSON body for buildSaasApi under version
 * "1". createResponse gives the Response that parseData fills with Gson. A parse failure prints
 * the stack trace and leaves data null.
 */
package com.telberen.client.api.device.bind;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Unbinds a device from the signing account.
 */
public class DeviceUnbind extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Set data.deviceId before calling this; with default settings Gson leaves a null id out
        // of the JSON.
        return this.buildSaasApi("device.bind.DeviceUnbind", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
    }

    public static class ResponseData {
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
