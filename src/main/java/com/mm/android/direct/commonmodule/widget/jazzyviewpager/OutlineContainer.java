/*
 * Passes its context to the shared page frame and adds nothing, giving that frame a second class
 * name.
 */
package com.mm.android.direct.commonmodule.widget.jazzyviewpager;

import android.content.Context;

/**
 * The page frame under the name the local file screens use.
 */
public class OutlineContainer extends com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer {

    public OutlineContainer(Context context) {
        super(context);
    }
}
