package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * Stand-in: the phone maker's push agent talks to the maker's push service, which is not rebuilt.
 * This agent connects at once, hands out a token made on this phone and sends it to the app's
 * PushReceivers (as the service would); messages reach them by PushReceiver.ACTION_RECEIVE
 * broadcasts.
 */
public final class HMSAgent {
    private static Context sContext;

    public static boolean init(Application application) {
        sContext = application.getApplicationContext();
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (sContext == null) {
            sContext = activity.getApplicationContext();
        }
        // Reports success at once without connecting; the real agent connects asynchronously and
        // may report an error.
        handler.onConnect(0);
    }

    public static final class Push {
        private static boolean sNotifyMsg = true;
        private static boolean sNormalMsg = true;

        public static void getToken(GetTokenHandler handler) {
            if (sContext == null) {
                handler.onResult(-1);
                return;
            }
            // Made and broadcast here; the real agent gets the token from the push service, which
            // delivers it later.
            SharedPreferences sp = sContext.getSharedPreferences("hms_agent", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            sContext.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(sContext.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token));
            handler.onResult(0);
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            sNotifyMsg = enable;
            handler.onResult(0);
        }

        public static void enableReceiveNormalMsg(boolean enable, EnableReceiveNormalMsgHandler handler) {
            sNormalMsg = enable;
            handler.onResult(0);
        }

        /** Whether pass-through (normal) messages are let through to the receivers. */
        public static boolean isNormalMsgEnabled() {
            return sNormalMsg;
        }
    }
}
