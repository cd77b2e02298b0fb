package com.huawei.hianalytics.e;

/**
 * Stand-in for the analytics library's shared instance (an analytics service, not rebuilt): it
 * loads no config, so e() is null, and keeps the ids it is given until c() clears them. Only the
 * members the app's files call are here.
 */
public class a {
    private static final a INSTANCE = new a();
    private final Ids ids = new Ids();

    public static a a() {
        return INSTANCE;
    }

    /** Clears the ids kept. */
    public void c() {
        ids.accountId = "";
    }

    /** The config loaded from the service: none here. */
    public f e() {
        return null;
    }

    public Ids g() {
        return ids;
    }

    /** The ids reported with the events: the account's, and the library's own (none here). */
    public static class Ids {
        private String accountId = "";

        public void a(String accountId) {
            this.accountId = accountId == null ? "" : accountId;
        }

        public String a() {
            return accountId;
        }

        public String b() {
            return "";
        }

        public String c() {
            return "";
        }
    }
}
