package com.lorreno.common.talk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the parameters of a talk of the cloud SDK's native talk engine, as the JSON it takes:
 * a talk through a device login (its SDK handle) or through a stream address.
 */
public class TalkerParam {
    private final JSONObject json = new JSONObject();

    public TalkerParam(String token, long netsdkHandle, String deviceID, String userName, String password,
                       boolean encrypt, int channel, boolean isP2p) {
        put("className", "DirectTalk");
        put("token", token);
        put("loginHandle", netsdkHandle);
        put("deviceID", deviceID);
        put("userName", userName);
        put("password", password);
        put("isEncrypt", encrypt);
        put("channel", channel);
        put("isP2p", isP2p);
    }

    public TalkerParam(String token, String playAddress, String deviceID, boolean encrypt, String encryptKey) {
        put("className", "RTSPTalk");
        put("token", token);
        put("url", playAddress);
        put("deviceID", deviceID);
        put("isEncrypt", encrypt);
        put("encryptKey", encryptKey);
    }

    public void setSampleDepth(int sampleDepth) {
        put("sampleDepth", sampleDepth);
    }

    public void setPackType(int packType) {
        put("packType", packType);
    }

    public void setEncodeType(int encodeType) {
        put("encodeType", encodeType);
    }

    public String toJsonString() {
        return json.toString();
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
