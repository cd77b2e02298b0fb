package com.mm.android.direct.gdmssphone;

/**
 * The build's constants, which an Android build would generate: this build is the "Plus" product
 * (as CommonHelper2.PRODUCT and the about screen name it).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mm.android.direct.gdmssphone";
    public static final String FLAVOR = "Plus";

    private BuildConfig() {
    }
}
