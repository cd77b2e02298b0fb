package com.mm.android.direct.commonmodule.utility;

/**
 * The app helpers under the name some screens use.
 */
public class AppInfoHelper extends CommonHelper2 {
}
