/*
 * Static file helpers with no shared state: copyFileTimed copies one file to another through NIO
 * channels and reports the time taken, copyAssetToFile writes a packaged asset into a folder, and
 * saveBitmapToGallery stores a bitmap as a JPEG and has the media scanner index it, falling back
 * to MediaStore when external storage is not mounted.
 */
package com.mm.android.direct.commonmodule.utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

public class FileHelper {
    /**
     * Returns the wall-clock milliseconds from just before the streams open to just after the loop
     * ends; any I/O error is thrown to the caller.
     */
    public static final long copyFileTimed(File from, File to) throws Exception {
        long begin = (new Date()).getTime();
        FileInputStream fis = new FileInputStream(from);
        FileOutputStream fos = new FileOutputStream(to);
        FileChannel inChannel = fis.getChannel();
        FileChannel outChannel = fos.getChannel();

        try {
            // transfer in chunks of at most 20 MB
            while (inChannel.position() != inChannel.size()) {
                int len;
                // For a 52428800-byte file the passes ask for 20971520, 20971520 and then 10485760
                // bytes.
                if (inChannel.size() - inChannel.position() < 20971520L) {
                    len = (int) (inChannel.size() - inChannel.position());
                } else {
                    len = 20971520;
                }

                // The position advances by the count transferTo returns, so a short transfer
                // is resumed from where it stopped.
                long transferred = inChannel.transferTo(inChannel.position(), len, outChannel);
                if (transferred >= 0L) {
                    inChannel.position(inChannel.position() + transferred);
                }
            }

            inChannel.close();
            outChannel.close();
            long end = (new Date()).getTime();
            return end - begin;
        } finally {
            inChannel.close();
            outChannel.close();
            fis.close();
            fos.close();
        }
    }

    public static boolean copyAssetToFile(Context context, String assetFile, String desPath) {
        boolean isCopy = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File desFolder = new File(desPath);
            if ((!desFolder.exists()) && (!desFolder.mkdirs())) {
                return isCopy;
            }
            // The destination keeps the asset's own name inside desPath, and an existing file with
            // that name is overwritten, as FileOutputStream truncates it when opened.
            File desFile = new File(desFolder, assetFile);
            if ((!desFile.exists()) && (!desFile.createNewFile())) {
                return isCopy;
            }
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(assetFile);

            fileOutputStream = new FileOutputStream(desFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the asset, which ends the loop; the 1024-byte buffer
            // bounds each write.
            while ((read = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }
            isCopy = true;
            // Returning here still runs the finally block, so both streams are closed before the
            // caller sees true.
            return isCopy;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // Reached only after an IOException was caught, so isCopy is still false.
        return isCopy;
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Only the last folder level is created, with mkdir, directly under the external
            // storage root.
            File path = new File(Environment.getExternalStorageDirectory(), "qrcode");
            if ((!path.exists()) && (!path.mkdir())) {
                return false;
            }
            // Naming by the current millisecond gives each save its own file unless two saves fall
            // in the same millisecond.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(path, fileName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
            context.sendBroadcast(intent);
            return true;
        }

        // Without mounted storage the image goes through MediaStore with an empty title and
        // description, and true is returned whatever insertImage gives back.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        return true;
    }
}
