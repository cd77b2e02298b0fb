package com.lorreno.common.crypt;

/**
 * Stand-in: the cloud SDK's native picture decrypter. The stand-in cloud keeps pictures plain, so
 * the data is handed on as it is.
 */
public class Decrypter {

    public void initDecrypter(int type) {
    }

    /** Returns 0 and fills dstData/dstLength[0]; -1 when dstData is too small. */
    public int decryptDataWithoutHead(byte[] srcData, int srcLength, String key, byte[] dstData, int[] dstLength) {
        if (dstData.length < srcLength) {
            return -1;
        }
        System.arraycopy(srcData, 0, dstData, 0, srcLength);
        dstLength[0] = srcLength;
        return 0;
    }
}
