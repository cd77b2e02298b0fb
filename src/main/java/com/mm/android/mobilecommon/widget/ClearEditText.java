/*
 * Adds no behaviour of its own; every constructor passes straight to ClearPasswordEditText. Since
 * the eye stays off until setNeedEye(true), the field shows the clearing cross.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text field whose cross clears it: the clearing field without its password eye.
 */
public class ClearEditText extends ClearPasswordEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
