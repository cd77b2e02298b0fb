/*
 * Shows cloud alarms as text lines and grows by pages. Every load fetches afresh up to page *
 * PAGE_SIZE alarms from each matching device on a worker thread, then merges them, sorts them
 * newest first, cuts them to that count and swaps the result in on the main thread. The scroll
 * listener raises page when the last row shows and the last load filled its request. messages and
 * lines only change on the main thread; the worker sees just the type and count copied before it
 * starts.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mm.android.direct.cloud.CloudManager;
import com.telberen.client.api.civil.message.GetAlarmMessage;
import com.telberen.client.api.device.bind.DeviceListGet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The message tab's cloud side: the alarms the cloud account's devices sent to the cloud, newest
 * first, a page more each time the list is scrolled to its end. messageType picks the devices:
 * 0 all, 1 cameras, 2 door stations, 3 alarm boxes.
 */
public class MessageCenterFragment extends Fragment {
    public static final int PAGE_SIZE = 20;
    /**
     * Indexed by messageType. Entry 0 is null because 0 means no filter; the other entries must
     * equal a device's deviceType exactly, case included.
     */
    private static final String[] TYPES = {null, "camera", "door", "alarmbox"};

    /**
     * Read only when a load starts. Changing it shows nothing until loadMessages runs again, and
     * page is not reset along with it.
     */
    public int messageType;
    /**
     * Counts pages asked for: page 3 means a load of up to 60 alarms.
     */
    private int page = 1;
    /**
     * True from the start of loadMessages until its result is posted; only the scroll path checks
     * it.
     */
    private boolean loading;
    private final List<GetAlarmMessage.ResponseData.AlarmsElement> messages = new ArrayList<GetAlarmMessage.ResponseData.AlarmsElement>();
    /**
     * The adapter wraps this list itself, so showMessages refills it in place and then notifies.
     */
    private final List<String> lines = new ArrayList<String>();
    /**
     * Posts worker results to the main thread, where the lists and the adapter may be touched.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // More is asked for only when rows exist, the last row is visible, the last load
                // came back full and no load is running. With page 1 and 20 alarms, page becomes 2
                // and 40 are asked for. If only 33 come back, then 33 < 40 and further scrolling
                // loads nothing.
                if (total > 0 && first + visible >= total && messages.size() >= page * PAGE_SIZE && !loading) {
                    page++;
                    loadMessages();
                }
            }
        });
        // Alarms kept in the fields from an earlier view show at once; only an empty list starts a
        // load.
        showMessages();
        if (messages.isEmpty()) {
            loadMessages();
        }
        return list;
    }

    /**
     * Returns to all devices and page 1 with an empty list. No load starts until loadMessages is
     * called.
     */
    public void reset() {
        messageType = 0;
        clearMessages();
        resetPage();
    }

    public void resetPage() {
        page = 1;
    }

    public void clearMessages() {
        messages.clear();
        showMessages();
    }

    /** The messages shown (newest first). */
    public List<GetAlarmMessage.ResponseData.AlarmsElement> getMessages() {
        // The live list, not a copy; each load refills it in place.
        return messages;
    }

    /** Loads the first page * PAGE_SIZE alarms of the chosen devices in the background. */
    public void loadMessages() {
        // Set before the thread starts, so a scroll during the load cannot start a second one.
        loading = true;
        // Copied now, so a change of messageType or page during the load does not alter this run.
        final int type = messageType;
        final int count = page * PAGE_SIZE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GetAlarmMessage.ResponseData.AlarmsElement> found = new ArrayList<GetAlarmMessage.ResponseData.AlarmsElement>();
                List<DeviceListGet.Device> devices = CloudManager.getInstance().getDeviceList();
                for (DeviceListGet.Device device : devices != null ? devices : new ArrayList<DeviceListGet.Device>()) {
                    // Types 1 to 3 filter by TYPES; 0, negative values and values of 4 or more
                    // take every device. A device whose deviceType is null never matches a filter.
                    if (type > 0 && type < TYPES.length && !TYPES[type].equals(device.deviceType)) {
                        continue;
                    }
                    // Each device is asked for count alarms. Three devices returning 40 each give
                    // 120, of which only the newest 40 survive the cut below.
                    List<GetAlarmMessage.ResponseData.AlarmsElement> alarms = CloudManager.getInstance().getAlarmMessages(device.deviceId, count);
                    if (alarms != null) {
                        found.addAll(alarms);
                    }
                }
                Collections.sort(found, new Comparator<GetAlarmMessage.ResponseData.AlarmsElement>() {
                    @Override
                    public int compare(GetAlarmMessage.ResponseData.AlarmsElement a, GetAlarmMessage.ResponseData.AlarmsElement b) {
                        // b before a sorts by time, descending. Long.compare avoids the overflow a
                        // subtraction could hit.
                        return Long.compare(b.time, a.time);
                    }
                });
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        messages.clear();
                        // The old list is replaced whole, not appended to, because each load
                        // brings back pages 1 to page again.
                        messages.addAll(found.subList(0, Math.min(count, found.size())));
                        loading = false;
                        showMessages();
                    }
                });
            }
        }).start();
    }

    private void showMessages() {
        lines.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (GetAlarmMessage.ResponseData.AlarmsElement alarm : messages) {
            // time is multiplied by 1000, so it is taken as seconds: 60 becomes 60000 ms, one
            // minute after the epoch.
            lines.add(format.format(new Date(alarm.time * 1000)) + "  " + alarm.deviceId + "  " + alarm.desc);
        }
        // The adapter exists only after onCreateView, while reset or clearMessages may run before
        // it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
