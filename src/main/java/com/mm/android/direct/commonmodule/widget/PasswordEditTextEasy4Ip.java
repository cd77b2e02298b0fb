/*
 * Adds nothing to the shared password field. Each constructor passes its arguments straight to the
 * parent, so layouts naming this class get the parent's behaviour unchanged.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The password field under the name the device screens use.
 */
public class PasswordEditTextEasy4Ip extends com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip {

    public PasswordEditTextEasy4Ip(Context context) {
        super(context);
    }

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
