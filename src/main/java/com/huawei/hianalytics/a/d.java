/*
 * Static one-line accessors that forward to the object returned by com.huawei.hianalytics.e.a.a().
 * a() and a(String) call into it directly, and b, c and d read through its g(). e through q read
 * through its e() and fall back to fixed values when that returns null: 4, 3 and 5 for e, f and g,
 * 0 for k, an empty string for the String getters, an empty array for j, and false for l, m and n.
 */
package com.huawei.hianalytics.a;

import com.huawei.hianalytics.e.f;

public abstract class d {

    public static void a() {
        com.huawei.hianalytics.e.a.a().c();
    }

    public static void a(String accountId) {
        com.huawei.hianalytics.e.a.a().g().a(accountId);
    }

    public static String b() {
        return com.huawei.hianalytics.e.a.a().g().b();
    }

    public static String c() {
        return com.huawei.hianalytics.e.a.a().g().c();
    }

    /**
     * The letters do not line up: d() returns g().a(), while b() and c() return g().b() and
     * g().c().
     */
    public static String d() {
        return com.huawei.hianalytics.e.a.a().g().a();
    }

    /**
     * e() is fetched again on every call, so the same getter can return the fallback at one moment
     * and a real value later.
     */
    public static int e() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.a();
        }
        return 4;
    }

    public static int f() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.b();
        }
        return 3;
    }

    public static int g() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.c();
        }
        return 5;
    }

    public static String h() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.d();
        }
        return "";
    }

    public static String i() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.e();
        }
        return "";
    }

    /**
     * The fallback is a new empty array on each call, so callers never share one instance.
     */
    public static String[] j() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.f();
        }
        return new String[0];
    }

    public static int k() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.g();
        }
        return 0;
    }

    public static boolean l() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.h();
        }
        return false;
    }

    public static boolean m() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.i();
        }
        return false;
    }

    public static boolean n() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.j();
        }
        return false;
    }

    public static String o() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.k();
        }
        return "";
    }

    public static String p() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.l();
        }
        return "";
    }

    public static String q() {
        f analyticsConfig = com.huawei.hianalytics.e.a.a().e();
        if (analyticsConfig != null) {
            return analyticsConfig.m();
        }
        return "";
    }
}
