/*
 * Turns firmware-upgrade result pushes into app events. handleMessage keeps only the four upgrade
 * result types and requires both device and channel ids. It then posts the same bundle as a
 * CloudEvent and as an AppActionEvent.
 */
package com.mm.android.direct.commonmodule.c2dm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.eventbus.event.CloudEvent;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeMessageDispatcher {
    private static UpgradeMessageDispatcher instance;

    public static synchronized UpgradeMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new UpgradeMessageDispatcher();
        }
        return instance;
    }

    public void handleMessage(Context context, String msg, int... isCall) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // optString gives an empty string for a missing key; that matches none of the accepted
            // types, so the method returns.
            String msgType = jsonObject.optString("msgType");
            // The accepted types are the names of upgradeSuccess, upgradeFail,
            // accessUpgradeSuccess and accessUpgradeFail, compared ignoring case.
            if (!UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType)
                    && !UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)
                    && !UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType)
                    && !UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType)) {
                return;
            }
            String did = jsonObject.optString("did");
            String cid = jsonObject.optString("cid");
            // Nothing is posted unless both did and cid are present. For example, {msgType:
            // upgradeFail, did: SN1} has no cid and is dropped.
            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(msgType)) {
                Bundle bundle = new Bundle();
                bundle.putString("upgradeState", msgType);
                bundle.putString("devSN", did);
                bundle.putString("channelNum", cid);

                // Both events carry the same bundle, one a CloudEvent with action upgradeComplete
                // and the other an AppActionEvent of type UPGRADE_COMPLETE, so subscribers to
                // either type are informed.
                CloudEvent cloudEvent = new CloudEvent(bundle);
                cloudEvent.setAction("upgradeComplete");
                EventBus.getDefault().post(cloudEvent);

                AppActionEvent event = new AppActionEvent(AppActionEvent.UPGRADE_COMPLETE);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            // Invalid JSON is logged and the push is ignored.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
