package com.mm.android.direct.commonmodule.utility;

import com.mm.android.mobilecommon.utils.DensityUtils;

/**
 * The quick-tap check under the name the door screens use.
 */
public class ClickUtils extends DensityUtils {
}
