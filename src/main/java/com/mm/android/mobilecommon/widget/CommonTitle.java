/*
 * Builds its whole layout in code: a 48dp square icon pinned at the start, a centred 18sp title,
 * and a row of two 48dp icons pinned at the end. Icons start hidden and appear only when given a
 * nonzero drawable resource. Every item sends its clicks to onClick. onClick reads the icon's tag,
 * or centerId for the title, and passes that number to onCommonTitleClick.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: an icon at the left (item 0), the title in the middle (item 1) and two
 * icons at the right (item 3 further in, item 2 at the edge). A tap on an item tells the listener
 * its number; a title showing its arrow reports the item the arrow was set for.
 */
public class CommonTitle extends FrameLayout implements View.OnClickListener {

    /**
     * Item numbers reported to the listener and stored as the icons' tags; the edge icon is 2 and
     * the inner right icon is 3, not in screen order.
     */
    private static final int ID_LEFT = 0;
    private static final int ID_CENTER = 1;
    private static final int ID_RIGHT2 = 3;
    private static final int ID_RIGHT = 2;

    /** A screen implements one of the two names; the title calls onCommonTitleClick. */
    public interface OnTitleClickListener {
        /**
         * The default forwards to onTitleClick, so a screen may override either; overriding
         * neither makes taps do nothing.
         */
        default void onCommonTitleClick(int id) {
            onTitleClick(id);
        }

        default void onTitleClick(int id) {
        }
    }

    private final ImageView left;
    private final TextView center;
    private final ImageView right2;
    private final ImageView right;
    private OnTitleClickListener listener;
    /**
     * The number a title tap reports: 1 normally, or the id given to setTitleArrowVisible while
     * the arrow shows.
     */
    private int centerId = ID_CENTER;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp converted to pixels, e.g. 144 on a screen of density 3.0; used for every icon's
        // width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        left = icon(context, ID_LEFT);
        addView(left, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        center = new TextView(context);
        center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        center.setGravity(Gravity.CENTER);
        center.setOnClickListener(this);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout rights = new LinearLayout(context);
        right2 = icon(context, ID_RIGHT2);
        right = icon(context, ID_RIGHT);
        rights.addView(right2, new LinearLayout.LayoutParams(size, size));
        rights.addView(right, new LinearLayout.LayoutParams(size, size));
        // The row's width wraps its visible icons, so while right2 is GONE the edge icon sits
        // alone at the end.
        addView(rights, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private ImageView icon(Context context, int id) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        // The tag carries the item number that onClick reports.
        view.setTag(id);
        view.setOnClickListener(this);
        // Hidden until setIcon gives it a drawable.
        view.setVisibility(GONE);
        return view;
    }

    /** Left icon, right icon and title text resources; 0 leaves that item out. */
    public void init(int leftIcon, int rightIcon, int titleRes) {
        // The second right icon is left as it was; setTitleIcons is the call that sets it.
        setIconLeft(leftIcon);
        setIconRight(rightIcon);
        setTitleCenter(titleRes);
    }

    public void initView(int leftIcon, int rightIcon, int titleRes) {
        init(leftIcon, rightIcon, titleRes);
    }

    public void setTitleIcons(int leftIcon, int rightIcon, int right2Icon) {
        setIconLeft(leftIcon);
        setIconRight(rightIcon);
        setIconRight2(right2Icon);
    }

    private static void setIcon(ImageView view, int res) {
        // GONE rather than INVISIBLE, so the icon takes no space in the row.
        if (res == 0) {
            view.setVisibility(GONE);
        } else {
            view.setImageResource(res);
            view.setVisibility(VISIBLE);
        }
    }

    public void setIconLeft(int res) {
        setIcon(left, res);
    }

    public void setIconRight(int res) {
        setIcon(right, res);
    }

    public void setIconRight2(int res) {
        setIcon(right2, res);
    }

    public void setTitleCenter(int res) {
        if (res == 0) {
            // An empty string rather than setText(0), which would look up resource 0 and fail.
            center.setText("");
        } else {
            center.setText(res);
        }
    }

    public void setTitleTextCenter(String text) {
        center.setText(text);
    }

    public void setVisibleRight(int visibility) {
        right.setVisibility(visibility);
    }

    public void setVisibleRight2(int visibility) {
        right2.setVisibility(visibility);
    }

    /** Shows a down arrow beside the title; a tap on the title then reports item `id`. */
    public void setTitleArrowVisible(boolean visible, int id) {
        // Hiding the arrow also resets the reported number to 1, whatever id is passed.
        centerId = visible ? id : ID_CENTER;
        center.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? android.R.drawable.arrow_down_float : 0, 0);
    }

    public void setItemEnabled(boolean enabled, int id) {
        // Any number other than 0, 2 or 3 selects the title.
        View item = id == ID_LEFT ? left : id == ID_RIGHT2 ? right2 : id == ID_RIGHT ? right : center;
        item.setEnabled(enabled);
        // Half alpha marks the item as disabled; a disabled view also receives no clicks.
        item.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setTitleEnabled(boolean enabled, int id) {
        setItemEnabled(enabled, id);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Icons carry an Integer tag and the title has none, so the title is matched by
            // identity and reports centerId.
            listener.onCommonTitleClick(v == center ? centerId : (Integer) v.getTag());
        }
    }
}
