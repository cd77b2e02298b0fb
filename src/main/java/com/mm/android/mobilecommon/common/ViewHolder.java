/*
 * Caches an inflated list row and lookups of its child views, so an adapter can reuse both across
 * calls. get either inflates a new row and stores the holder in its tag, or reads the holder back
 * from a recycled row's tag. getView then runs findViewById once per id and answers later requests
 * from the SparseArray.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private View itemView;
    private SparseArray<View> views;

    // Reuses the holder stored in the view's tag, or inflates a new item view with a fresh holder.
    public static ViewHolder get(int layoutId, View convertView, Context context, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            View rootView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            rootView.setTag(holder);
            holder.itemView = rootView;
            holder.views = new SparseArray<>();
        }
        else {
            // convertView must carry a ViewHolder tag set by the branch above, or this cast
            // throws.
            holder = (ViewHolder) convertView.getTag();
        }

        return holder;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but the null check above still sees null, so a missing
            // id is searched again on each call.
            views.put(viewId, view);
        }

        return view;
    }

    public View getItemView() {
        return itemView;
    }
}
