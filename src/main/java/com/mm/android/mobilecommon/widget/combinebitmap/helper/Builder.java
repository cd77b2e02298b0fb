/*
 * Gathers the settings for one combined picture and turns them into a bitmap when build is called.
 * Size and gap are stored in dp and converted to pixels only at build time, using the context's
 * display density. They are then passed, with the gap colour and the pictures, to the
 * TileLayoutManager. The result goes to the optional image view, then to the optional listener
 * together with the id, and is finally returned. Every setter returns the same builder, so calls
 * chain and may come in any order before build.
 */
package com.mm.android.mobilecommon.widget.combinebitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mm.android.mobilecommon.widget.combinebitmap.layout.TileLayoutManager;
import com.mm.android.mobilecommon.widget.combinebitmap.listener.OnCombineListener;

/**
 * Collects the pictures and how to combine them (size and gap in dp, gap colour), then makes the
 * combined picture, shows it in the image view and tells the listener.
 */
public class Builder {

    private final Context context;
    private TileLayoutManager layoutManager = new TileLayoutManager();
    /**
     * Edge of the square in dp when setSize is never called.
     */
    private int size = 100;
    private int gap;
    /**
     * Stays zero unless set, which as an ARGB colour is fully transparent.
     */
    private int gapColor;
    private Bitmap[] bitmaps = new Bitmap[0];
    private int id;
    private ImageView imageView;
    private OnCombineListener listener;

    public Builder(Context context) {
        this.context = context;
    }

    public Builder setLayoutManager(TileLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public Builder setSize(int dp) {
        this.size = dp;
        return this;
    }

    public Builder setGap(int dp) {
        this.gap = dp;
        return this;
    }

    public Builder setGapColor(int color) {
        this.gapColor = color;
        return this;
    }

    public Builder setBitmaps(Bitmap... bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    /** The id the combined picture is made for. */
    public Builder setId(int id) {
        this.id = id;
        return this;
    }

    public Builder setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    /** The listener told of the combined picture. */
    public Builder setOnCombineListener(OnCombineListener listener) {
        this.listener = listener;
        return this;
    }

    public Bitmap build() {
        float density = context.getResources().getDisplayMetrics().density;
        // The int casts truncate: a size of 100 at density 1.5 gives 150 px, and a gap of 3 at
        // density 1.5 gives 4.5, cut to 4 px.
        Bitmap combined = layoutManager.combine((int) (size * density), (int) (gap * density), gapColor, bitmaps);
        if (imageView != null) {
            imageView.setImageBitmap(combined);
        }
        if (listener != null) {
            listener.onCombined(id, combined);
        }
        return combined;
    }
}
