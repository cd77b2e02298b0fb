/*
 * build writes data to JSON with Gson and hands it to buildSaasApi with the method name and
 * version text. createResponse returns a Response whose parseData reads the reply's JSON into
 * ResponseData. Gson leaves out null fields by default, so RequestData fields left null are not
 * sent.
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
 * Binds a device to the signing account.
 */
public class DeviceBind extends SaasApiRequest {

    /**
     * Read at the moment build runs, so callers must fill it before calling build.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("device.bind.DeviceBind", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String deviceName;
        public String devUsername;
        public String devPassword;
        public String longitude;
        public String latitude;
        /** "camera", "door" (door station) or "alarmbox". */
        public String deviceType;
    }

    public static class ResponseData {
        public String deviceId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                // The org.json object is printed and read again by Gson; unknown keys are ignored
                // and missing ones stay null.
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A reply of the wrong shape is logged and data stays null, so callers must check
                // data before using it.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
