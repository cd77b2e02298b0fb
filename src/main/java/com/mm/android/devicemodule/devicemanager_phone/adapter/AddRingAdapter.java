/*
 * Lists candidate bells by name with a checkbox, and keeps the chosen ones in a list owned by the
 * adapter that lasts across reloads of the data.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cloud.db.entity.DeviceEntity;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.ArrayListAdapter;
import com.mm.android.mobilecommon.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The bells that can be linked to a door device; a tap on a row selects or deselects it.
 */
public class AddRingAdapter extends ArrayListAdapter<DeviceEntity> {

    /**
     * Membership goes by DeviceEntity equality through contains, remove and retainAll, so two
     * equal entities count as the same bell.
     */
    private final List<DeviceEntity> selected = new ArrayList<DeviceEntity>();

    public AddRingAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setData(List<DeviceEntity> data) {
        setItems(data);
        // Drops selections that are no longer among the new items; for example, with A and C
        // selected and new data B, C, only C stays selected.
        selected.retainAll(getItems());
    }

    /** The selected bells, in the order they were selected. */
    public List<DeviceEntity> getSelectedDevices() {
        // The adapter's own list is returned, so a caller that changes it changes the selection
        // too.
        return selected;
    }

    @Override
    public void convert(ViewHolder holder, final DeviceEntity device, int position, ViewGroup parent) {
        ((TextView) holder.findView(R.id.ring_item_name)).setText(device.getDeviceName());
        final CheckBox check = holder.findView(R.id.ring_item_check);
        check.setChecked(selected.contains(device));
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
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
    }
}
