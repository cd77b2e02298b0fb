/*
 * Runs recorded-video downloads and backup-permission checks for the play screen on the I/O worker
 * inherited from PlayDataModel, and reports each result to the caller's Handler as a message.
 * Replies use what 1 for a result and what 2 for a failure whose obj holds an error code. The
 * downloading flag is shared between waitDownloadStop, which sets it and polls it, and
 * setDownloading, which another caller uses to clear it and end the wait early.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.playmodule.base.SdkTask;
import com.mm.android.playmodule.dipatcher.DownloadCallback;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.db.Device;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;

/**
 * Reuses the parent's context, task runner and getLoginHandle; only the download, permission and
 * wait operations are added here.
 */
public class DownloadDataModel extends PlayDataModel implements PlaybackModel {


    /**
     * Read by the polling loop in waitDownloadStop on the worker thread and written through
     * setDownloading from the caller's side.
     */
    boolean downloading = false;

    @Override
    public void downloadByTime(final WindowInfo playInfo, final int type, final NET_TIME startTime, final NET_TIME stopTime, final String filePath, Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() {
                // A missing device is reported as what 2 with -1, before any SDK call is made.
                Device device = PlayHelper.getDevice(playInfo);
                if (null == device) {
                    handler.obtainMessage(2, -1).sendToTarget();
                    return;
                }

                DownloadCallback playCallback = DownloadCallback.getInstance();

                // A login handle of 0 means the device has no usable login, so the SDK's last
                // error code is sent back instead.
                long handle = getLoginHandle(device);
                if (handle == 0l) {
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                } else {
                    // The same DownloadCallback instance is passed as both SDK callbacks, so its
                    // file-name map is what links later progress to a file.
                    long downloadHandle = INetSDK.DownloadByTimeEx2(handle, playInfo.getChannelNum(),
                            type, startTime, stopTime, filePath, playCallback, playCallback, -1, null);
                    if (downloadHandle != 0){
                        // Keys the handle to the file name without folder or extension, e.g.
                        // "/sdcard/rec/cam1.dav" becomes "cam1"; the path must contain a dot after
                        // its last slash or substring throws.
                        playCallback.getFileNameMap().put(downloadHandle, filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")));
                        System.out.println(playCallback.getFileNameMap().toString());
                    }
                    // Sent as what 1 even when the SDK returned 0, so the receiver must treat an
                    // int value of 0 as a failed start.
                    handler.obtainMessage(1, (int)downloadHandle).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void checkBackupAuth(WindowInfo windowInfo, Handler handler) {
        SdkTask task = new SdkTask(handler, windowInfo) {

            @Override
            public void executeWithHandle(int onlineState, long handle) {
                Device device = PlayHelper.getDevice(windowInfo);
                if (null == device) {
                    handler.obtainMessage(2, -1).sendToTarget();
                    return;
                }

                // Asks the device whether this user holds the two backup commands, using the login
                // handle that SdkTask supplies.
                CommandParams commandParams = new CommandParams();
                commandParams.userName = device.getUserName();
                commandParams.commands = new String[]{"AuthBackup","Backup"};
                LoginResult loginResult = new LoginResult();
                boolean ret = CommandSender.getInstance().sendCommand(handle, commandParams, loginResult);
                // The -7777 error code is checked before the boolean result, so it gives 7003 even
                // if the send reported success; otherwise success gives 7002 and failure 7001.
                if (loginResult.errorCode == -7777) {
                    handler.obtainMessage(1, 7003).sendToTarget();
                } else if (ret) {
                    handler.obtainMessage(1, 7002).sendToTarget();
                } else {
                    handler.obtainMessage(1, 7001).sendToTarget();
                }
            }
        };
        taskRunner.subscribeOnIo(task);
    }

    @Override
    public void waitDownloadStop(Handler handler) {
        // Set before the task is queued, so a setDownloading(false) arriving after this call still
        // ends the wait.
        downloading = true;
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {

            @Override
            public void execute() {
                int count = 0;
                // Polls once a second for at most 10 counted sleeps; an interrupted sleep is not
                // counted, so the wait can last longer than 10 seconds.
                while (downloading && count < 10){
                    try {
                        Thread.sleep(1000);
                        count++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // True only if the flag was cleared before the tenth poll; e.g. a clear at 3.5 s
                // ends the loop with count 4, giving true, while no clear runs count to 10 and
                // gives false.
                boolean result = count < 10;
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        taskRunner.subscribeOnIo(subscriber);
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

}
