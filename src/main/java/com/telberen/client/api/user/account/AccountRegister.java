/*
 * Builds the user.account.AccountRegister call from the account, hashed password, country and
 * optional code in data, and reads back the new user id. build serializes data with Gson for
 * buildSaasApi under version "1". The Response from createResponse fills ResponseData from the
 * answer. When the JSON cannot be parsed, it prints the stack trace and data stays null.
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
 * Registers a cloud account (sent unsigned: the account has no password on the cloud yet).
 */
public class AccountRegister extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // build sends password exactly as set and does not hash it, so callers must store the
        // lower-case MD5 hex first, for example with Utils.md5hex.
        return this.buildSaasApi("user.account.AccountRegister", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String account;
        /** MD5 of the password, lower-case hex. */
        public String password;
        public String country;
        /** The code sent to the account for its register; left out (null) for none. */
        public String validCode;
    }

    public static class ResponseData {
        public long userId;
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
