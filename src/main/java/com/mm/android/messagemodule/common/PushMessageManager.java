/*
 * One shared instance wraps the preferences and filters records by their fourth "::" field, the
 * type. Reads and deletes scan every stored entry, skipping the two bookkeeping keys and any value
 * that is not a string. The delete methods gather removals in a single editor and write them with
 * commit(). The "pushSubscribe" preferences hold a "mode" entry and one entry per device id, and
 * unregisterDevice clears a device's entry.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * The store of received push messages: the "pushMessage" preferences, where every key except
 * "first" and "last" holds one "::"-separated record (device name, device id, channel, type,
 * time, ...), as CctvDataCenter writes them.
 */
public class PushMessageManager {
    /**
     * Created on the first getInstance call; later calls return the same instance whatever context
     * they pass.
     */
    private static PushMessageManager instance = null;
    private final Context context;
    private final SharedPreferences preferences;

    public static synchronized PushMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageManager(context);
        }
        return instance;
    }

    public PushMessageManager(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("pushMessage", 0);
    }

    private static boolean isRecord(String key) {
        // Only these two keys are bookkeeping; every other key is taken to hold one record.
        return !(key.equals("first") || key.equals("last"));
    }

    /**
     * "all" gives every record, "other" every one but FaceDetection and VideoMotion, any other
     * type the records of that type (case ignored).
     */
    public synchronized ArrayList<String> getMessages(String type) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (isRecord(entry.getKey()) && entry.getValue() instanceof String) {
                String value = (String) entry.getValue();
                // Each record must have at least four "::" fields; a shorter one throws here and
                // ends the scan.
                if (matches(value.split("::")[3], type)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    public ArrayList<String> getMessagesByType(String type) {
        return getMessages(type);
    }

    private static boolean matches(String messageType, String type) {
        // For example, type "videomotion" matches a record typed "VideoMotion", because the
        // comparison ignores case; "all" and "other" themselves must match exactly.
        if (type.equals("all") || messageType.equalsIgnoreCase(type)) {
            return true;
        }
        // With "other", FaceDetection is compared with exact case and VideoMotion ignoring case.
        return type.equals("other") && !messageType.equals("FaceDetection")
                && !messageType.equalsIgnoreCase("VideoMotion");
    }

    public synchronized void deleteByType(String type) {
        // Removals gather in one editor and are written by the single commit below; when nothing
        // matches, that commit changes nothing.
        SharedPreferences.Editor edit = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (isRecord(entry.getKey()) && entry.getValue() instanceof String
                    && matches(((String) entry.getValue()).split("::")[3], type)) {
                edit.remove(entry.getKey());
            }
        }
        edit.commit();
    }

    public void deleteMessagesByType(String type) {
        deleteByType(type);
    }

    /** Removes the records of one device (field 1 is the device id). */
    public synchronized void deleteDeviceMessages(int deviceId) {
        SharedPreferences.Editor edit = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (isRecord(entry.getKey()) && entry.getValue() instanceof String) {
                String[] split = ((String) entry.getValue()).split("::");
                // The length check skips records with no device field. The id is compared as text,
                // so deviceId 7 matches "7" but not "07".
                if (split.length > 1 && String.valueOf(deviceId).equals(split[1])) {
                    edit.remove(entry.getKey());
                }
            }
        }
        edit.commit();
    }

    /** The device leaves this phone's push: its subscription mode and its messages go. */
    public synchronized void unregisterDevice(int deviceId) {
        // The subscription entry is keyed by the id as text and is committed before the device's
        // messages are deleted.
        context.getSharedPreferences("pushSubscribe", 0).edit().remove(String.valueOf(deviceId)).commit();
        deleteDeviceMessages(deviceId);
    }

    /** The window mode of the push message list (the setting's value). */
    public void setSubscribeMode(int mode) {
        context.getSharedPreferences("pushSubscribe", 0).edit().putInt("mode", mode).commit();
    }

    public int getSubscribeMode() {
        // Returns 0 when no mode has been saved.
        return context.getSharedPreferences("pushSubscribe", 0).getInt("mode", 0);
    }
}
