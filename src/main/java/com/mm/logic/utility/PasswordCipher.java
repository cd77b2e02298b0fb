/*
 * Static AES-ECB encrypt and decrypt over Base64 text with no line breaks, plus keyOf, which
 * Aes256Utiles also uses. So both formats get the same key from the same key text.
 */
package com.mm.logic.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older password format kept in stored settings: AES-256 (ECB, PKCS#5) with the SHA-256 of
 * the key text as the key, Base64 text. Newer values use Aes256Utiles; this one is read when
 * older data is migrated.
 */
public class PasswordCipher {

    /**
     * SHA-256 always yields 32 bytes, so the AES key is 256 bits whatever the length of the key
     * text; package-private, for this package's classes.
     */
    static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        // ECB takes no IV, so the Base64 text holds only the padded cipher text, for example 16
        // bytes for a password of up to 15 bytes.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        // A wrong key or damaged text usually fails in doFinal with a checked exception that is
        // passed on; Aes256Utiles.decryptLegacy wraps it.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
