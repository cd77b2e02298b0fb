/*
 * Encrypts and decrypts strings through Easy4IpComponentApi's AesEncrypt256 and AesDecrypt256,
 * with a key derived from the device code. The Compat methods run the same steps, so either pair
 * reverses the other.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.easy4IpApi.Easy4IpComponentApi;

public class Easy4IpCryptoUtils {

  public static String encrypt(String deviceCode, String password) {
    // Key: uppercase MD5 hex of the device code plus a fixed suffix; equal codes give equal keys.
    String combLocalKey = Md5Utils.md5Upper(deviceCode + "EXAMPLEKEY");
    return Easy4IpComponentApi.instance().AesEncrypt256(combLocalKey, password);
  }

  public static String decrypt(String deviceCode, String password) {
    String combLocalKey = Md5Utils.md5Upper(deviceCode + "EXAMPLEKEY");
    return Easy4IpComponentApi.instance().AesDecrypt256(combLocalKey, password);
  }

  public static String encryptCompat(String deviceCode, String password) {
    String combLocalKey = Md5Utils.md5Upper(deviceCode + "EXAMPLEKEY");
    return Easy4IpComponentApi.instance().AesEncrypt256(combLocalKey, password);
  }

  public static String decryptCompat(String deviceCode, String password) {
    String combLocalKey = Md5Utils.md5Upper(deviceCode + "EXAMPLEKEY");
    return Easy4IpComponentApi.instance().AesDecrypt256(combLocalKey, password);
  }
}
