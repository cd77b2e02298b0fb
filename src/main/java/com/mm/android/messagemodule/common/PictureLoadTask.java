/*
 * The constructor fixes three device paths and three local paths by index: 0 is the capture, 1 the
 * database picture and 2 the original. doInBackground logs in once and downloads each usable path
 * to its matching local path, and onPostExecute reports back on the UI thread. Any parameters
 * passed to execute() are ignored.
 */
package com.mm.android.messagemodule.common;

import android.os.AsyncTask;
import android.os.Environment;

import com.mm.Component.Login.LoginHandle;
import com.mm.buss.commonmodule.login.DeviceLoginHelper;
import com.mm.buss.commonmodule.task.ImageDownloadTask;
import com.mm.db.Device;

/**
 * Downloads the three pictures of a face message from the device (the capture, the face database
 * picture and the original scene; their paths on the device come with the message) into the face
 * snapshot folder, named after the message's key. The listener gets a status per picture (0 when
 * it arrived) and the saved files; a picture without a path is skipped with status -1.
 */
public class PictureLoadTask extends AsyncTask<String, Integer, int[]> {

    public interface PictureLoadListener {
        void onPictureLoaded(int capture, int database, int original, String fCapture, String fDatabase, String fOriginal);
    }

    private final Device device;
    private final String[] remotePaths;
    /**
     * Filled once in the constructor; entry i is where remotePaths[i] is saved.
     */
    private final String[] localPaths = new String[3];
    private final PictureLoadListener listener;

    public PictureLoadTask(Device device, int alarmKey, String capturePath, String databasePath, String originalPath,
                           String time, PictureLoadListener listener) {
        this.device = device;
        this.listener = listener;
        this.remotePaths = new String[]{capturePath, databasePath, originalPath};
        // For example, key 42 gives <external storage>/snapshot/face/42_capture, 42_database and
        // 42_original; nothing here creates the folder.
        String folder = Environment.getExternalStorageDirectory().getPath() + "/snapshot/face/" + alarmKey;
        String[] names = {"_capture", "_database", "_original"};
        for (int i = 0; i < names.length; i++) {
            localPaths[i] = folder + names[i];
        }
    }

    @Override
    protected int[] doInBackground(String... params) {
        // Every picture starts at -1, so a failed login or a skipped path reports -1 without any
        // download.
        int[] status = {-1, -1, -1};
        LoginHandle loginHandle = device == null ? null : DeviceLoginHelper.getInstance().login(device);
        // A null device, a null handle or a zero handle ends the task here with all three statuses
        // at -1.
        if (loginHandle == null || loginHandle.handle == 0) {
            return status;
        }
        for (int i = 0; i < remotePaths.length; i++) {
            String path = remotePaths[i];
            // A null path, an empty path and the literal text "null" all count as no path.
            if (path != null && !path.isEmpty() && !"null".equals(path)) {
                // Whatever download returns is passed on unchanged; only 0 is treated as success
                // below.
                status[i] = ImageDownloadTask.download(loginHandle.handle, path, localPaths[i]);
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(int[] status) {
        if (listener != null) {
            // A local file path is passed only when its status is 0; for any other status that
            // argument is null.
            listener.onPictureLoaded(status[0], status[1], status[2],
                    status[0] == 0 ? localPaths[0] : null, status[1] == 0 ? localPaths[1] : null, status[2] == 0 ? localPaths[2] : null);
        }
    }
}
