/*
 * A RelativeLayout whose height is forced to equal the width it is given, so grid cells come out
 * square.
 */
package com.mm.android.direct.cctv.localfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default sizes are recorded first only to learn the width available from the parent's
        // spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        // The width spec is passed for both dimensions. For example, a width of 300px measures the
        // layout and its children as 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
