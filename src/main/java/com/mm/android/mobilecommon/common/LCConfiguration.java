/*
 * Holds the system screen density, read once when the class loads, for placing dialogs.
 */
package com.mm.android.mobilecommon.common;

import android.content.res.Resources;

/**
 * Screen figures the dialogs place themselves by.
 */
public class LCConfiguration {

    public static float screenDensity = Resources.getSystem().getDisplayMetrics().density;
}
