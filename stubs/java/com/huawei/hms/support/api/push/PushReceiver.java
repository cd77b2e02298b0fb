package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;

/**
 * Stand-in: the push service's receiver base class; the service itself is not rebuilt. A token
 * (ACTION_TOKEN), a pass-through message (ACTION_RECEIVE, bytes in EXTRA_MSG) or a notification
 * event (ACTION_EVENT, the event's name in EXTRA_EVENT, its data as extras) sent to the app
 * reaches the subclass's callbacks.
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG = "msg_data";
    public static final String EXTRA_EVENT = "event_type";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_RECEIVE.equals(action) && HMSAgent.Push.isNormalMsgEnabled()) {
            byte[] msg = extras.getByteArray(EXTRA_MSG);
            if (msg != null) {
                onPushMsg(context, msg, extras);
            }
        } else if (ACTION_EVENT.equals(action) && extras.getString(EXTRA_EVENT) != null) {
            onEvent(context, Event.valueOf(extras.getString(EXTRA_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
