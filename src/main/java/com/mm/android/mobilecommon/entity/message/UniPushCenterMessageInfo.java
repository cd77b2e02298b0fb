package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * The newest message of one push type in the message centre.
 */
public class UniPushCenterMessageInfo implements Serializable {
}
