/*
 * Drives a two-level picker of devices and channels from ListElement flags. Parentless elements
 * form the top level, an element with children opens in place, and elements whose parent matches
 * its id are listed under it. parentId records which device is open, or ROOT, and current()
 * rebuilds the visible rows on every getCount, getItem and getView call. toggle either switches
 * the open device or adds or removes a channel by id in selected, then redraws and calls the
 * listener.
 */
package com.mm.android.direct.cctv.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device and channel list that favourite channels are picked from. It shows the devices; a
 * tapped device opens its channels below its own row, and tapping that row again goes back to the
 * devices. A tapped channel is picked or unpicked. getData() holds the picked channels.
 */
public class FavoriteChannelAdapter extends BaseAdapter {
    /** getParentId() while the devices are shown. */
    public static final int ROOT = Integer.MIN_VALUE;

    public interface Listener {
        /** The picked channels changed. */
        void refreshButtons();
    }

    protected final Context context;
    private final int layoutId;
    /**
     * Holds every device and channel; an open device's rows come from here, while the top level
     * uses roots.
     */
    private final List<ListElement> allElements;
    private final Listener listener;
    /**
     * The devices from setData; until setData is called, the top level is empty.
     */
    private List<ListElement> roots = new ArrayList<ListElement>();
    /**
     * The picked channels, matched by id rather than by object, so an element with an equal id
     * counts as picked.
     */
    private final ArrayList<ListElement> selected = new ArrayList<ListElement>();
    private int parentId = ROOT;

    public FavoriteChannelAdapter(Context context, int layoutId, List<ListElement> allElements, Listener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.allElements = allElements;
        this.listener = listener;
    }

    /**
     * The element at a position of the list while it shows the children of parentId (ROOT: the
     * devices): the device itself comes first, then its channels.
     */
    public static ListElement elementAt(List<ListElement> all, int parentId, int position) {
        // Static, so a presenter can resolve a tapped row from its own list. For example, with
        // device 7 open and channels 71 and 72 under it, position 0 is device 7, 1 is 71 and 2 is
        // 72.
        return shown(all, parentId).get(position);
    }

    private static List<ListElement> shown(List<ListElement> all, int parentId) {
        List<ListElement> list = new ArrayList<ListElement>();
        for (ListElement e : all) {
            // At ROOT every parentless element is taken; otherwise only the open element itself,
            // and only if it has children.
            if (parentId == ROOT ? !e.isMhasParent() : e.getId() == parentId && e.isMhasChild()) {
                list.add(e);
            }
        }
        // Children follow their device, in the order they appear in all.
        if (parentId != ROOT) {
            for (ListElement e : all) {
                if (e.isMhasParent() && e.getParent() == parentId) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    /** The devices to show at the top level. */
    public void setData(List<ListElement> devices) {
        roots = devices;
        notifyDataSetChanged();
    }

    /** The picked channels. */
    public ArrayList<ListElement> getData() {
        return selected;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** Opens or closes a device, or picks or unpicks a channel. */
    public void toggle(ListElement element) {
        if (element.isMhasChild()) {
            // Tapping the open device closes it; any other device id replaces the open one.
            parentId = parentId == element.getId() ? ROOT : element.getId();
        } else if (isSelected(element)) {
            // Walks backwards so that removing by index skips nothing, and removes every entry
            // with that id.
            for (int i = selected.size() - 1; i >= 0; i--) {
                if (selected.get(i).getId() == element.getId()) {
                    selected.remove(i);
                }
            }
        } else {
            // Reached only when no entry has this id, so toggle never adds a duplicate.
            selected.add(element);
        }
        notifyDataSetChanged();
        // Called after every toggle, including opening or closing a device.
        listener.refreshButtons();
    }

    protected boolean isSelected(ListElement element) {
        for (ListElement e : selected) {
            if (e.getId() == element.getId()) {
                return true;
            }
        }
        return false;
    }

    private List<ListElement> current() {
        if (parentId == ROOT) {
            // The top level filters roots again, so elements that have a parent are not shown even
            // if setData passed them in.
            List<ListElement> list = new ArrayList<ListElement>();
            for (ListElement e : roots) {
                if (!e.isMhasParent()) {
                    list.add(e);
                }
            }
            return list;
        }
        return shown(allElements, parentId);
    }

    @Override
    public int getCount() {
        // Rebuilt on each call, so the count always follows the current parentId and data.
        return current().size();
    }

    @Override
    public ListElement getItem(int position) {
        return current().get(position);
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
        ListElement element = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.device_item_desc);
        ImageView mark = (ImageView) convertView.findViewById(R.id.device_icon);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.device_arrow);
        name.setText(element.getName());
        if (element.isMhasChild()) {
            mark.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
            // An up arrow marks the open device, and a down arrow marks the others.
            arrow.setImageResource(element.getId() == parentId
                    ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        } else {
            arrow.setVisibility(View.GONE);
            mark.setVisibility(View.VISIBLE);
            // The check mark comes from isSelected, so it follows the id match in selected.
            mark.setImageResource(isSelected(element)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
        return convertView;
    }
}
