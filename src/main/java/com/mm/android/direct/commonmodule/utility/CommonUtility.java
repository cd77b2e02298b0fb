package com.mm.android.direct.commonmodule.utility;

/**
 * CommonHelper2 under the name the main screen's presenter calls it by (its menu list, the app
 * name's string id, the storage check).
 */
public class CommonUtility extends CommonHelper2 {
}
