package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * A system notice from the cloud service.
 */
public class UniSystemMessageInfo implements Serializable {
}
