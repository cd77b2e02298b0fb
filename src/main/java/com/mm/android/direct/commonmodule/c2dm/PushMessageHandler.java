/*
 * Runs one push payload through a fixed sequence whose steps subclasses supply. parseMessage fills
 * the shared pushInfo. Only if the message belongs and is not an ignored-invite call message does
 * dispatch trim records, build a key, and then show a notification or handle it silently.
 * Non-cloud messages are then saved to the push message table with the raw text and the key.
 * pushInfo is replaced on every dispatch and nothing here synchronizes it, so overlapping dispatch
 * calls on one instance see each other's values.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.dmss.event.AppActionEvent;
import com.mm.android.mobilecommon.utils.SystemInfoUtils;
import com.mm.db.DeviceDbManager;
import com.mm.db.PushMsgDao;
import com.mm.db.PushMsgHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageHandler {
    /**
     * add and remove do no duplicate checks, so a listener added twice is called twice by a
     * subclass loop over the list.
     */
    protected List<PushListener> listeners = new ArrayList<>();
    protected PushMsgHolder pushInfo = new PushMsgHolder();

    public void addListener(PushListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PushListener listener) {
        this.listeners.remove(listener);
    }

    public void dispatch(Context context, String message, int... flags) {
        this.pushInfo = parseMessage(message);
        // The && order matters: handleCallAction reads alarmType and is reached only for messages
        // that belong, which have it set.
        if ((this.pushInfo.isBelong) && (!handleCallAction(context))) {
            if(ProviderLocator.getDmssCompatibleProvider().isDmssCompatible()) {
                trimRecords(context);
            }
            String key = buildMessageKey(context);
            // A first flag of 1 selects the silent path; no flags, or any other first value, shows
            // a notification.
            if ((flags != null) && (flags.length > 0) && (flags[0] == 1)) {
                handleSilentMessage(context, key);
            } else {
                showNotification(context, key);
            }
            if (!pushInfo.isCloud()) {
                this.pushInfo.setOriginalMsg(message);
                this.pushInfo.setParseMsg(key);
                this.pushInfo.setBelongType(DeviceDbManager.getInstance().getDeviceTypeByUid(this.pushInfo.getUid()));
                int count = PushMsgDao.getInstance().getCount();
                LogHelper.d("blue", "PushMsgManager count = " + count, null);
                // Deletes before inserting: at 51 rows one is removed and the insert brings it
                // back to 51, so the table settles at 51.
                if (count > 50) {
                    PushMsgDao.getInstance().deleteOldest();
                    LogHelper.d("blue", "PushMsgManager deleteFirstMsg", null);
                }
                PushMsgDao.getInstance().insert(this.pushInfo);
            }
        }
    }

    /**
     * Returns true only for IgnoreInvite, which marks the device state false and posts the hang-up
     * event, so dispatch stops there. CallNoAnswered updates the cloud and state maps but returns
     * false, so it is still stored and notified.
     */
    private boolean handleCallAction(Context context) {
        LogHelper.i("nxw_type", this.pushInfo.alarmType, null);
        boolean isCallMessage = true;
        if (this.pushInfo.alarmType.equals("CallNoAnswered")) {
            MyApplication.getInstance().getDeviceCloudMap().put(this.pushInfo.uid, Boolean.valueOf(false));
            MyApplication.getInstance().getDeviceStateMap().put(this.pushInfo.uid, Boolean.valueOf(true));
        }
        if (this.pushInfo.alarmType.equals("IgnoreInvite")) {
            MyApplication.getInstance().getDeviceStateMap().put(this.pushInfo.uid, Boolean.valueOf(false));
            Bundle br = new Bundle();
            br.putString("deviceId", this.pushInfo.uid);
            SystemInfoUtils.postEvent(AppActionEvent.CALLING_HUNGUP_RECEIVED, br);
            isCallMessage = true;
        } else {
            isCallMessage = false;
        }

        return isCallMessage;
    }

    protected abstract PushMsgHolder parseMessage(String message);

    protected abstract void trimRecords(Context context);

    public abstract void showNotification(Context context, String content);

    protected abstract String buildMessageKey(Context context);

    protected abstract void handleSilentMessage(Context context, String key);
}
