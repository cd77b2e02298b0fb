/*
 * Stand-in: the router library's launcher under its obfuscated name, as MyApplication and the
 * screens call it; it hands on to launcher/ARouter.java.
 */
package com.alibaba.android.arouter.b;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a {
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        ARouter.getInstance();
        return INSTANCE;
    }

    /** Opens the router's log: the stand-in always logs a route it can't find. */
    public static void b() {
    }

    /** Opens the router's debug mode: nothing to switch in the stand-in. */
    public static void d() {
    }

    public static void a(Application application) {
        ARouter.init(application);
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
