/*
 * Builds the user.account.AccountLogin call and maps its answer to the user id, account and
 * country. build sends the JSON of data with version "1" through buildSaasApi. The Response from
 * createResponse parses the returned JSON with Gson. The body carries only a placeholder field,
 * and on a parse error the stack trace is printed and data remains null.
 */
package com.telberen.client.api.user.account;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Logs the signing account in; the answer's x-pcs-session-id is the session.
 */
public class AccountLogin extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("user.account.AccountLogin", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /** Placeholder; the account and password are in the request's signature. */
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * This is 0 when the answer lacks userId, because Gson leaves the primitive at its
         * default.
         */
        public long userId;
        public String account;
        public String country;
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
