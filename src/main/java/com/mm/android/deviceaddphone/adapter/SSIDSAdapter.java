/*
 * Lists a door station's access points in plain one-line rows, taking them from the SDK's access
 * point result and showing each SSID decoded from its C string.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.logic.utility.CommonUtils2;

/** The access points a door station sees, by name. */
public class SSIDSAdapter extends ArrayAdapter<NET_WLAN_ACCESSPOINT_INFO> {

    public SSIDSAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setData(NET_OUT_WLAN_ACCESSPOINT accessPoints) {
        clear();
        // Only the first nCount entries of stuInfo are read; a null result just leaves the list
        // empty.
        for (int i = 0; accessPoints != null && i < accessPoints.nCount; i++) {
            add(accessPoints.stuInfo[i]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent fills the row with the item's toString, which is then overwritten with the
        // SSID.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(CommonUtils2.decodeCString(getItem(position).szSSID));
        return view;
    }
}
