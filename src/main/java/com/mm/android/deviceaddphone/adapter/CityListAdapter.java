/*
 * Lists time-zone cities as single-choice rows, with the selected index checked. Each row shows
 * the city's time zone in brackets before its name. getSelectedCity returns the city at the
 * selected index, or null.
 */
package com.mm.android.deviceaddphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mm.android.direct.cloud.helper.CityHelper;

import java.util.List;

/** The cities to pick a time zone from, as "(GMT+08:00)Beijing", the picked one checked. */
public class CityListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityHelper.City> cities;
    /**
     * -1 means nothing is selected. setSelectedIndex does not redraw, so the caller must refresh
     * the list to move the check.
     */
    private int selectedIndex = -1;

    public CityListAdapter(Context context, List<CityHelper.City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public CityHelper.City getSelectedCity() {
        // An index outside the list, such as 5 after the list shrinks to 3 cities, gives null
        // rather than an exception.
        return selectedIndex >= 0 && selectedIndex < cities.size() ? cities.get(selectedIndex) : null;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public CityHelper.City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's single-choice row has a CheckedTextView at its root, which the cast
            // below relies on; a recycled row has both its text and its check reset.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CityHelper.City city = cities.get(position);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText("(" + city.getTimeZone() + ")" + city.getName());
        text.setChecked(position == selectedIndex);
        return convertView;
    }
}
