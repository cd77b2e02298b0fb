/*
 * Builds a settings row in code: a 24 dp icon pinned left, a 24 dp arrow pinned right, and a 16 sp
 * title between them, all centred vertically. The arrow carries a fixed resource id, so outside
 * code can find it by that id or through getArrow. setArrowBackgroundRes swaps its picture for a
 * background. The other setters change only a child view or the row's own background.
 */
package com.mm.android.direct.commonmodule.widget.tableItem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of a settings table: an icon at the left, the title, and an arrow (or a switch picture)
 * at the right.
 */
public class TableItem extends RelativeLayout {

    private final ImageView icon;
    private final TextView title;
    private final ImageView arrow;

    public TableItem(Context context) {
        this(context, null);
    }

    public TableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 12 dp gap serves as the row's left padding, the space right of the icon and the
        // margin right of the arrow.
        int pad = dp(12);
        setMinimumHeight(dp(48));
        setPadding(pad, 0, 0, 0);

        icon = new ImageView(context);
        // The icon needs an id because the title's RIGHT_OF rule refers to it by id.
        icon.setId(generateViewId());
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.rightMargin = pad;
        addView(icon, iconParams);

        arrow = new ImageView(context);
        arrow.setId(com.mm.android.direct.gdmssphone.R.id.device_arrow);
        arrow.setImageResource(android.R.drawable.ic_media_play);
        LayoutParams arrowParams = new LayoutParams(dp(24), dp(24));
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        arrowParams.rightMargin = pad;
        addView(arrow, arrowParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RIGHT_OF, icon.getId());
        // Both RIGHT_OF and LEFT_OF hold the title between the icon and the arrow.
        titleParams.addRule(LEFT_OF, arrow.getId());
        addView(title, titleParams);
    }

    private int dp(float value) {
        // Turns dp into whole pixels, dropping any fraction: at density 2, dp(12) is 24 px and
        // dp(48) is 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setContentBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /** Shows the picture in place of the arrow, e.g. a switch. */
    public void setArrowBackgroundRes(int resId) {
        // The image is cleared first so the old arrow picture is not drawn over the new
        // background.
        arrow.setImageDrawable(null);
        arrow.setBackgroundResource(resId);
    }

    public ImageView getArrow() {
        return arrow;
    }
}
