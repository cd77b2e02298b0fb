/*
 * Contract for modules that take the application context before use.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;

/**
 * A business module that is set up with the application context before use.
 */
public interface Module {
    void init(Context context);
}
