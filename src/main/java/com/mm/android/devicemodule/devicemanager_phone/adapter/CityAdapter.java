/*
 * Backs a single-choice city picker. Each row shows the city's time zone in parentheses, followed
 * by its name. A check icon marks the one row whose position equals the selected index. The caller
 * moves the mark with setSelectedIndex and reads the choice back with getSelectedCity. The adapter
 * keeps the list reference it was given and reads it on every call.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.helper.CityHelper;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private List<CityHelper.City> cities;

    private Context context;
    /**
     * Starts at 0, so the first city counts as chosen until told otherwise. getSelectedCity throws
     * on an empty list or on an index past the end.
     */
    private int selectedIndex = 0;

    public CityAdapter(Context context, List<CityHelper.City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public CityHelper.City getSelectedCity() {
        return cities.get(selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index and does not redraw; the icon moves when the list view next
        // rebinds its rows.
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            // The row layout is chosen at runtime by a provider, but it must contain the
            // time_zone_name and time_zone_select views looked up below.
            int resId = ProviderLocator.getDmssDeviceCompatibleProvider().getTimeZoneItemLayout();
            convertView = LayoutInflater.from(context).inflate(resId, parent, false);
            holder = new CityViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.time_zone_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.time_zone_select);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // For a city with time zone GMT+08:00 and name Beijing, the text reads (GMT+08:00)Beijing,
        // with no space between the two parts.
        holder.nameText.setText("(" + cities.get(position).getTimeZone() + ")" + cities.get(position).getName());
        // Visibility is set in both branches because a recycled row may still show the icon from
        // another position.
        if (position == selectedIndex) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class CityViewHolder {
        TextView nameText;
        ImageView selectedIcon;
    }
}
