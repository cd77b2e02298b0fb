/*
 * Builds the local path in the constructor; then BaseLoginTask logs in and doTask runs the
 * blocking download, and the code and path reach the listener on the main thread. download starts
 * an SDK transfer of a picture file and waits on a latch released by the SDK's progress callback.
 * It stops the transfer afterwards whether or not the end came.
 */
package com.mm.buss.commonmodule.task;

import android.os.Environment;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.db.Device;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads a snapshot that a push message names (its path on the device) into the perimeter
 * snapshot folder, the file named after the path's last part without ".jpg". The listener gets 0
 * and the saved file, or the error.
 */
public class ImageDownloadTask extends BaseLoginTask {
    private static final int PICTURE_FILE = 4;

    public interface OnImageDownloadListener {
        void onImageDownloaded(int errorNo, String savePath, String imageUrl);
    }

    private final String imageUrl;
    private final String savePath;
    private final OnImageDownloadListener listener;

    public ImageDownloadTask(Device device, String imageUrl, OnImageDownloadListener listener) {
        this.mLoginDevice = device;
        this.imageUrl = imageUrl;
        this.listener = listener;
        // Example: "/pic/event/0001.jpg" keeps "0001.jpg", which becomes
        // .../snapshot/perimeter/0001. replace drops every ".jpg" in that last part.
        String[] parts = imageUrl.split("/");
        this.savePath = Environment.getExternalStorageDirectory().getPath() + "/snapshot/perimeter/"
                + parts[parts.length - 1].replace(".jpg", "");
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        return download(loginHandle.handle, imageUrl, savePath);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // The cast holds because both the login's error and doTask's result are Integers.
            listener.onImageDownloaded((Integer) result, savePath, imageUrl);
        }
    }

    /**
     * Downloads the picture file at remotePath of the logged-in device to savePath, waiting at
     * most 10 s for the end. 0 when the file arrived, else the SDK's error or -1.
     */
    public static int download(long loginHandle, String remotePath, String savePath) {
        File file = new File(savePath);
        // Creates the missing folders of savePath before the transfer starts.
        file.getParentFile().mkdirs();
        NET_RECORDFILE_INFO remote = new NET_RECORDFILE_INFO();
        remote.nRecordFileType = PICTURE_FILE;
        remotePath.getChars(0, Math.min(remotePath.length(), remote.filename.length), remote.filename, 0);
        final CountDownLatch end = new CountDownLatch(1);
        long handle = INetSDK.DownloadByRecordFile(loginHandle, remote, savePath, new CB_fDownLoadPosCallBack() {
            @Override
            public void invoke(long downloadHandle, int nTotalSize, int nDownLoadSize) {
                // A download size of -1 is taken as the end of the transfer and releases the
                // waiting thread.
                if (nDownLoadSize == -1) {
                    end.countDown();
                }
            }
        });
        if (handle == 0) {
            return INetSDK.GetLastError();
        }
        try {
            // Returns after 10 s even if the end never came. An interrupt restores the thread's
            // flag and falls through the same way.
            end.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Called whether the end came or the wait timed out.
        INetSDK.StopDownload(handle);
        // A result of 0 needs both the end signal and the file on disk. A timeout leaves the count
        // at 1 and gives -1, and so does a missing file.
        return end.getCount() == 0 && file.exists() ? 0 : -1;
    }
}
