/*
 * Shows door station names one per row, setting each row's ring_item_name text to one string.
 * setData replaces the rows by passing the list to ArrayListAdapter's setItems.
 */
package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.adapter.ArrayListAdapter;
import com.mm.android.mobilecommon.base.adapter.ViewHolder;

import java.util.List;

/**
 * The names of the door stations linked to a bell, one per row.
 */
public class DoorBellAdapter extends ArrayListAdapter<String> {

    public DoorBellAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setData(List<String> data) {
        setItems(data);
    }

    @Override
    public void convert(ViewHolder holder, String name, int position, ViewGroup parent) {
        ((TextView) holder.findView(R.id.ring_item_name)).setText(name);
    }
}
