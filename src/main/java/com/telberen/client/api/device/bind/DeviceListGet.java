/*
 * Builds the signed device.bind.DeviceListGet call and turns its answer into a device list. build
 * serializes the data field with Gson and passes the method name, the JSON body and version "1" to
 * buildSaasApi. createResponse supplies the Response whose parseData maps the returned JSON onto
 * ResponseData. If that JSON cannot be parsed, the stack trace is printed and data stays null, so
 * callers must check data before reading devices.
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
 * Lists the devices bound to the signing account.
 */
public class DeviceListGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // The body is always the JSON of data, here {"_nouse":0}, because Gson writes a primitive
        // int even when it is 0.
        return this.buildSaasApi("device.bind.DeviceListGet", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /** Placeholder; the account is the signing one. */
        public int _nouse;
    }

    public static class ResponseData {
        public java.util.List<Device> devices;
    }

    public static class Device {
        public String deviceId;
        public String deviceName;
        public String devUsername;
        public String devPassword;
        public boolean online;
        /** Shared with the account by its owner. */
        public boolean shared;
        /** "camera", "door" (door station) or "alarmbox". */
        public String deviceType;
        /**
         * Gson creates Device through its no-argument constructor, so this 1 remains when the
         * answer has no channels field.
         */
        public int channels = 1;
        /** The owner of a device shared with the account. */
        public String owner;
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
