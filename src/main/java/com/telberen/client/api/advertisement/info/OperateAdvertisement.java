/*
 * Defines the SaaS request for advertisement.info.OperateAdvertisement. The caller fills data with
 * an advertisement id and an operation string, and build sends them as JSON with a fixed revision
 * string. The response type holds only an _nouse int beyond the inherited code and desc.
 */
package com.telberen.client.api.advertisement.info;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * PCS 操作广告动作
 */
public class OperateAdvertisement extends SaasApiRequest {
    //----Request Paramters----
    public RequestData data;
    //----Response Information----
    public static class Response extends SaasApiResponse {
        //----Response Data----
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                // If parsing fails, data stays null.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch(JsonParseException e) {ThrowableExtension.printStackTrace(e);}
        }
    }
    //----Paramter Definition----
    public static class RequestData {
        /**
         * Defaults to 0 when unset, and 0 is then sent.
         */
        public long advertisementId;
        /**
         * A null operation is left out of the body, because Gson skips null fields by default.
         */
        public String operation;
    }
    public static class ResponseData {
        public int _nouse;
    }
    //----Initializations----
    {
        data = new RequestData();
    }
    //----Build Method----
    @Override
    public boolean build() {
        // For example, id 5 and operation "x" give the body
        // {"data":{"advertisementId":5,"operation":"x"}}.
        return buildSaasApi("advertisement.info.OperateAdvertisement", new Gson().toJson(data), "831279");
    }
    @Override
    public TelberenResponse createResponse() { return new Response(); }
}
