/*
 * Shows a list of alarm types as a full-width popup of fixed height, with the selected row in blue
 * and the others in dark grey. A tap stores the new index, redraws the rows, closes the popup and
 * only then passes the tapped item to the listener. The listener's onDismiss is not only for
 * outside touches: it also runs when a tap closes the list.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The drop-down list of alarm types over the message list; the chosen entry is marked and handed
 * to the listener, and the listener hears when the list closes.
 */
public class AlarmTypePopup extends PopupWindow {

    public interface AlarmTypeListener {
        void onDismiss();

        void onClick(AlarmTypeItem selected);
    }

    private final List<AlarmTypeItem> types;
    /**
     * Index into types of the marked row; nothing checks its range, so a value outside the list
     * simply marks no row.
     */
    private int selected;
    private AlarmTypeListener listener;

    public AlarmTypePopup(Context context, final List<AlarmTypeItem> types, int selected, int listHeight) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        this.types = types;
        this.selected = selected;
        final ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        final ArrayAdapter<AlarmTypeItem> adapter = new ArrayAdapter<AlarmTypeItem>(context, android.R.layout.simple_list_item_1, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock one-line layout gives a TextView, so the cast holds; its text is
                // replaced by the item's name instead of the adapter's toString() text.
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(getItem(position).getName());
                // This reads the outer field, not a copy taken at construction, so a tap that
                // changes selected recolours the rows once notifyDataSetChanged redraws them.
                text.setTextColor(position == AlarmTypePopup.this.selected ? Color.rgb(0, 120, 215) : Color.DKGRAY);
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmTypePopup.this.selected = position;
                adapter.notifyDataSetChanged();
                dismiss();
                // The listener may be unset; the tap still marks the row and closes the list.
                if (listener != null) {
                    listener.onClick(types.get(position));
                }
            }
        });
        setContentView(list);
        setFocusable(true);
        // Focus and outside touch together let a touch beside the list close the popup, which
        // reaches onDismiss below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setOnAlarmTypeListener(AlarmTypeListener listener) {
        this.listener = listener;
    }
}
