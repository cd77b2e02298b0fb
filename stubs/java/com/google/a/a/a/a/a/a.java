/*
 * Stand-in: an obfuscated helper of the desugaring runtime (not this project's code); the code
 * calls a.a(e) only to print a caught exception.
 */
package com.google.a.a.a.a.a;

public final class a {
    private a() {
    }

    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
