package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A camera channel's PIR detection area.
 */
public class PIRAreaInfo implements Serializable {
}
