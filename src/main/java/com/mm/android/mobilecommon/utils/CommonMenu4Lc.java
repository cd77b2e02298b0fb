/*
 * Describes one bottom-menu entry as resource ids, a text size and four margins, and can cross
 * between screens as a Parcelable. The creator reads the fields back in the same order
 * writeToParcel writes them.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a bottom menu: its text, text style, colour, background, text size and margins.
 */
public class CommonMenu4Lc implements Parcelable {

    /**
     * The resource ids default to 0 until a setter is called.
     */
    private int stringId;
    private int styleId;
    private int colorId;
    private int drawId;
    /**
     * -1 means the layout's own text size is kept.
     */
    private float textSize = -1;
    /**
     * Starts as four zero margins, so getMargins never returns null for a new entry.
     */
    private int[] margins = new int[4];

    /**
     * The read order must match writeToParcel field for field; a change on one side only would
     * shift every later value.
     */
    public static final Creator<CommonMenu4Lc> CREATOR = new Creator<CommonMenu4Lc>() {
        @Override
        public CommonMenu4Lc createFromParcel(Parcel in) {
            CommonMenu4Lc item = new CommonMenu4Lc();
            item.stringId = in.readInt();
            item.styleId = in.readInt();
            item.colorId = in.readInt();
            item.drawId = in.readInt();
            item.textSize = in.readFloat();
            // The array is read with its length, as writeIntArray stores it.
            item.margins = in.createIntArray();
            return item;
        }

        @Override
        public CommonMenu4Lc[] newArray(int size) {
            return new CommonMenu4Lc[size];
        }
    };

    public CommonMenu4Lc() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stringId);
        dest.writeInt(styleId);
        dest.writeInt(colorId);
        dest.writeInt(drawId);
        dest.writeFloat(textSize);
        // Written last, and read last by the creator.
        dest.writeIntArray(margins);
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }

    /** In pixels; -1 keeps the layout's size. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // A new array on each call, so an array returned earlier by getMargins is not changed.
        this.margins = new int[]{left, top, right, bottom};
    }

    /** The text appearance style. */
    public int getStyleId() {
        return styleId;
    }

    /** The text colour list. */
    public int getColorId() {
        return colorId;
    }

    /** The background. */
    public int getDrawId() {
        return drawId;
    }

    /** Left, top, right and bottom margins in pixels. */
    public int[] getMargins() {
        // Returns the stored array itself; changing it changes this entry.
        return margins;
    }

    /** The text size in pixels, or -1. */
    public float getTextSize() {
        return textSize;
    }
}
