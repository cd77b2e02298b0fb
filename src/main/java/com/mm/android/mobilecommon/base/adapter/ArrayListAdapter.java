/*
 * List adapter that inflates or reuses each row through ViewHolder.inflate and leaves binding of
 * the row's contents to the subclass's convert.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class ArrayListAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutResId;
    protected List<T> items;

    public ArrayListAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.inflate(context, layoutResId, view, parent);
        convert(holder, getItem(position), position, parent);
        return holder.getItemView();
    }

    /**
     * A non-empty list is adopted by reference, so later changes to the caller's list show up
     * here. A null or empty list clears the current list instead, which also empties whatever list
     * was adopted earlier, and getItems returns that same live list.
     */
    public void setItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items = items;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    public abstract void convert(ViewHolder holder, T item, int position, ViewGroup parent);
}
