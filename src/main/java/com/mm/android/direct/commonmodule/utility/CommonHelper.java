package com.mm.android.direct.commonmodule.utility;

/**
 * The app helpers under the name the settings screens use.
 */
public class CommonHelper extends CommonHelper2 {
}
