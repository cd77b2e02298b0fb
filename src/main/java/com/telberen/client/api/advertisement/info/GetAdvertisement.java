/*
 * Defines the SaaS request for advertisement.info.GetAdvertisement and its response type. build
 * serializes the request data with Gson and passes it to buildSaasApi with a fixed revision
 * string. createResponse supplies a Response whose parseData maps the returned data object onto a
 * list of advertisement elements.
 */
package com.telberen.client.api.advertisement.info;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAdvertisement extends SaasApiRequest {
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
                // If parsing fails, the stack trace is printed and data stays null, so callers
                // must check it.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch(JsonParseException e) {ThrowableExtension.printStackTrace(e);}
        }
    }
    //----Paramter Definition----
    public static class RequestData {
        /**
         * Gson serializes this as {"_nouse":0}, so the request body is {"data":{"_nouse":0}}.
         */
        public int _nouse;
    }
    public static class ResponseData {
        public static class AdvertisementElement {
            public long advertisementId;
            public String picUrl;
            public String title;
            public String url;
        }
        /**
         * Starts empty; when the data has no advertisement key, the list stays empty instead of
         * null.
         */
        public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();
    }
    //----Initializations----
    {
        // Instance initializer, so every request starts with non-null data.
        data = new RequestData();
    }
    //----Build Method----
    @Override
    public boolean build() {
        // Gson output for RequestData is always a JSON object, so the false branch of buildSaasApi
        // is not reached here.
        return buildSaasApi("advertisement.info.GetAdvertisement", new Gson().toJson(data), "830909");
    }
    @Override
    public TelberenResponse createResponse() { return new Response(); }
}
