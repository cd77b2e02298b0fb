/*
 * Builds the user.account.ModifyPassword call, with the hash of the new password in data; build
 * serializes data with Gson for buildSaasApi under version "1". The answer's payload is ignored:
 * parseData is empty, so the Response holds nothing beyond its base class.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * Changes the logged-in account's password; the request is signed with the old one.
 */
public class ModifyPassword extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return this.buildSaasApi("user.account.ModifyPassword", new Gson().toJson(data), "1");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /** MD5 of the new password, lower-case hex. */
        public String newPassword;
    }

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject obj) {
        }
    }
}
