package com.lorreno.opensdk;

import com.lorreno.common.crypt.Decrypter;

/**
 * Stand-in: the cloud SDK's picture decryption (native side not served); the stand-in cloud keeps
 * pictures plain, so Decrypter hands the data on.
 */
public class LCOpenSDK_Crypter {
    public static final int DECRYPT_SUCCESS = 0;
    public static final int DECRYPT_KEY_ERROR = 1;
    public static final int DECRYPT_BUFF_NOT_ENOUGH = 2;
    public static final int DECRYPT_INTERNER_ERROR = 3;

    /** dstLength[0] is the room in dstData; on success it becomes the decrypted length. */
    public static int decryptDataWithoutHead(byte[] srcData, int srcLength, String key, byte[] dstData, int[] dstLength) {
        if (srcLength > dstLength[0] || srcLength > dstData.length) {
            return DECRYPT_BUFF_NOT_ENOUGH;
        }
        Decrypter decrypter = new Decrypter();
        decrypter.initDecrypter(0);
        return decrypter.decryptDataWithoutHead(srcData, srcLength, key, dstData, dstLength) == 0
                ? DECRYPT_SUCCESS : DECRYPT_INTERNER_ERROR;
    }
}
