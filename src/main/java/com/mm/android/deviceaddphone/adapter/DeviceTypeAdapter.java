/*
 * Shows a list of device type codes as their display names, in a row layout chosen by the caller.
 * setData replaces the adapter's own copy of the list and redraws. getView maps each code to a
 * string resource through nameOf.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.deviceaddbase.logic.DeviceAddManager;
import com.mm.android.deviceaddphone.R;

import java.util.ArrayList;
import java.util.List;

/** The kinds of device of the type step, each under its name. */
public class DeviceTypeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int itemLayout;
    /**
     * A private copy, so later changes to the list passed to setData do not reach the adapter.
     */
    private final List<String> types = new ArrayList<>();

    public DeviceTypeAdapter(Context context, int itemLayout) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    public void setData(List<String> types) {
        this.types.clear();
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static int nameOf(String type) {
        // Codes are compared in order; DEVICE_TYPE_ENC and DEVICE_TYPE_ENCODER both show the
        // encoder name.
        if (type.equals(DeviceAddManager.DEVICE_TYPE_CONSUMER_CAMERA)) {
            return R.string.g_device_type_wifi_camera;
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_DOORBELL)) {
            return R.string.g_device_type_doorbell;
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_DVR_NVR)) {
            return R.string.g_device_type_recorder;
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_ENC) || type.equals(DeviceAddManager.DEVICE_TYPE_ENCODER)) {
            return R.string.g_device_type_encoder;
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_GATEWAY)) {
            return R.string.g_device_type_gateway;
        } else if (type.equals(DeviceAddManager.DEVICE_TYPE_3G)) {
            return R.string.g_device_type_3g;
        }
        // Any code not matched above, including one not known here, is shown as a wired camera.
        return R.string.g_device_type_wired_camera;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The chosen layout's root must be a TextView, because the row is cast to one below.
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        ((TextView) convertView).setText(nameOf(getItem(position)));
        return convertView;
    }
}
