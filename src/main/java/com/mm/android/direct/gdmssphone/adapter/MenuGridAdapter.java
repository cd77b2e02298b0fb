/*
 * Shows a grid of menu ids, looking each one up in the list that CommonUtility.loadMenuItems
 * returns (maps keyed "id", "title" and "image") and filling an inflated cell with that image,
 * title and a mark. setItems filters the ids, both in the constructor and on later calls, so
 * getCount, getItem and getView all index the filtered array. The menu list is loaded on the first
 * lookup and kept for the adapter's life. The mode is fixed at construction and decides only
 * whether the mark shows and whether it is drawn selected.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.CommonUtility;
import com.mm.android.direct.gdmssphone.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Grid of menu entries by menu id, each shown with the title and image of the app's menu
 * configuration. Mode 0 only shows the entries; in the edit modes a mark tells that a tap moves
 * the entry (1 adds it to the index grid, 2 removes it), and the id -10 is the empty add cell.
 * A tapped cell's id is getItem's; positions don't follow the ids handed in.
 */
public class MenuGridAdapter extends BaseAdapter {
    /**
     * Stands for the empty add cell. It never has a menu entry, so setItems keeps it without a
     * lookup and getView draws it with no image and an empty title.
     */
    private static final int ADD_CELL = -10;

    private final Context context;
    private final int mode;
    /**
     * The kept ids in the order they were handed in. Never null after construction, because the
     * constructor calls setItems.
     */
    private int[] items;
    /**
     * Loaded by the first menuItem call and reused for every later lookup.
     */
    private List<Map<String, Object>> menuItems;

    public MenuGridAdapter(Context context, int[] items) {
        // Mode 0 hides every mark.
        this(context, items, 0);
    }

    public MenuGridAdapter(Context context, int[] items, int mode) {
        this.context = context;
        this.mode = mode;
        setItems(items);
    }

    /** Keeps the add cell and the ids the menu list names; an id it has no entry for is left out. */
    public void setItems(int[] items) {
        // Sized for the case where every id is kept, then trimmed to count. For example, {3, -10,
        // 99} with no entry for 99 becomes {3, -10}. A null array throws here.
        int[] shown = new int[items.length];
        int count = 0;
        for (int id : items) {
            if (id == ADD_CELL || menuItem(id) != null) {
                shown[count++] = id;
            }
        }
        this.items = Arrays.copyOf(shown, count);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // The add cell yields null rather than an Integer, so a click handler must check for null
        // before unboxing.
        return items[position] == ADD_CELL ? null : Integer.valueOf(items[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.menu_grid_item, parent, false);
        ImageView image = (ImageView) view.findViewById(R.id.menu_grid_image);
        TextView title = (TextView) view.findViewById(R.id.menu_grid_title);
        ImageView mark = (ImageView) view.findViewById(R.id.menu_grid_mark);
        int id = items[position];
        Map<String, Object> item = id == ADD_CELL ? null : menuItem(id);
        // Resource 0 clears the image, so a recycled cell never keeps the picture of the entry it
        // showed before.
        image.setImageResource(item != null && item.get("image") != null ? (Integer) item.get("image") : 0);
        // The empty title likewise wipes a recycled cell's old text.
        title.setText(item != null && item.get("title") != null ? item.get("title").toString() : "");
        // The add cell never gets a mark, even in the edit modes.
        mark.setVisibility(mode == 0 || id == ADD_CELL ? View.GONE : View.VISIBLE);
        // The selected state is set only in mode 2, so a state-list drawable on the mark can draw
        // mode 1 and mode 2 differently.
        mark.setSelected(mode == 2);
        return view;
    }

    private Map<String, Object> menuItem(int id) {
        if (menuItems == null) {
            menuItems = CommonUtility.loadMenuItems(context);
        }
        for (Map<String, Object> item : menuItems) {
            // Compares against a boxed Integer, so an entry whose "id" is stored as another type,
            // such as a Long or a String, never matches.
            if (Integer.valueOf(id).equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }
}
