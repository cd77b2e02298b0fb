package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * The cloud login answer.
 */
public class UniLoginInfo implements Serializable {
}
