/*
 * Adapter for a plain list of text rows, each backed by a map with "name" and "value" keys. Header
 * rows, marked by "value" equal to "title", are drawn bold on grey. Other rows are white, or blue
 * when their name equals the selected name.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the country list: each map holds "name" and "value" (the code, or "title" for a letter
 * header). The row whose name is selected is highlighted.
 */
public class CountryListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Replaced as a whole by setItems; the adapter reads it on every call and keeps no copy of its
     * own.
     */
    private List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    private String selected;

    public CountryListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelected(String name) {
        // Takes effect when rows are next bound; this method does not notify the list.
        this.selected = name;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so typeface and background are set on every bind
        // to clear a previous row's style.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutId, parent, false));
        Map<String, String> item = items.get(position);
        boolean title = "title".equals(item.get("value"));
        view.setText(item.get("name"));
        view.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
        // The title test comes first, so a header is never highlighted even if its name matches
        // the selected one.
        view.setBackgroundColor(title ? Color.rgb(230, 230, 230)
                : item.get("name").equals(selected) ? Color.rgb(200, 220, 250) : Color.WHITE);
        return view;
    }
}
