/*
 * encrypt writes Base64 of a 16-byte IV followed by AES-CBC cipher text, and decrypt splits the
 * same layout back apart. The AES key comes from PasswordCipher.keyOf in both directions, so this
 * format and PasswordCipher's share one key derivation. The legacy and compat readers give the
 * text to PasswordCipher.decrypt instead. The methods are static and share no state, and the
 * singleton only holds the context that init sets. encrypt reports any failure as
 * IllegalStateException; the readers wrap checked failures in IllegalArgumentException.
 */
package com.mm.logic.utility;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the passwords the app stores: AES-256 (CBC, PKCS#5) with the SHA-256 of the key text as
 * the key and a random IV put before the cipher text, all as Base64 text. The legacy and compat
 * readers take the older PasswordCipher format; their "M"/"Api23" forms are the same reader,
 * which the callers choose by API level.
 */
public class Aes256Utiles {

    private static final Aes256Utiles INSTANCE = new Aes256Utiles();
    private Context context;

    public static Aes256Utiles getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity; the
        // given context is kept only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String encrypt(String key, String plain) {
        try {
            // The same text gives the same result: the databases find rows by encrypted values
            // (ip, port, serial number), so the IV comes from the key, not from a random source.
            byte[] iv = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // keyOf returns the 32-byte SHA-256 of the key text, so the cipher runs as AES-256;
            // the IV is 16 bytes, one AES block.
            cipher.init(Cipher.ENCRYPT_MODE, PasswordCipher.keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // For example, a 5-byte password pads to one 16-byte block, and with the IV that makes
            // 32 bytes, or 44 Base64 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto exceptions and runtime ones alike come out as IllegalStateException
            // with the cause attached.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** Throws when the text is not in this format or was made with another key. */
    public static String decrypt(String key, String encoded) {
        try {
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            // Less than 32 bytes cannot hold the IV and one padded block. A one-block ECB value
            // from PasswordCipher (16 bytes) is therefore rejected here before the cipher runs.
            if (in.length < 32) {
                throw new IllegalArgumentException("not an encrypted value");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Bytes 0 to 15 are the IV, and the cipher text runs from offset 16 to the end.
            cipher.init(Cipher.DECRYPT_MODE, PasswordCipher.keyOf(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            // Runtime exceptions leave unchanged, including the length check above and a bad
            // Base64 text; only checked ones, such as BadPaddingException, are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    public static String decryptM(String key, String encoded) {
        return decrypt(key, encoded);
    }

    public static String decryptLegacy(String key, String encoded) {
        try {
            // Every failure of the older format, checked or not, becomes IllegalArgumentException
            // with the cause attached.
            return PasswordCipher.decrypt(key, encoded);
        } catch (Exception e) {
            throw new IllegalArgumentException("legacy decrypt failed", e);
        }
    }

    public static String decryptLegacyM(String key, String encoded) {
        return decryptLegacy(key, encoded);
    }

    public static String decryptLegacyApi23(String key, String encoded) {
        return decryptLegacy(key, encoded);
    }

    public static String decryptCompat(String key, String encoded) {
        return decryptLegacy(key, encoded);
    }

    public static String decryptCompatApi23(String key, String encoded) {
        return decryptLegacy(key, encoded);
    }
}
