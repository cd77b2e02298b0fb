package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;

/**
 * A video message left by a device.
 */
public class VideoMessageInfo implements Serializable {
}
