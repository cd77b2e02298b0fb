/*
 * Configures a device to push alarm notifications to this app. buildPushToken packs the app's push
 * way and its token into a small JSON string, and the create...AlarmMap methods build maps from
 * event name to channel list. pushAlarm and pushAlarmCfg take that token and a map, fill a
 * PushAlarmParam and hand it to DeviceCfgManager, reporting success as a boolean. Both unpack the
 * JSON token again and choose between the default and a second pair of server endpoints from the
 * device's queried push abilities and the "hw" way. One shared instance is reached through
 * getInstance.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.util.Log;

import com.cloud.nosaas.oem.OEMMoudle;
import com.company.NetSDK.INetSDK;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.commonmodule.config.DeviceCfgManager;
import com.mm.params.PushAlarmParam;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAlarmManager {


    private static PushAlarmManager instance;
    /**
     * Read once when the class loads and used as the default appId.
     */
    private static final String apiKey = OEMMoudle.instance().getApiKey();
    private static final String[] alarmEventNames = {
            "VideoMotion",
            "VideoBlind",
            "AlarmLocal",
            "NoAnswerCall",
            "StorageNotExist",
            "StorageLowSpace",
            "StorageFailure"};

    /**
     * When true, the second-endpoint branches use the testing pair instead of the production pair.
     */
    private static boolean debugMode = false;

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PushAlarmManager getInstance()
    {
        if (instance == null)
        {
            instance = new PushAlarmManager();
        }
        return instance;
    }

    /**
     * Returns {"way":...,"token":...} for the "google" or "hw" push way, compared
     * case-insensitively, or an empty string when the way is neither, the token is empty, or a
     * JSONException occurs.
     */
    public String buildPushToken(Context context)
    {
        String token = "";
        try
        {
            if (ProviderLocator.getAppProvider().getPushWay(context).equalsIgnoreCase("google"))
            {
                String googleToken = ProviderLocator.getAppProvider().getGoogleToken();
                if (!googleToken.equals(""))
                {
                    token = new JSONObject().put("way", "google").put("token", googleToken).toString();
                }
            }
            else if(ProviderLocator.getAppProvider().getPushWay(context).equalsIgnoreCase("hw"))
            {
                String huaweiToken = ProviderLocator.getAppProvider().getHuaweiToken(context);
                if(!huaweiToken.equals(""))
                {
                    token = new JSONObject().put("way", "hw").put("token", huaweiToken).toString();
                }
            }
        } catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return token;
    }

    /**
     * Maps CallNoAnswered to a new list holding channel 0; each call returns fresh objects.
     */
    public HashMap<String, ArrayList<Integer>> createDefaultAlarmMap()
    {
        HashMap<String, ArrayList<Integer>> alarmMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<Integer> channels = new ArrayList<Integer>();
        channels.add(0);
        alarmMap.put("CallNoAnswered", channels);
        return alarmMap;
    }

    /**
     * Adds two keys with null channel lists to the default map.
     */
    public HashMap<String, ArrayList<Integer>> createFullAlarmMap()
    {
        HashMap<String, ArrayList<Integer>> alarmMap = createDefaultAlarmMap();
        alarmMap.put("ProfileAlarmTransmit", null);
        alarmMap.put("IgnoreInvite", null);
        return alarmMap;
    }

    /**
     * Parses channels as a single integer, so a value like "1,2" throws NumberFormatException.
     * Both keys share one list object, so changing one entry's list changes the other's.
     */
    public HashMap<String, ArrayList<Integer>> createChannelAlarmMap(String channels)
    {
        HashMap<String, ArrayList<Integer>> alarmMap = new HashMap<String, ArrayList<Integer>>();

        ArrayList<Integer> channelTmps = new ArrayList<Integer>();
        channelTmps.add(Integer.parseInt(channels));

        alarmMap.put("CallNoAnswered", channelTmps);
        alarmMap.put("IgnoreInvite", channelTmps);
        return alarmMap;
    }

    public HashMap<String, ArrayList<Integer>> createProfileAlarmMap(String channels)
    {
        HashMap<String, ArrayList<Integer>> alarmMap = createChannelAlarmMap(channels);
        alarmMap.put("ProfileAlarmTransmit", null);
        return alarmMap;
    }


    /**
     * Sends push type 1 through one of three device calls. With an empty event map and ability 2,
     * setBasicPush decides the result; with events plus abilities 0 and 1, alarm output is enabled
     * first and setEventPush decides, with false if enabling fails. Every other case falls back to
     * setPushConfig, where 0 means success.
     */
    public boolean pushAlarm(long deviceId, String token, long timeSpan, HashMap<String, ArrayList<Integer>> enableEvents, String onText, String offText)
    {
        Log.i("info","startPushAlarm");
        PushAlarmParam alarm = new PushAlarmParam();
        alarm.pushType = 1;
        alarm.token = token;
        alarm.appId = apiKey;
        alarm.appSecret = null;
        alarm.pushServerUrl ="https://fcm.googleapis.com/fcm/send";
        alarm.authServerUrl ="https://fcm.googleapis.com/fcm/send";
        alarm.timeSpan = timeSpan;
        alarm.events = enableEvents;
        alarm.onText = onText;
        alarm.offText = offText;

        String way = "";
        try
        {
            // token is expected in buildPushToken's JSON form; otherwise way stays empty and the
            // raw token is sent unchanged.
            JSONObject json = new JSONObject(token);
            way = json.getString("way");
            String tk = json.getString("token");
            alarm.token = tk;
        } catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        // Indices 0 to 3 are read below, so the returned array needs at least four entries.
        boolean[] pushAbility = DeviceCfgManager.getInstance().queryPushAbility(deviceId);

        LogHelper.i("info", "1-" + pushAbility[0]+"-"+pushAbility[1]+"-"+pushAbility[2] + "-" + pushAbility[3] + "-"+ INetSDK.GetLastError(), null);

        // Without ability 3 the default endpoints are replaced by the second pair.
        if(!pushAbility[3])
        {
            if (debugMode)
            {
                alarm.pushServerUrl = "https://push-proxy-testing.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy-testing.example/fcm/send";
            }
            else
            {
                alarm.pushServerUrl = "https://push-proxy.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy.example/fcm/send";
            }
        }

        // The "hw" way replaces the appId with a pad or phone identifier and always uses the
        // second pair, whatever ability 3 says.
        if(way.equalsIgnoreCase("hw"))
        {
            alarm.appId = ProviderLocator.getDmssCompatibleProvider().isPad() ? "HUAWEI_PUSH_APPID_CHECK_PAD" : "HUAWEI_PUSH_APPID_CHECK";
            if (debugMode)
            {
                alarm.pushServerUrl = "https://push-proxy-testing.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy-testing.example/fcm/send";
            }
            else
            {
                alarm.pushServerUrl = "https://push-proxy.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy.example/fcm/send";
            }
        }

        if (enableEvents.isEmpty())
        {
            if (pushAbility[2])
            {
                boolean ret = DeviceCfgManager.getInstance().setBasicPush(deviceId, alarm);
                LogHelper.i("info", "4-" + ret + "-" + INetSDK.GetLastError(), null);
                return ret;
            }
        } else
        {
            if (pushAbility[0] && pushAbility[1])
            {
                boolean enabled = DeviceCfgManager.getInstance().setAlarmEnabled(deviceId, true);
                LogHelper.i("info", "2-" + enabled + "-" + INetSDK.GetLastError(), null);
                if (enabled)
                {
                    boolean ret = DeviceCfgManager.getInstance().setEventPush(deviceId, alarm);
                    LogHelper.i("info", "3-" + ret + "-" + INetSDK.GetLastError(), null);
                    return ret;
                }
                return false;
            }
        }
        return DeviceCfgManager.getInstance().setPushConfig(deviceId, alarm) == 0;
    }


    /**
     * Sends a type-2 push configuration that also names a channel. Unlike pushAlarm it checks no
     * event or basic-push ability and always ends with setPushConfig, 0 meaning success.
     */
    public boolean pushAlarmCfg(long deviceId, String token, String channel, long timeSpan, HashMap<String, ArrayList<Integer>> enableEvents, String onText, String offText, int way)
    {
        Log.i("info","startPushAlarmCfg");
        PushAlarmParam alarm = new PushAlarmParam();
        // registerId joins token and channel with '+', and is rebuilt from the unpacked token
        // below: {"way":"google","token":"abc"} with channel "3" gives "abc+3".
        alarm.registerId = token + "+" + channel;

        alarm.pushType = 2;
        alarm.token = token;
        alarm.appId = apiKey;
        alarm.appSecret = null;
        alarm.pushServerUrl ="https://fcm.googleapis.com/fcm/send";
        alarm.authServerUrl ="https://fcm.googleapis.com/fcm/send";
        alarm.timeSpan = timeSpan;
        alarm.events = enableEvents;
        alarm.onText = onText;
        alarm.offText = offText;

        alarm.channel = channel;
        alarm.extraInfo = "";

        String hwway = "";
        try
        {
            JSONObject json = new JSONObject(token);
            hwway = json.getString("way");
            String tk = json.getString("token");
            alarm.registerId = tk + "+" + channel;
            alarm.token = tk;
        } catch (JSONException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        boolean[] pushAbility = DeviceCfgManager.getInstance().queryPushAbility(deviceId);

        LogHelper.i("info", "1-" + pushAbility[0]+"-"+pushAbility[1]+"-"+pushAbility[2] + "-" + pushAbility[3] + "-" + INetSDK.GetLastError(), null);

        // Endpoint choice follows the same two rules as pushAlarm: the second pair when ability 3
        // is missing, and always for the "hw" way.
        if (!pushAbility[3])
        {
            if (debugMode)
            {
                alarm.pushServerUrl = "https://push-proxy-testing.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy-testing.example/fcm/send";
            }
            else
            {
                alarm.pushServerUrl = "https://push-proxy.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy.example/fcm/send";
            }
        }

        if(hwway.equalsIgnoreCase("hw"))
        {
            alarm.appId = ProviderLocator.getDmssCompatibleProvider().isPad() ? "HUAWEI_PUSH_APPID_CHECK_PAD" : "HUAWEI_PUSH_APPID_CHECK";
            if (debugMode)
            {
                alarm.pushServerUrl = "https://push-proxy-testing.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy-testing.example/fcm/send";
            }
            else
            {
                alarm.pushServerUrl = "https://push-proxy.example/fcm/send";
                alarm.authServerUrl = "https://push-proxy.example/fcm/send";
            }
        }

        return DeviceCfgManager.getInstance().setPushConfig(deviceId, alarm) == 0;
    }
}
