package com.mm.android.mobilecommon.utils;

/**
 * The size and quick-tap helpers under the name some screens use.
 */
public class UiUtils extends DensityUtils {
}
