/*
 * Shows each linked bell's name in a row and passes the tapped row's ConnectBellInfo to the
 * DeleteListener given at construction. The adapter removes nothing itself, so the list changes
 * only when setData is called again.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.bean.ConnectBellInfo;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.ArrayListAdapter;
import com.mm.android.mobilecommon.base.adapter.ViewHolder;

import java.util.List;

/**
 * The bells linked to a door device, each with a delete button that asks the listener to unlink
 * it.
 */
public class AboutRingAdapter extends ArrayListAdapter<ConnectBellInfo> {

    public interface DeleteListener {
        void onDeleteClick(ConnectBellInfo connectBellInfo);
    }

    /**
     * May be null, in which case delete taps do nothing.
     */
    private final DeleteListener listener;

    public AboutRingAdapter(Context context, int layoutId, DeleteListener listener) {
        super(context, layoutId);
        this.listener = listener;
    }

    public void setData(List<ConnectBellInfo> data) {
        setItems(data);
    }

    @Override
    public void convert(ViewHolder holder, final ConnectBellInfo info, int position, ViewGroup parent) {
        ((TextView) holder.findView(R.id.ring_item_name)).setText(info.getBellName());
        // The listener is set again on every bind because rows are recycled, so each click acts on
        // the bell now shown in that row.
        holder.findView(R.id.ring_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(info);
                }
            }
        });
    }
}
