/*
 * Forwards siren-light pushes to the app: handleMessage reads msgType and did from the JSON
 * payload and posts them in a bundle as a SIREN_LIGHT_MSG_RECEIVED event.
 */
package com.mm.android.direct.commonmodule.c2dm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessageDispatcher {
    private static volatile NotifyMessageDispatcher instance;

    public static synchronized NotifyMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new NotifyMessageDispatcher();
        }
        return instance;
    }

    public void handleMessage(Context context, String msg, int... isCall) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A missing key becomes an empty string, so the event is posted even when the payload
            // lacks it.
            String msgType = jsonObject.has("msgType") ? jsonObject.getString("msgType") : "";
            String did = jsonObject.has("did") ? jsonObject.getString("did") : "";
            Bundle bundle = new Bundle();
            bundle.putString("msgType", msgType);
            bundle.putString("did", did);
            SystemInfoUtils.postEvent(AppActionEvent.SIREN_LIGHT_MSG_RECEIVED, bundle);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
