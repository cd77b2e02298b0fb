/*
 * Lists the Wi-Fi networks a device reports in plain one-line rows, each showing the network's
 * SSID from getWlanSSID.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

/** The Wi-Fi networks a device sees, by name. */
public class WlanInfosAdapter extends ArrayAdapter<WlanInfo> {

    public WlanInfosAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setData(List<WlanInfo> wlanInfos) {
        // The old list is always cleared, so a null list leaves the adapter empty.
        clear();
        if (wlanInfos != null) {
            addAll(wlanInfos);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's row text is replaced by the SSID.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getWlanSSID());
        return view;
    }
}
