/*
 * Turns the nested channel-to-ability map into the cloud's JSON on a background thread, sends it
 * with the device serial, and reads back a numeric result. onPostExecute then passes that result
 * to the listener together with the serial and the unchanged map.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches alarm abilities of a cloud device's channels (channel number to ability type to on or
 * off) through the cloud client. The listener gets the cloud's result (20000 is success), the
 * device's serial and the switches that were sent.
 */
public class SetChannelListAbilityStatusTask extends AsyncTask<String, Integer, Integer> {

    public interface SetChannelAbilityStatusListener {
        void setChannelAbilityStatusResult(int result, String sn, HashMap<Integer, HashMap<String, Boolean>> abilityMap);
    }

    private final SetChannelAbilityStatusListener listener;
    private final String sn;
    private final HashMap<Integer, HashMap<String, Boolean>> abilityMap;

    public SetChannelListAbilityStatusTask(SetChannelAbilityStatusListener listener, String sn, HashMap<Integer, HashMap<String, Boolean>> abilityMap) {
        this.listener = listener;
        this.sn = sn;
        this.abilityMap = abilityMap;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            JSONArray channels = new JSONArray();
            // Each channel becomes {channelId, detail}; for example {1: {"t": true}} gives
            // {"channels":[{"channelId":1,"detail":[{"type":"t","enable":"on"}]}]}, and an empty
            // map sends an empty channels array.
            for (Map.Entry<Integer, HashMap<String, Boolean>> channel : abilityMap.entrySet()) {
                JSONArray detail = new JSONArray();
                for (Map.Entry<String, Boolean> ability : channel.getValue().entrySet()) {
                    // Inner values must not be null: the Boolean is unboxed here, and the
                    // resulting NullPointerException is not a JSONException.
                    detail.put(new JSONObject().put("type", ability.getKey()).put("enable", ability.getValue() ? "on" : "off"));
                }
                channels.put(new JSONObject().put("channelId", channel.getKey()).put("detail", detail));
            }
            String result = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, new JSONObject().put("channels", channels).toString());
            // A null or empty reply means the client call failed, so the client's last error code
            // is returned; otherwise the reply's integer Result is used.
            return result == null || result.isEmpty() ? Easy4IpComponentApi.instance().GetErrorCode() : new JSONObject(result).getInt("Result");
        } catch (JSONException e) {
            // -1 covers both a failure to build the request and a reply that has no integer
            // Result.
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no listener, the result is dropped.
        if (listener != null) {
            listener.setChannelAbilityStatusResult(result, sn, abilityMap);
        }
    }
}
