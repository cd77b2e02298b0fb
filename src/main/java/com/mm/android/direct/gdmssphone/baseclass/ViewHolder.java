/*
 * Reuses inflated list-row views. When no recycled view is passed, get inflates a new row and
 * stores a new holder as that row's tag; otherwise it returns the holder already tagged on the
 * recycled view. findView caches each child lookup by id, so later calls skip findViewById.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private SparseArray<View> views;
    private View view;

    public static ViewHolder get(int layoutId, View convertView, Context context,
            ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            view.setTag(holder);
            holder.view = view;
            holder.views = new SparseArray<View>();
        } else {
            // A recycled view passed here must have come from get, because its tag is cast
            // straight to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        return holder;
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = this.view.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return view;
    }
}
