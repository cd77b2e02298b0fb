/*
 * Reads the "ExAlarmBox" config through the base task's login. It parses the JSON text from the
 * buffer and keeps, for each enabled row, its table index mapped to AlarmInCount. The counts are
 * then handed to the listener on the main thread.
 */
package com.mm.buss.cctv.alarmbox;

import android.util.SparseArray;

import com.company.NetSDK.INetSDK;
import com.mm.Component.Login.LoginHandle;
import com.mm.buss.base.BaseTask;
import com.mm.db.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a device for the alarm boxes attached to it (the "ExAlarmBox" config table): each enabled
 * box by its index, with the number of alarm inputs it has. The listener gets 0 and the boxes, or
 * 1 and no box when the device could not tell.
 */
public class AlarmBoxChannelTask extends BaseTask {
    private static final String ALARM_BOX = "ExAlarmBox";
    /**
     * 64 × 1024 chars are reserved for the config text; it is not read past this size.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    public interface OnAlarmBoxChannelListener {
        void onAlarmBoxChannelsLoaded(int direction, SparseArray<Integer> selectCounts);
    }

    private final OnAlarmBoxChannelListener listener;
    private final SparseArray<Integer> counts = new SparseArray<Integer>();

    public AlarmBoxChannelTask(Device device, OnAlarmBoxChannelListener listener) {
        this.mLoginDevice = device;
        this.listener = listener;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        char[] buffer = new char[BUFFER_SIZE];
        // Channel -1 with a 5000 ms timeout; on failure the SDK's last error becomes the result.
        if (!INetSDK.GetNewDevConfig(loginHandle.handle, ALARM_BOX, -1, buffer, BUFFER_SIZE, Integer.valueOf(0), 5000)) {
            return INetSDK.GetLastError();
        }
        try {
            // new String uses the whole buffer; trim removes the trailing '\0' padding (trim drops
            // chars up to U+0020) before parsing.
            JSONArray table = new JSONObject(new String(buffer).trim()).getJSONObject("params").getJSONArray("table");
            for (int i = 0; i < table.length(); i++) {
                JSONObject box = table.getJSONObject(i);
                if (box.optBoolean("Enable")) {
                    // The key is the row's table index, so disabled rows leave gaps; rows without
                    // AlarmInCount map to 0.
                    counts.put(i, box.optInt("AlarmInCount"));
                }
            }
        } catch (JSONException e) {
            // On a parse error mid-table, counts may already hold the rows read so far, yet the
            // result is -1.
            return -1;
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            // Any nonzero result, whether a login, SDK or parse error, is reported as 1, and
            // counts is passed either way.
            listener.onAlarmBoxChannelsLoaded(result == 0 ? 0 : 1, counts);
        }
    }
}
