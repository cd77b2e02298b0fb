/*
 * Builds the device list each time the view is created, from the optional argument device and the
 * stored type 3 devices. It keeps a parallel name list for the rows, so a tapped position indexes
 * the Device to open.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm page of the main screen for wired alarm devices (type 3): the device handed in
 * "device" first, then the others; one opens its areas and their arming states.
 */
public class SecurityFragment extends Fragment {
    /**
     * Kept on the fragment and cleared in onCreateView, since the view can be created again for
     * the same fragment and would otherwise list devices twice.
     */
    private final List<Device> devices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wired_alarm_areas, container, false);
        Device current = getArguments() == null ? null : (Device) getArguments().getSerializable("device");
        ((TextView) view.findViewById(R.id.title_center)).setText(R.string.fun_alarm_box);
        devices.clear();
        if (current != null) {
            devices.add(current);
        }
        List<Device> stored = DeviceDbManager.getInstance().getDevicesByType(3);
        for (int i = 0; stored != null && i < stored.size(); i++) {
            // Skips the stored copy of the device already placed first, matched by id; for
            // example, with device 7 handed in and stored ids 5, 7, 9, the rows are 7, 5, 9.
            if (current == null || stored.get(i).getId() != current.getId()) {
                devices.add(stored.get(i));
            }
        }
        List<String> names = new ArrayList<>();
        for (Device device : devices) {
            names.add(device.getDeviceName());
        }
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, item, position, id) -> {
            Intent intent = new Intent(getActivity(), WiredPreviewActivity.class);
            // The whole Device goes to the preview screen under the alarmBoxInfo key.
            intent.putExtra("alarmBoxInfo", devices.get(position));
            startActivity(intent);
        });
        return view;
    }
}
