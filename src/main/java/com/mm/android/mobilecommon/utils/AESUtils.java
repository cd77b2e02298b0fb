package com.mm.android.mobilecommon.utils;

/**
 * The AES helpers under the name the password screens use.
 */
public class AESUtils extends SecurityUtils {
}
