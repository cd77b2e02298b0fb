/*
 * Binds a list of MenuItem to rows inflated from start_menu_item, each showing its title and
 * image. The row at selectedPosition gets the selected image (when one is set) and a light blue
 * background instead of white. Clicks go straight to the listener given at construction, together
 * with the bound position; the adapter never changes the selection itself. setItems replaces the
 * list and redraws every row, while setSelectedPosition only stores the index, so the caller must
 * notify the adapter for the highlight to move.
 */
package com.mm.android.direct.gdmssphone.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's menu: one row per menu item, the selected one highlighted; a tap hands the
 * item to the listener.
 */
public class MenuListSwipeRecyclerAdapter extends RecyclerView.Adapter<MenuListSwipeRecyclerAdapter.Holder> {

    public interface OnMenuClickListener {
        void onMenuClick(MenuItem item, int position);
    }

    private List<MenuItem> items = new ArrayList<MenuItem>();
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;
    private final OnMenuClickListener listener;

    public MenuListSwipeRecyclerAdapter(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<MenuItem> items) {
        // Keeps the caller's list object itself, so later changes to that list need their own
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.start_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final MenuItem item = items.get(position);
        boolean selected = position == selectedPosition;
        holder.title.setText(item.title);
        // A selectedImageId of 0 means the item has no separate selected image, so the normal one
        // stays.
        holder.image.setImageResource(selected && item.selectedImageId != 0 ? item.selectedImageId : item.imageID);
        // Both colours are set on every bind, so a recycled row never carries an old highlight.
        holder.itemView.setBackgroundColor(selected ? Color.rgb(200, 220, 250) : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the item and the position it was bound at.
                listener.onMenuClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's image and title views once per created row, so binding does no
     * findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.start_menu_image);
            title = (TextView) view.findViewById(R.id.start_menu_title);
        }
    }
}
