/*
 * Adds a page transformer to ViewPager that, with Stack, keeps the leaving page still under the
 * incoming one and can fade pages by their distance from the centre. The effect and fade flags are
 * read on every transform call, so changes take effect from the next scroll frame. It also keeps a
 * position-to-object map that the adapter fills through setObjectForPosition. findViewFromObject
 * uses that map to find the attached child showing a position, via the adapter's isViewFromObject.
 */
package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A pager that animates the change of page: with Stack the next page slides over the current one,
 * and with fading on the pages fade as they move. The adapter tells it which object is shown at
 * each position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Stack
    }

    /**
     * Keys are adapter positions; values are the objects the adapter returned for them.
     */
    private final SparseArray<Object> objects = new SparseArray<Object>();
    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // False keeps first-to-last drawing order, so a page at a higher position is drawn above a
        // lower one; this is what lets Stack show the next page sliding over the current one.
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    void transform(View page, float position) {
        // Position is the page's offset from the current page, in page widths; between -1 and 0
        // the page is leaving to the left.
        if (effect == TransitionEffect.Stack && position > -1 && position < 0) {
            // Cancels the scroll: at position -0.25 on a 400 px page, the page is shifted back 100
            // px and stays in place.
            page.setTranslationX(-position * page.getWidth());
        } else {
            // The same page moves in and out of the range while scrolling, so the translation must
            // be reset whenever the case does not apply.
            page.setTranslationX(0);
        }
        if (fadeEnabled && position > -1 && position < 1) {
            // Position 0.3 gives alpha 0.7; pages at -1, at 1 or beyond stay opaque.
            page.setAlpha(1 - Math.abs(position));
        } else {
            page.setAlpha(1);
        }
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    /** Null forgets the position. */
    public void setObjectForPosition(Object object, int position) {
        if (object == null) {
            objects.remove(position);
        } else {
            objects.put(position, object);
        }
    }

    /** The view shown at the position, or null. */
    public View findViewFromObject(int position) {
        // SparseArray gives null for a position never set or since removed.
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        // Only attached children are searched, so a page that is not attached yields null even
        // when its position is stored.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
