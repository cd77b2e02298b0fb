/*
 * Builds a horizontal strip of four equally weighted icons, which start hidden, followed by the
 * mode text and the bit-rate text. Its background is always a fixed half-transparent black, or
 * blue while it has focus. Blinking reposts itself every 500 ms and toggles the icon's alpha while
 * its flag is set, so clearing the flags, as removeAllMsgHandle does, stops it at the next tick.
 */
package com.mm.uc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the window component's cell toolbar (not served anywhere): a strip with the cell's
 * toolbar icons (solid placeholders), its video-mode text and its bit-rate text; a flashing icon
 * blinks between shown and hidden.
 */
public class CellWindowBar extends LinearLayout {
    static final int ICONS = 4;
    private final CellWindow mCell;
    private IResource mResource;
    private final ImageView[] mIcons = new ImageView[ICONS];
    private final TextView mModeText;
    private final TextView mRateText;
    private final boolean[] mShining = new boolean[ICONS];

    public CellWindowBar(Context context, CellWindow cell) {
        super(context);
        mCell = cell;
        mResource = cell.getCusResource();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < ICONS; i++) {
            mIcons[i] = new ImageView(context);
            mIcons[i].setVisibility(View.GONE);
            addView(mIcons[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mModeText = new TextView(context);
        mRateText = new TextView(context);
        mModeText.setTextColor(Color.WHITE);
        mRateText.setTextColor(Color.WHITE);
        mRateText.setVisibility(View.GONE);
        addView(mModeText);
        addView(mRateText);
        showDefaultView();
    }

    public void reInit(Context context, IResource resource) {
        mResource = resource;
        reLoadResource();
    }

    public void reLoadResource() {
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
    }

    public void refreshToolbar() {
        reLoadResource();
        invalidate();
    }

    public void showDefaultView() {
        reLoadResource();
        mModeText.setText("");
        mRateText.setText("");
    }

    public void showFocus() {
        setBackgroundColor(Color.argb(0xC0, 0x1E, 0x88, 0xE5));
    }

    public void lostFocus() {
        reLoadResource();
    }

    public void setToolbarImageVisible(int icon, int visible) {
        if (icon >= 0 && icon < ICONS) {
            mIcons[icon].setVisibility(visible);
        }
    }

    /** The icon's image stands as a solid placeholder in a colour of its own. */
    public void setToolbarImage(int icon, String path) {
        if (icon >= 0 && icon < ICONS) {
            mIcons[icon].setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{icon * 90f, 0.6f, 0.9f})));
        }
    }

    public void setToolbarVideoModeText(String text) {
        mModeText.setText(text);
    }

    public void setToolbarBitRateText(String text) {
        mRateText.setText(text);
    }

    public void showToolbarBitRateText() {
        mRateText.setVisibility(View.VISIBLE);
    }

    public void hideToolbarBitRateText() {
        mRateText.setVisibility(View.GONE);
    }

    public boolean startShining(int icon, IWindowComponent.FlashMode mode) {
        if (icon < 0 || icon >= ICONS || mode != IWindowComponent.FlashMode.Shining) {
            return false;
        }
        mShining[icon] = true;
        blink(icon);
        return true;
    }

    public boolean stopShining(int icon, IWindowComponent.FlashMode mode) {
        if (icon < 0 || icon >= ICONS || !mShining[icon]) {
            return false;
        }
        mShining[icon] = false;
        mIcons[icon].removeCallbacks(null);
        mIcons[icon].setAlpha(1f);
        return true;
    }

    private void blink(final int icon) {
        mIcons[icon].postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShining[icon]) {
                    mIcons[icon].setAlpha(mIcons[icon].getAlpha() > 0.5f ? 0.2f : 1f);
                    blink(icon);
                }
            }
        }, 500);
    }

    public void removeAllMsgHandle() {
        for (int i = 0; i < ICONS; i++) {
            mShining[i] = false;
        }
    }
}
