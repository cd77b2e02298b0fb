package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bells that can be linked to a door device; a tap on a row selects or deselects it.
 */
public class AddRingAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<DeviceEntity> data = new ArrayList<DeviceEntity>();
    private final List<DeviceEntity> selected = new ArrayList<DeviceEntity>();

    public AddRingAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<DeviceEntity> data) {
        this.data = data == null ? new ArrayList<DeviceEntity>() : data;
        selected.retainAll(this.data);
        notifyDataSetChanged();
    }

    /** The selected bells, in the order they were selected. */
    public List<DeviceEntity> getSelectedDevices() {
        return selected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DeviceEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final DeviceEntity device = data.get(position);
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(device.getDeviceName());
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.ring_item_check);
        check.setChecked(selected.contains(device));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(device)) {
                    selected.remove(device);
                } else {
                    selected.add(device);
                }
                check.setChecked(selected.contains(device));
            }
        });
        return convertView;
    }
}
