package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * A message pushed to the user by the service.
 */
public class UniUserPushMessageInfo implements Serializable {
}
