package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * A message linked to an alarm.
 */
public class UniLinkageMessageInfo implements Serializable {
}
