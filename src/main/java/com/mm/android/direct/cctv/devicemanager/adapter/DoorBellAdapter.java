package com.mm.android.direct.cctv.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the door stations linked to a bell, one per row.
 */
public class DoorBellAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List<String> data = new ArrayList<String>();

    public DoorBellAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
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
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(data.get(position));
        return convertView;
    }
}
