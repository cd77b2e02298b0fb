/*
 * Holds a text view and a row of dots side by side; setCurrentTip fills one of them and hides or
 * empties the other. Dots appear only after setTipsBgRes has set a non-zero image: while normalRes
 * is 0, the text is used even on its side. setPageInfo only turns a 1-based page into the 0-based
 * one that setCurrentTip takes.
 */
package com.mm.android.direct.widget.pageTips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows which page of the preview windows is on screen: upright as the text "3/5", on its side as
 * a row of dots with the current one marked.
 */
public class PageTips extends LinearLayout {
    private final TextView text;
    private final LinearLayout dots;
    /**
     * Stays 0 until setTipsBgRes is called. The value 0 means no dots, so the text is shown in any
     * orientation.
     */
    private int normalRes;
    private int selectedRes;

    public PageTips(Context context) {
        this(context, null);
    }

    public PageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** curPage counts from 0. */
    public void setCurrentTip(int pageCount, int curPage, boolean portrait) {
        // Set even when it will be hidden. With pageCount 5 and curPage 2 the text reads "3/5".
        text.setText((curPage + 1) + "/" + pageCount);
        text.setVisibility(portrait || normalRes == 0 ? VISIBLE : GONE);
        // Old dots are removed on every call, so switching to upright leaves none behind.
        dots.removeAllViews();
        if (portrait || normalRes == 0) {
            return;
        }
        // 3 dp of padding on each side of every dot.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            // The current page is marked only by its image. A curPage outside 0..pageCount-1
            // leaves every dot unmarked.
            dot.setImageResource(i == curPage ? selectedRes : normalRes);
            dot.setPadding(gap, 0, gap, 0);
            dots.addView(dot);
        }
    }

    /** As setCurrentTip, with the page counted from 1. */
    public void setPageInfo(int pageCount, int page, boolean portrait) {
        setCurrentTip(pageCount, page - 1, portrait);
    }

    public void setTextBackground(int resId) {
        text.setBackgroundResource(resId);
    }

    public void setBackGroud(int resId) {
        setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextSize(int sp) {
        // The int widens to TextView's one-argument setTextSize, which reads the value as sp.
        text.setTextSize(sp);
    }

    public void setTipsBgRes(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
    }
}
