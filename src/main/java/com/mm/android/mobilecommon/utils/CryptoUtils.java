/*
 * Swaps the argument order: the key comes first here but second in
 * SecurityUtils.encryptAesWithKey.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Encrypts a value with the account's key, as the cloud requests carry it.
 */
public class CryptoUtils {

    public static String encrypt(String key, String value) {
        return SecurityUtils.encryptAesWithKey(value, key);
    }
}
