/*
 * Shows each searched device as a row with its serial number, plus a note for devices that are not
 * initialized yet. The list is used as given, so the caller changes it and then refreshes the
 * adapter.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddphone.R;

import java.util.List;

/** The devices a search found: serial number, and a note on one not initialized yet. */
public class DeviceSearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DeviceSearchInfo> devices;

    public DeviceSearchAdapter(Context context, List<DeviceSearchInfo> devices) {
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with a device when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.g_device_search_item, parent, false);
        }
        DeviceSearchInfo device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.g_device_search_sn)).setText(device.getSn());
        TextView state = (TextView) convertView.findViewById(R.id.g_device_search_state);
        // Both the text and the visibility are set on every bind because rows are recycled;
        // otherwise a row reused from an uninitialized device would keep its note.
        state.setText(device.isInitialized() ? "" : parent.getContext().getString(R.string.device_init_not_init));
        state.setVisibility(device.isInitialized() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
