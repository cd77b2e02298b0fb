/*
 * Builds the request body that writes a device's mobile push notification settings: a
 * configManager.setConfig call whose params hold a table keyed by deviceKey, the table name
 * MobilePushNotification and channel -1. Callers fill the public fields and the subscribes map,
 * then call one of two serializers. Each serializer returns the UTF-8 bytes of the JSON text, or
 * null when building or encoding fails. toJsonWithAlarmLocal adds SceneChange and AlarmLocal
 * entries and edits the subscribes lists in place. toJsonWithJPush marks the gateway as JPush and
 * sends an encoded secret key instead.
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
import com.mm.logic.utility.ByteStringEncoder;

public class MobilePushConfig {
    /**
     * Sent as User. Like every String field here, a null value leaves its key out, because
     * org.json's put removes a key that is given null.
     */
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
    /**
     * Sent as PeriodOfValidity exactly as set; no unit or range is checked here.
     */
    public long periodOfValidity;

    /**
     * Becomes the single key of the table object, so the whole push config sits under this name.
     */
    public String deviceKey;

    /**
     * Each key is a Code, optionally followed by '&' and a SubCode, such as "CoaxialAlarmLocal" or
     * "X&SceneChange". The value lists channel indexes, and a null list sends the entry without
     * Indexs. HashMap order is unspecified, so the order of the Subscribes array is too.
     */
    public HashMap<String, ArrayList<Integer>> subscribes = new HashMap<>();

    public MobilePushConfig() {

    }

    /**
     * Sends Certificate and SecretKey as empty strings. Returns null after a JSONException, and
     * also null if the UTF-8 charset is unavailable.
     */
    public byte[] toJsonWithAlarmLocal() {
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


            JSONArray subscribesArrayJson = new JSONArray();

            // Set when any key whose Code is CoaxialAlarmLocal carries -1. Only one AlarmLocal
            // entry is appended after the loop, however many keys matched.
            boolean needSubscribeAlarmLocal = false;

            for (Map.Entry<String, ArrayList<Integer>> subscribe : subscribes.entrySet()) {
                JSONObject subscribeJson = new JSONObject();

                // Only the first two parts are used: "A&B&C" yields Code A and SubCode B. A key
                // with no '&' gives a single part and a JSON null SubCode.
                String subs[] = subscribe.getKey().split("&");

                subscribeJson.put("Code", subs[0]);
                // Mutates the caller's map: the -1 marker is removed from the stored list, so a
                // second call no longer emits AlarmLocal. A null list is skipped here and handled
                // by the null check below.
                if ("CoaxialAlarmLocal".equals(subs[0]) && subscribe.getValue() != null
                        && subscribe.getValue().contains(-1)) {
                    needSubscribeAlarmLocal = true;
                    // The boxed Integer makes remove(Object) drop the value -1 instead of calling
                    // remove(int) with index -1. It runs before the Indexs array is built, so -1
                    // is never sent.
                    subscribe.getValue().remove(new Integer(-1));
                }

                JSONObject sceneChange = null;

                if (subs.length > 1) {
                    subscribeJson.put("SubCode", subs[1]);

                    // A SubCode of SceneChange also produces a separate entry with Code
                    // SceneChange and a JSON null SubCode, placed right after the original in the
                    // array.
                    if ("SceneChange".equals(subs[1])) {
                        sceneChange = new JSONObject();
                        sceneChange.put("Code", "SceneChange");
                        sceneChange.put("SubCode", JSONObject.NULL);
                    }
                } else {
                    // JSONObject.NULL writes an explicit null, unlike put(key, null), which leaves
                    // the key out.
                    subscribeJson.put("SubCode", JSONObject.NULL);
                }

                if (subscribe.getValue() == null) {
                    subscribeJson.put("Indexs", null);
                    if (sceneChange != null) {
                        sceneChange.put("Indexs", null);
                    }
                } else {
                    // Example: key CoaxialAlarmLocal with list [-1, 0, 2] gives Indexs [0, 2] here
                    // and sets needSubscribeAlarmLocal. Any SceneChange entry reuses this same
                    // array instance.
                    JSONArray indexsArrayJson = new JSONArray(subscribe.getValue());
                    subscribeJson.put("Indexs", indexsArrayJson);
                    if (sceneChange != null) {
                        sceneChange.put("Indexs", indexsArrayJson);
                    }
                }

                subscribesArrayJson.put(subscribeJson);
                if (sceneChange != null) {
                    subscribesArrayJson.put(sceneChange);
                }
            }

            // The extra entry has only Code AlarmLocal: the null Indexs removes that key, and no
            // SubCode is put.
            if (needSubscribeAlarmLocal) {
                JSONObject subscribeJson = new JSONObject();
                subscribeJson.put("Code", "AlarmLocal");
                subscribeJson.put("Indexs", null);
                subscribesArrayJson.put(subscribeJson);
            }

            pushServerCfgJson.put("Subscribes", subscribesArrayJson);

            JSONObject tableJson = new JSONObject();
            tableJson.put(deviceKey, pushServerCfgJson);

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("table", tableJson);
            paramsJson.put("name", "MobilePushNotification");
            paramsJson.put("channel", -1);

            JSONObject setCfgJson = new JSONObject();
            setCfgJson.put("method", "configManager.setConfig");
            setCfgJson.put("params", paramsJson);

            json = setCfgJson;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        // Stays null if the charset lookup fails, so callers get null from either failure path.
        byte[] result = null;
        try {
            String temp = json.toString();
            result = temp.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * Same layout as toJsonWithAlarmLocal, plus PushGatewayType AndroidJPush and a SecretKey
     * passed through ByteStringEncoder. SceneChange and CoaxialAlarmLocal get no special handling,
     * and the subscribes map is left unchanged.
     */
    public byte[] toJsonWithJPush() {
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
            pushServerCfgJson.put("PushGatewayType", "AndroidJPush");
            JSONObject pushServerMainJson = new JSONObject();
            pushServerMainJson.put("Address", pushServerMainAddr);
            pushServerMainJson.put("Port", pushServerMainPort);
            pushServerCfgJson.put("PushServerMain", pushServerMainJson);

            pushServerCfgJson.put("User", user);
            pushServerCfgJson.put("Password", password);
            pushServerCfgJson.put("Certificate", "");
            String secretKey = "YOUR_JPUSH_APP_KEY:YOUR_JPUSH_MASTER_SECRET";
            pushServerCfgJson.put("SecretKey", ByteStringEncoder.encode(secretKey));
            pushServerCfgJson.put("DevName", devName);
            pushServerCfgJson.put("DevID", devId);


            JSONArray subscribesArrayJson = new JSONArray();
            // Each map entry becomes exactly one Subscribes element with Code and SubCode, plus
            // Indexs when its list is non-null.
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

                subscribesArrayJson.put(subscribeJson);
            }



            pushServerCfgJson.put("Subscribes", subscribesArrayJson);

            JSONObject tableJson = new JSONObject();
            tableJson.put(deviceKey, pushServerCfgJson);

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("table", tableJson);
            paramsJson.put("name", "MobilePushNotification");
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
            String temp = json.toString();
            result = temp.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }
}
