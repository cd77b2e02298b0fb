package com.huawei.hianalytics.e;

/**
 * Stand-in for the analytics library's config (see a): the values the service would hand out,
 * as fields; a() to m() read them. Only the members the app's files call are here.
 */
public class f {
    public int level;
    public int retries;
    public int interval;
    public String url = "";
    public String appId = "";
    public String[] urls = new String[0];
    public int cacheSize;
    public boolean enabled;
    public boolean upload;
    public boolean debug;
    public String channel = "";
    public String version = "";
    public String region = "";

    public int a() { return level; }
    public int b() { return retries; }
    public int c() { return interval; }
    public String d() { return url; }
    public String e() { return appId; }
    public String[] f() { return urls; }
    public int g() { return cacheSize; }
    public boolean h() { return enabled; }
    public boolean i() { return upload; }
    public boolean j() { return debug; }
    public String k() { return channel; }
    public String l() { return version; }
    public String m() { return region; }
}
