/*
 * Decrypts encrypted image files during the image loader's file decoding step. fileImageDecode
 * checks the file's first four bytes, then asks decryptFile to decrypt into a sibling ".dh" file,
 * first with the default key and, after a key error, with the alternate key. decryptFile reads the
 * whole file into memory and calls the crypter, retrying once with a doubled output buffer.
 * Results reach the optional callback and show in whether the original or the decrypted file is
 * returned.
 */
package com.mm.android.direct.cloud.storage.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorreno.opensdk.LCOpenSDK_Crypter;
import com.mm.android.account.ProviderLocator;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DhFileImageDecoder implements FileImageDecoder {
    /**
     * Alternate key, tried only after the default key fails with a key error. The one-argument
     * constructor leaves it null, which turns off the retry because TextUtils.isEmpty treats null
     * as empty.
     */
    private String key;
    private String defaultKey;

    private DecryptCallback callback;
    volatile boolean ready = false;
    public DhFileImageDecoder(String key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public DhFileImageDecoder(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    @Override
    public File fileImageDecode(File originFile) {
        if (originFile == null) {
            return originFile;
        }
        byte[] headBuff = new byte[4];
        FileInputStream in = null;
        try {
            in = new FileInputStream(originFile);
            // Only files starting with the little-endian "DHAV" header are decrypted
            if (in.read(headBuff) >= 0 && ByteConverter.bytesToInt(headBuff) != 1447118916) {
                return originFile;
            }
            // Closed before decrypting because decryptFile reopens the file by its path; closing
            // it again in the finally block does nothing to an already-closed stream.
            in.close();
            // Output goes next to the source, so a.jpg becomes a.jpg.dh; a successful decryption
            // overwrites whatever is at that path.
            File resultFile = new File(originFile.getAbsolutePath() + ".dh");
            if (!resultFile.exists()) {
                resultFile.createNewFile();
            }
            int result = decryptFile(resultFile.getAbsolutePath(), originFile.getAbsolutePath(), originFile.length(), defaultKey);

            if (result == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                LogUtils.log("DHFileImageDecode", "onSuccess defaultkey");
                notifySuccess(defaultKey);
                originFile.delete();
                return resultFile;
            }
            // Retries only for a wrong key, and only when a different, non-empty alternate key
            // exists. Any other error code skips both the retry and the callback.
            if (result == LCOpenSDK_Crypter.DECRYPT_KEY_ERROR
                    && !TextUtils.isEmpty(key) && !key.equals(defaultKey)) {
                result = decryptFile(resultFile.getAbsolutePath(), originFile.getAbsolutePath(), originFile.length(), key);

                if (result == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                    LogUtils.log("DHFileImageDecode", "onSuccess key");
                    notifySuccess(key);
                    originFile.delete();
                    return resultFile;
                }
                if (result == LCOpenSDK_Crypter.DECRYPT_KEY_ERROR) {
                    LogUtils.log("DHFileImageDecode", "onError key");
                    notifyError(result);
                }
            } else if (result == LCOpenSDK_Crypter.DECRYPT_KEY_ERROR) {
                LogUtils.log("DHFileImageDecode", "onError defaultkey");
                notifyError(result);
            }
            // Every failure path, a caught IOException included, hands back the unchanged
            // original, so the caller always gets a file.
            return originFile;

        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return originFile;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return originFile;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeException) {
                    ThrowableExtension.printStackTrace(closeException);
                }
            }
        }
    }

    private void notifyError(int errorType) {
        if (this.callback != null) {
            this.callback.onError(errorType);
        }

    }

    private void notifySuccess(String key) {
        if (this.callback != null) {
            this.callback.onSuccess(key);
        }

    }

    /**
     * Returns a crypter status code instead of throwing: an IOException while reading or writing
     * becomes DECRYPT_INTERNER_ERROR. The plain key is hashed with lowercase MD5 before use, and
     * dstFile is written only on success.
     */
    private int decryptFile(String dstFile, String srcFile, long len, String key) {
        String md5Key = null;
        boolean readyFlag = false;
        try {
            if (ProviderLocator.getAppProvider().getAppType() != 0) {
                readyFlag = true;
            }
            md5Key = Md5Utils.md5Lower(key);
            this.setReady(readyFlag);
            byte[] srcData = FileIoUtils.readAllBytes(srcFile);
            int srcLen = srcData.length;
            byte[] deData = new byte[srcLen];
            int ret = LCOpenSDK_Crypter.decryptDataWithoutHead(srcData, (int) len, md5Key, deData, new int[]{srcLen, 0});
            if (ret == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                FileIoUtils.writeAllBytes(dstFile, deData);
                return ret;
            }
            // When the crypter reports the output buffer is too small, decryption runs once more
            // with twice the input size, and a second shortfall is returned as it is. For example,
            // a 10,000-byte file is retried with a 20,000-byte buffer.
            if (ret == LCOpenSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH) {
                byte[] deDataBig = new byte[srcLen * 2];
                ret = LCOpenSDK_Crypter.decryptDataWithoutHead(srcData, (int) len, md5Key, deDataBig, new int[]{srcLen * 2, 0});
                if (ret == LCOpenSDK_Crypter.DECRYPT_SUCCESS) {
                    FileIoUtils.writeAllBytes(dstFile, deDataBig);
                    return ret;
                }
            }

            return ret;
        } catch (IOException e) {
            return LCOpenSDK_Crypter.DECRYPT_INTERNER_ERROR;
        }
    }

    void setReady(boolean ready) {
        if (!this.ready) {
            this.ready = true;
        }

    }

    public static String identity(String value) {
        return value;
    }

    static class ByteConverter {
        ByteConverter() {
        }

        // Reads the first four bytes as a little-endian int
        public static int bytesToInt(byte[] data) {
            // A null array or one shorter than four bytes gives 0. Example: bytes 01 02 00 00 give
            // 1 + (2 << 8) = 513.
            if (data != null && data.length >= 4) {
                int value = 0;

                for (int i = 0; i < 4; ++i) {
                    value += (data[i] & 255) << i * 8;
                }

                return value;
            } else {
                return 0;
            }
        }
    }


    /**
     * onSuccess receives the key that worked, and onError receives the key-error code when no key
     * worked. Neither is called for other failures.
     */
    public interface DecryptCallback {
        void onSuccess(String loadingPath);

        void onError(int errorType);
    }
}
