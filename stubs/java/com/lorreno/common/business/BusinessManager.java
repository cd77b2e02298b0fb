package com.lorreno.common.business;

import com.lorreno.opensdk.api.RestApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the cloud SDK's native business layer, which turns a talker's description into the
 * talk engine's parameters. Here the description is handed on as the parameters with code "0"
 * when it is a JSON object naming its talk class; otherwise code "-1" of type 99.
 */
public class BusinessManager {
    private RestApiConfig config;

    public void createBusiness(String config) {
    }

    public void initRestApi(RestApiConfig config) {
        this.config = config;
    }

    public String prepare(String talkerJson) {
        try {
            JSONObject talker = new JSONObject(talkerJson);
            if (talker.optString("className", "").isEmpty()) {
                return new JSONObject().put("code", "-1").put("type", 99).toString();
            }
            return talker.put("code", "0").toString();
        } catch (JSONException e) {
            return "{\"code\":\"-1\",\"type\":99}";
        }
    }
}
