package com.lorreno.common.crypt;

/**
 * Stand-in: the cloud SDK's native stream encrypter. The stand-in cloud keeps streams plain, so
 * the secret key of a password key is the key itself.
 */
public class Encrypter {

    public void initEncrypter(int type) {
    }

    /** Fills outKey/outLength[0] with the secret key; false when outKey is too small. */
    public boolean computeSecretKey(String key, byte[] outKey, int[] outLength) {
        byte[] secret = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (outKey.length < secret.length) {
            return false;
        }
        System.arraycopy(secret, 0, outKey, 0, secret.length);
        outLength[0] = secret.length;
        return true;
    }

    public void destroyEncrypter() {
    }
}
