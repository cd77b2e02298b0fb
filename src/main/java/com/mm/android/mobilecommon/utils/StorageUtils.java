package com.mm.android.mobilecommon.utils;

/**
 * The storage helpers under the common layer's name.
 */
public class StorageUtils extends com.mm.android.direct.commonmodule.utility.StorageUtils {
}
