package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bells linked to a door device, each with a delete button that asks the listener to unlink
 * it.
 */
public class AboutRingAdapter extends BaseAdapter {

    public interface DeleteListener {
        void onDeleteClick(ConnectBellInfo connectBellInfo);
    }

    private final Context context;
    private final int layoutId;
    private final DeleteListener listener;
    private List<ConnectBellInfo> data = new ArrayList<ConnectBellInfo>();

    public AboutRingAdapter(Context context, int layoutId, DeleteListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void setData(List<ConnectBellInfo> data) {
        this.data = data == null ? new ArrayList<ConnectBellInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ConnectBellInfo getItem(int position) {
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
        final ConnectBellInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(info.getBellName());
        convertView.findViewById(R.id.ring_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(info);
                }
            }
        });
        return convertView;
    }
}
