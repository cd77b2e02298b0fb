/*
 * Exposes two permission name strings, reached through Manifest.permission, matching those in
 * com.mm.logic.Manifest.
 */
package com.zxing.captureview;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mm.android.direct.gdmssphone.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.mm.android.direct.gdmssphone.permission.JPUSH_MESSAGE";
    }
}
