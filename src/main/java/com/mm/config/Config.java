/*
 * Holds a public, mutable static array of the integers one through ten.
 */
package com.mm.config;

public class Config {
    public static int[] FUN_LIST = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
}
