/*
 * Row helper for adapter getView: inflate creates a holder for a new row or recovers it from a
 * recycled row's tag, and findView caches child lookups in that holder so recycled rows skip
 * repeated searches.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 更通用的ViewHolder
 */
public class ViewHolder {
    /**
     * Caches child views by id for the life of the row view, so each id is looked up only once per
     * row.
     */
    private SparseArray<View> views;

    /**
     * The row root; findView searches only below it.
     */
    private View itemView;

    /**
     * Package-private, so outside the package holders come only from inflate, which also stores
     * each one in its row's tag.
     */
    ViewHolder(View view) {
        views = new SparseArray<View>();
        itemView = view;
    }

    /**
     * @param view   existing view, returned value in method {@link android.widget.BaseAdapter#getView(int, View, ViewGroup) BaseAdapter.getView(int, View, ViewGroup)}.
     * @param parent parent view, similarly in method {@link android.widget.BaseAdapter#getView(int, View, ViewGroup) BaseAdapter.getView(int, View, ViewGroup)}.
     * @return a ViewHolder object.
     */
    public static ViewHolder inflate(Context context, int layoutResId, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated view gets a holder in its tag; a recycled view must have come from
        // this method, or getTag returns no holder.
        if (view == null) {
            // Inflating with attachToRoot false lets the list attach the row and keeps the layout
            // params from parent.
            View v = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            // The cast fails if the recycled view's tag holds anything other than a ViewHolder,
            // and yields null if the tag is empty.
            holder = (ViewHolder) view.getTag();
        }
        return holder;
    }

    /**
     * @param viewId 子view的id，已缓存则直接返回，否则findViewById后缓存
     * @return 直接返回子View，无需强转。
     */
    public <T extends View> T findView(int viewId) {
        // A missing id also caches null, so a lookup for it repeats on every call until a view is
        // found.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a wrong T type fails with ClassCastException at the caller, not here.
        return (T) view;
    }

    /**
     * @return item view
     */
    public View getItemView() {
        // Returned so getView can hand it back as the row, which is what later comes back as the
        // recycled view.
        return itemView;
    }
}
