package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * The newest app version the server offers.
 */
public class AppVersionInfo implements Serializable {
}
