/*
 * Builds the configManager.setConfig request for the MobilePushNotificationCfg table, keyed by
 * deviceKey with channel -1. It returns the request as UTF-8 JSON bytes, or null when a
 * JSONException or an encoding failure occurs. Alongside the server, login and device fields it
 * sends RegisterID and AppID. Each subscription key of the form Code or Code&SubCode becomes one
 * Subscribes entry. Null String fields, registerId and appId included, drop their keys, because
 * org.json's put removes a key that is given null.
 */
package com.mm.buss.commonmodule.config;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MobilePushConfigCfg {
    public String user;
    public String password;

    public String devName;
    public String devId;

    public int pushServerPort;
    public int pushServerMainPort;
    public String pushServerMainAddr;
    public String pushServerAddr;
    public int authServerPort;
    public String authServerAddr;
    public long periodOfValidity;

    public String deviceKey;

    public String registerId;
    public String appId;
    /**
     * Used only for subscriptions whose Code is CallNoAnswered, where it is nested as {"Number":
     * callNumber}. A null value leaves that nested object empty.
     */
    public String callNumber;

    /**
     * '&' separates Code from SubCode, and a null list omits Indexs. Iteration order, and so the
     * order of Subscribes, is unspecified.
     */
    public HashMap<String, ArrayList<Integer>> subscribes = new HashMap<>();

    public MobilePushConfigCfg() {

    }

    /**
     * Never changes the subscribes map, so repeated calls produce the same content.
     */
    public byte[] toJson() {
        JSONObject json = null;
        try {
            //PushServerCfg
            JSONObject pushServerCfgJson = new JSONObject();
            pushServerCfgJson.put("ServerType", "Android");
            pushServerCfgJson.put("PeriodOfValidity", periodOfValidity);
            pushServerCfgJson.put("AuthServerAddr", authServerAddr);
            pushServerCfgJson.put("AuthServerPort", authServerPort);
            pushServerCfgJson.put("PushServerAddr", pushServerAddr);
            pushServerCfgJson.put("PushServerPort", pushServerPort);

            JSONObject pushServerMainJson = new JSONObject();
            pushServerMainJson.put("Address", pushServerMainAddr);
            pushServerMainJson.put("Port", pushServerMainPort);
            pushServerCfgJson.put("PushServerMain", pushServerMainJson);

            pushServerCfgJson.put("User", user);
            pushServerCfgJson.put("Password", password);
            pushServerCfgJson.put("Certificate", "");
            pushServerCfgJson.put("SecretKey", "");
            pushServerCfgJson.put("DevName", devName);
            pushServerCfgJson.put("DevID", devId);
            pushServerCfgJson.put("RegisterID",registerId);
            pushServerCfgJson.put("AppID",appId);


            JSONArray subscribesArrayJson = new JSONArray();
            for (Map.Entry<String, ArrayList<Integer>> subscribe : subscribes.entrySet()) {
                JSONObject subscribeJson = new JSONObject();

                String subs[] = subscribe.getKey().split("&");

                subscribeJson.put("Code", subs[0]);
                if (subs.length > 1) {
                    subscribeJson.put("SubCode", subs[1]);
                } else {
                    subscribeJson.put("SubCode", JSONObject.NULL);
                }
                if (subscribe.getValue() == null) {
                    subscribeJson.put("Indexs", null);
                } else {
                    JSONArray indexsArrayJson = new JSONArray(subscribe.getValue());
                    subscribeJson.put("Indexs", indexsArrayJson);
                }
                // Example: key "CallNoAnswered" with list [0] yields Code CallNoAnswered, a null
                // SubCode, Indexs [0] and CallNoAnswered {"Number": callNumber}. Matching looks
                // only at the Code part, so "CallNoAnswered&x" gets the nested object as well.
                if(subs[0].equals("CallNoAnswered")){
                    JSONObject callInfoJson = new JSONObject();
                    callInfoJson.put("Number", callNumber);
                    subscribeJson.put("CallNoAnswered",callInfoJson);
                }
                subscribesArrayJson.put(subscribeJson);
            }

            pushServerCfgJson.put("Subscribes", subscribesArrayJson);

            JSONObject tableJson = new JSONObject();
            tableJson.put(deviceKey, pushServerCfgJson);


            JSONObject paramsJson = new JSONObject();
            paramsJson.put("table", tableJson);
            paramsJson.put("name", "MobilePushNotificationCfg");
            paramsJson.put("channel", -1);

            JSONObject setCfgJson = new JSONObject();
            setCfgJson.put("method", "configManager.setConfig");
            setCfgJson.put("params", paramsJson);

            json = setCfgJson;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        byte[] result = null;
        try {
            // The whole serialized text is rewritten, so any channel":0 anywhere in it, nested
            // values included, becomes channel":-1.
            String temp = json.toString().replaceAll("channel\":0", "channel\":-1");
            result = temp.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }
}
