/*
 * Exposes two permission name strings as constants, read through Manifest.permission.
 */
package com.mm.logic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mm.android.direct.gdmssphone.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.mm.android.direct.gdmssphone.permission.JPUSH_MESSAGE";
    }
}
