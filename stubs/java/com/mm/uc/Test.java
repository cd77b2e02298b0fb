package com.mm.uc;

/** Stand-in for the window component's timing mark (not served anywhere): when a split last failed. */
public class Test {
    public static long time;
}
