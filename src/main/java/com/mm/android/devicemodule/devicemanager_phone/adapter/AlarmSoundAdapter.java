/*
 * Lists sound names with a radio button and keeps a single selected position. A row tap stores
 * that position and redraws every row, so only one radio stays checked.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A siren's alarm sounds, one of them selected; a tap on a row selects it.
 */
public class AlarmSoundAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Held as given rather than copied, so later changes to the caller's list show on the next
     * redraw.
     */
    private List<String> data = new ArrayList<String>();
    /**
     * -1 matches no position, so no row is checked until a selection is set.
     */
    private int selectedIndex = -1;

    public AlarmSoundAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<String> data) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(data.get(position));
        ((RadioButton) convertView.findViewById(R.id.sound_item_check)).setChecked(position == selectedIndex);
        // Reattached on each call because convertView may be a recycled row that carried another
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(position);
            }
        });
        return convertView;
    }
}
