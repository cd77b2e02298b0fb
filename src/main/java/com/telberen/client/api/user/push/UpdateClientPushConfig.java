/*
 * Sends a full set of push settings for one client, including the receive times. The caller fills
 * data, and build() serializes it with Gson and passes it, the API name and a numeric string to
 * buildSaasApi, returning that result. The matching Response parses the reply into a placeholder
 * ResponseData. Fill data completely before build(), since it is serialized only then.
 */
package com.telberen.client.api.user.push;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateClientPushConfig extends SaasApiRequest {
    public RequestData data = new RequestData();

    public UpdateClientPushConfig() {
        super();
    }

    @Override
    public boolean build() {
        return this.buildSaasApi("user.push.UpdateClientPushConfig", new Gson().toJson(this.data), "821384");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class RequestData {
        public String sound;
        /**
         * timezoneOffset and status are ints, so they are always sent, as 0 if never assigned; the
         * String fields are omitted when null.
         */
        public int timezoneOffset;
        public int status;
        public String appKey;
        public String language;
        public String timeFormat;
        /**
         * Starts empty, so a caller that adds nothing sends "receiveTime":[] rather than leaving
         * the key out.
         */
        public List<String> receiveTime = new ArrayList<String>();
        public String clientPushId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            // A parse failure prints the stack trace and leaves data null; callers should not rely
            // on any field of the reply.
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
