/*
 * LinearLayout base for the play module's views that also acts as its own click listener. onClick
 * asks DensityUtils.isFastClick with a 200 ms window and returns early when that check is true.
 */
package com.mm.android.playmodule.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.utils.DensityUtils;

public class BaseView extends LinearLayout implements View.OnClickListener {
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        boolean bFastClick = DensityUtils.isFastClick(200L);
        if (bFastClick) {
            return;
        }
    }

}
