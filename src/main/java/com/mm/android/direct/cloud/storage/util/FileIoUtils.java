/*
 * Helpers that read and write whole files for in-memory decryption; both let I/O errors reach the
 * caller.
 */
package com.mm.android.direct.cloud.storage.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIoUtils {

    /**
     * Reads the file in 1024-byte chunks into a buffer presized to the file length, so an empty
     * file gives an empty array. A missing file throws FileNotFoundException naming the path. Read
     * errors are logged and rethrown, while a failure to close is only logged.
     */
    public static byte[] readAllBytes(String filePath)
            throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            bos.close();
        }
    }

    /**
     * Creates the file or truncates an existing one, then writes all of data; the finally block
     * closes the stream even when the write throws.
     */
    public static void writeAllBytes(String filePath, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            out.write(data);
            out.close();
        } finally {
            out.close();
        }

    }
}
