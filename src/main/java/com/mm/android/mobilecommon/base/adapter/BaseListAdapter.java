/*
 * List adapter that shares the list passed to its constructor and binds each row through
 * ViewHolder.get and the subclass's convert. The list is used by reference, so it must be non-null
 * for getCount and mutable for addItems and clearItems.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected int layoutResId;
    protected Context context;
    private int lastPosition;

    public BaseListAdapter(int layoutResId, List<T> objects, Context context) {
        this.items = objects;
        this.layoutResId = layoutResId;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<T> list) {
        this.items.addAll(list);
    }

    public void clearItems() {
        this.items.clear();
        lastPosition = 0;
    }

    public List<T> getItems() {
        return this.items;
    }
    /**
     * replace items.
     */
    public void replaceItems(List<T> list) {
        // Passing the adapter's own list must be skipped. Otherwise clearItems would empty the
        // source first, and addItems would then add nothing, leaving the adapter empty.
        if (list != items) {
            clearItems();
            addItems(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(layoutResId, convertView, context, parent);
        convert(viewHolder, getItem(position), position,parent);
        return viewHolder.getItemView();
    }

    //设置时带item里所有的控件
    public abstract void convert(ViewHolder helper, T item, int position,ViewGroup parent);

}
