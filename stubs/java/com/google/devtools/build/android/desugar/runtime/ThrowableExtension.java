/*
 * Stand-in: the desugaring runtime that Android's build tools add to an app is not part of this
 * project's sources; the code calls it only to print a caught exception.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
