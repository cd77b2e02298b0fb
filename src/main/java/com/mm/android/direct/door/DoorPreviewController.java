/*
 * Drives the single-window live preview for a door or alarm-box device on a PlayWindow. It starts
 * streams either directly from a stored Device, or by asking PlayWindowUtils for a stream URL that
 * urlHandler turns into an RTSPCamera. Player callbacks are relayed through WeakMessageHandler to
 * switch the window's overlay between loading, idle, refresh and locked states. It also handles
 * snapshots, recording, audio, stream-type switching and layout, and forwards NetSDK hang-up
 * commands and timer ticks to a DoorEventListener. initPreview must run first, because it binds
 * playWindow, eventListener and musicTool, which most other methods use without a null check.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.saas.utils.PlayWindowUtils;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.PreviewWindowCell;
import com.mm.android.direct.commonmodule.utility.ClickUtils;
import com.mm.android.direct.commonmodule.utility.StorageUtils;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.buss.commonmodule.manager.CallStateManager;
import com.mm.buss.commonmodule.manager.EventDispatcher;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.PlaybackTypeUtil;
import com.mm.params.ControlEventParam;
import com.mm.params.DeviceEventParam;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DoorPreviewController implements CB_fMessageCallBack, CB_fVTPCallStateCallBack, DoorQueryTask.DoorTaskCallback, IPlayerEventListener, IWindowListener {
    private PlayWindow playWindow;
    private MusicTool musicTool;
    private DoorEventListener eventListener;
    /**
     * Drives the repeating onTimerTick(1003) ticks; startRefreshTimer and stopRefreshTimer keep at
     * most one pair alive.
     */
    public Timer refreshTimer = null;
    public TimerTask refreshTask = null;
    /**
     * Holds the window index of the latest SnapshotLoopTask, written in that task's constructor.
     */
    public int snapshotWinIndex = 0;
    private DoorPreviewFragment previewFragment;
    private Timer snapshotTimer;
    private TimerTask snapshotTask;
    /**
     * Kept here and applied to playWindow only by the play methods, so a change from setFreezeMode
     * takes effect on the next play call.
     */
    private boolean freezeMode;
    /**
     * True while a timed snapshot burst runs; handleSnapshotRequest ignores new requests until
     * SnapshotLoopTask clears it.
     */
    private boolean isSnapshotting = false;
    protected boolean isAudioOpened = false;
    /**
     * These two are static, so setAlarmMode on any instance changes the values seen by every
     * instance of this class.
     */
    private static boolean sIsAlarmBox = false;
    private static int sAlarmType = -1;
    /**
     * Incremented before each stream-URL request and used as the flag key under which
     * bindCellToRequest stores the pending cell.
     */
    private int requestId = 1000000;
    /**
     * One-shot override armed by setEncryptParams and consumed by the next createRtspCamera call
     * that has a live fragment.
     */
    private boolean hasCustomEncrypt = false;
    private boolean customEncryptFlag = false;
    private String customPsk;
    private RelativeLayout playWindowParent;
    /**
     * Per-instance flag that picks the alarmbox or door directory for snapshots and recordings.
     */
    private boolean isAlarmBox;

    /**
     * Writes the static fields shared by all instances, not the per-instance isAlarmBox used for
     * file paths.
     */
    public void setAlarmMode(boolean isAlarmBoxFlag, int alarmType) {
        sIsAlarmBox = isAlarmBoxFlag;
        sAlarmType = alarmType;
    }

    public void setAlarmBox(boolean flag) {
        this.isAlarmBox = flag;
    }

    /**
     * Built during field initialisation, so its no-argument Handler constructor binds it to the
     * looper of the thread that constructs this controller, and every message it handles runs
     * there.
     */
    private DoorPreviewController.WeakMessageHandler messageHandler = new DoorPreviewController.WeakMessageHandler(this);

    public void setFreezeMode(boolean isFreezeMode) {
        this.freezeMode = isFreezeMode;
    }

    /**
     * A positive count starts a one-second timed burst through startSnapshotTimer, while zero or a
     * negative count takes one snapshot at once; the request is dropped while a burst is running.
     */
    public void handleSnapshotRequest(int snapshotCount, int winIndex) {
        if(!this.isSnapshotting) {
            if(snapshotCount > 0) {
                this.startSnapshotTimer(snapshotCount, winIndex);
            } else {
                this.takeSnapshot(winIndex);
            }
        }
    }

    private void startSnapshotTimer(int type, int winIndex) {
        // The burst starts only when window winIndex is already playing and no task is pending.
        // Otherwise isSnapshotting stays false and the request is silently ignored.
        if(this.playWindow != null && this.playWindow.isStreamPlayed(winIndex) && this.snapshotTask == null) {
            this.isSnapshotting = true;
            this.snapshotTimer = new Timer();
            this.snapshotTask = new DoorPreviewController.SnapshotLoopTask(type, winIndex);
            // Runs immediately and then every 1000 ms on the Timer thread, so takeSnapshot is
            // called from that thread rather than the UI thread.
            this.snapshotTimer.scheduleAtFixedRate(this.snapshotTask, 0L, 1000L);
        }

    }

    /**
     * Returns 0 when playWindow.snapShot reports 1, and -1 otherwise. The result is also reported
     * to the listener, and on success the capture sound loaded in initPreview is played.
     */
    public int takeSnapshot(int winIndex) {
        Date now = new Date();
        // File names have one-second resolution, so two snapshots in the same second resolve to
        // the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String snapshotPath;
        if(this.isAlarmBox) {
            snapshotPath = StorageUtils.getExternalStoragePath() + "/snapshot/alarmbox/" + format.format(now) + ".jpg";
        } else {
            snapshotPath = StorageUtils.getExternalStoragePath() + "/snapshot/door/" + format.format(now) + ".jpg";
        }

        int ret = -1;
        if(this.playWindow.snapShot(winIndex, snapshotPath) == 1) {
            // Records the last snapshot path on the window so other code can read it back through
            // getFlag.
            this.playWindow.addFlag(winIndex, "snapshotPath", snapshotPath);
            if(this.eventListener != null) {
                this.eventListener.onSnapshotResult(true, 0);
            }

            ret = 0;
            this.musicTool.play(0, 0);
        } else if(this.eventListener != null) {
            this.eventListener.onSnapshotResult(false, 0);
        }

        return ret;
    }

    public void setPreviewFragment(DoorPreviewFragment doorPreviewFragment) {
        this.previewFragment = doorPreviewFragment;
    }

    public boolean isStreamPlayed(int winIndex) {
        return this.playWindow.isStreamPlayed(winIndex);
    }

    public boolean isRecording(int winIndex) {
        return this.playWindow.isRecording(winIndex);
    }

    public boolean startRecord(int winIndex) {
        String externalStoragePath;
        if(this.isAlarmBox) {
            externalStoragePath = StorageUtils.getExternalStoragePath() + "/snapshot/alarmbox/video/";
        } else {
            externalStoragePath = StorageUtils.getExternalStoragePath() + "/snapshot/door/video/";
        }

        // Index 0 of the returned names is used as the video file and index 1 as the cover image,
        // which is captured before recording starts.
        String[] fileNames = StorageUtils.buildRecordFileNames(externalStoragePath);
        this.playWindow.snapShot(winIndex, fileNames[1]);
        long availableSize = StorageUtils.getAvailableStorageSize();
        // The free storage size is passed as the recording limit; a result of 1 counts as success
        // and is the only case that stores the flags below.
        int recordRet = this.playWindow.startRecordEx(winIndex, fileNames[0], 0, availableSize);
        this.playWindow.recordbarGone(winIndex);

        boolean ret = false;
        if(recordRet == 1) {
            this.playWindow.addFlag(winIndex, "recordSnapshotPath", fileNames[1]);
            long startTime = System.currentTimeMillis();
            // The start time is stored so stopRecord can refuse to stop within the first second.
            this.playWindow.addFlag(winIndex, "startTime", startTime);
            ret = true;
        }

        return ret;
    }

    public boolean stopRecord(int winIndex) {
        // Example: a recording started at t=5000 ms and stopped at 5600 ms gives 600 < 1000, so
        // this returns false and recording continues. Without a stored start time, the stop goes
        // ahead.
        if(this.playWindow.getFlag(winIndex, "startTime") != null) {
            long startTime = (Long)this.playWindow.getFlag(winIndex, "startTime");
            if(System.currentTimeMillis() - startTime < 1000L) {
                return false;
            }
        }

        this.playWindow.stopRecord(winIndex);
        return true;
    }

    /**
     * Called by DoorQueryTask after queryDoorDevice finishes, and forwards the window index to the
     * fragment.
     */
    @Override
    public void onResult(int winIndex) {
        if(this.previewFragment != null) {
            this.previewFragment.handleQueryResult(winIndex);
        }

    }

    public void stopFirstWindow() {
        // The recording state is read before removeCamera, because the listener needs to know
        // whether a recording was cut off.
        boolean isRecording = this.isRecording(0);
        this.playWindow.removeCamera(0);
        if(this.eventListener != null) {
            this.eventListener.onCameraRemoved(0, isRecording);
        }

        this.playWindow.hidePlayRander(0);
        this.playWindow.setFreezeMode(true);
    }

    public void queryDoorDevice(DoorDevice doorDevice, int callId) {
        if(doorDevice != null) {
            DoorQueryTask task = new DoorQueryTask(doorDevice, callId, this);
            // Runs on the shared thread pool so several queries may overlap; a null device starts
            // nothing and produces no onResult.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

    }

    public void resumeIfPaused() {
        // Resumes the call manager only on a paused-to-active change while the fragment is in the
        // foreground, but always marks the call active.
        if(!this.isActive && this.previewFragment != null && this.previewFragment.isInForeground()) {
            CallStateManager.getInstance().resume();
        }

        this.isActive = true;
    }

    public boolean isCallActive() {
        return this.isActive;
    }

    public void resumeCall() {
        CallStateManager.getInstance().resume();
        this.isActive = true;
    }

    public void pauseCall() {
        CallStateManager.getInstance().pause();
        this.isActive = false;
    }

    /**
     * Posts a type 0 DeviceEventParam that carries only the device; isSuccess and message are not
     * copied into the event.
     */
    public void postDeviceEvent(Device device, boolean isSuccess, String message) {
        DeviceEventParam deviceEventParam = new DeviceEventParam();
        deviceEventParam.type = 0;
        deviceEventParam.device = device;
        EventDispatcher.getInstance().post(deviceEventParam);
    }

    /**
     * Posts a ControlEventParam with null data; none of the three arguments reach the event.
     */
    public void postControlEvent(boolean isOpen, boolean isLock, String message) {
        ControlEventParam controlEventParam = new ControlEventParam();
        controlEventParam.data = null;
        EventDispatcher.getInstance().post(controlEventParam);
    }

    public void stopAudio() {
        // Does nothing unless audio is open; on closing, it reports false through
        // onAudioStateChanged.
        if(this.isAudioOpened) {
            this.playWindow.closeAllAudio();
            this.isAudioOpened = false;
            if(this.eventListener != null) {
                this.eventListener.onAudioStateChanged(this.isAudioOpened);
            }
        }

    }

    /**
     * Overlay for a password failure: everything but the lock button is hidden and the render
     * surface stays visible.
     */
    public void showLockedState(int winIndex) {
        this.playWindow.getWindow(winIndex).hideRefreshBtn();
        this.playWindow.getWindow(winIndex).hideHelpBack();
        this.playWindow.getWindow(winIndex).hideOpenBtn();
        this.playWindow.getWindow(winIndex).hideReplayBtn();
        this.playWindow.getWindow(winIndex).hideWaitProgress();
        this.playWindow.getWindow(winIndex).showLockBtn();
        this.playWindow.showPlayRander(winIndex);
    }

    /**
     * Overlay after a failed or broken stream: the refresh button becomes the only control, and it
     * leads to onControlClick with Control_Reflash.
     */
    public void showRefreshState(int winIndex) {
        this.playWindow.showPlayRander(winIndex);
        this.playWindow.getWindow(winIndex).showRefreshBtn();
        this.playWindow.getWindow(winIndex).hideWaitProgress();
        this.playWindow.getWindow(winIndex).hideOpenBtn();
        this.playWindow.getWindow(winIndex).hideLockBtn();
    }

    /**
     * Overlay once a stream is playing: every control and the progress spinner are hidden.
     */
    public void showIdleState(int winIndex) {
        this.playWindow.getWindow(winIndex).hideWaitProgress();
        this.playWindow.getWindow(winIndex).hideOpenBtn();
        this.playWindow.getWindow(winIndex).hideReplayBtn();
        this.playWindow.getWindow(winIndex).hideRefreshBtn();
        this.playWindow.getWindow(winIndex).hideLockBtn();
    }

    /**
     * Overlay while a stream is being requested: only the spinner shows.
     */
    public void showLoadingState(int winIndex) {
        this.playWindow.getWindow(winIndex).showPlayRander();
        this.playWindow.getWindow(winIndex).showWaitProgress();
        this.playWindow.getWindow(winIndex).hideOpenBtn();
        this.playWindow.getWindow(winIndex).hideReplayBtn();
        this.playWindow.getWindow(winIndex).hideRefreshBtn();
        this.playWindow.getWindow(winIndex).hideLockBtn();
    }

    /**
     * Must run before any other method: it binds playWindow and musicTool and registers this
     * object for window, player and NetSDK message callbacks.
     */
    public void initPreview(DoorPreviewFragment doorPreviewFragment, View parentView, DoorEventListener listener) {
        this.previewFragment = doorPreviewFragment;
        this.eventListener = listener;
        this.playWindowParent = (RelativeLayout)parentView.findViewById(R.id.playwindow_parent);
        this.playWindow = (PlayWindow)parentView.findViewById(R.id.playwindow);
        // One window per page, with freeze mode on and electronic zoom enabled on window 0.
        this.playWindow.setSplitMode(1);
        this.playWindow.setFreezeMode(true);
        this.playWindow.enableEZoom(0);
        this.playWindow.setWindowListener(this);
        this.playWindow.setPlayerEventListener(this);
        // The NetSDK message callback is a static registration, so the last controller to call
        // initPreview receives hang-up commands through invoke.
        INetSDK.SetDVRMessCallBack(this);
        this.musicTool = new MusicTool(doorPreviewFragment.getActivity());
        // Sound id 0 is the one that takeSnapshot plays after a successful capture.
        this.musicTool.loadSound(0, R.raw.capture);
    }

    /**
     * Clears the window listener, the event listener and the global NetSDK message callback; later
     * player callbacks still arrive but find no listener.
     */
    public void releasePreview() {
        this.playWindow.setWindowListener(null);
        this.eventListener = null;
        INetSDK.SetDVRMessCallBack(null);
    }

    /**
     * Toggles window 0 between stream types 3 and 2, so any value other than 3 becomes 3. Example:
     * a direct camera on 2 is switched to 3, removed, re-added and replayed. An RTSPCamera instead
     * reads the type from the winCell flag and requests a new URL.
     */
    public void switchStreamType() {
        if(!(this.playWindow.getCamera(0) instanceof RTSPCamera)) {
            DirectRTCamera camera = (DirectRTCamera)this.playWindow.getCamera(0);
            if(camera.streamType == 3) {
                camera.streamType = 2;
            } else {
                camera.streamType = 3;
            }

            if(this.previewFragment != null) {
                this.previewFragment.updateStreamType(camera.streamType);
            }

            boolean recording = this.isRecording(0);
            this.playWindow.removeCamera(0);
            if(this.eventListener != null) {
                this.eventListener.onCameraRemoved(0, recording);
            }

            // The same DirectRTCamera object is re-added with its new streamType, so its login
            // parameters carry over.
            this.playWindow.addCamera(0, camera);
            this.playWindow.getWindow(0).showWaitProgress();
            this.playWindow.playAsync(0);
        } else {
            PreviewWindowCell cell = this.getWinCell(0);
            int streamType;
            if(cell.getStreamType() == 3) {
                streamType = 2;
            } else {
                streamType = 3;
            }

            if(this.previewFragment != null) {
                this.previewFragment.updateStreamType(streamType);
            }

            boolean recording = this.isRecording(0);
            this.playWindow.removeCamera(0);
            if(this.eventListener != null) {
                this.eventListener.onCameraRemoved(0, recording);
            }

            // Requires the winCell flag that urlHandler stores on window 0; without it, getWinCell
            // returns null.
            this.playCloudBySn(cell.getSn(), streamType);
        }

    }

    /**
     * Always plays into window 0, first removing and reporting any camera already there so the
     * listener learns whether a recording was interrupted.
     */
    public void playDevice(int deviceId, int streamType, int port) {
        LogHelper.d("door_tag", "DeviceID：" + deviceId, null);
        if(!this.playWindow.isCameraExist(0)) {
            this.playDirectDevice(deviceId, streamType, port);
        } else {
            boolean mRecord = this.isRecording(0);
            this.playWindow.removeCamera(0);
            if(this.eventListener != null) {
                this.eventListener.onCameraRemoved(0, mRecord);
            }

            this.playDirectDevice(deviceId, streamType, port);
        }

    }

    /**
     * An RTSPCamera is replayed through a fresh URL request only when a decrypt key is available.
     * Any other camera is replayed in place with playCurPageAsync.
     */
    public void reloadCamera() {
        if(this.playWindow.getCamera(0) instanceof RTSPCamera) {
            String decryptKey = ProviderLocator.getKeyProvider().getDecryptKey();
            if(!TextUtils.isEmpty(decryptKey)) {
                DeviceDao deviceDao = DeviceDao.getInstance(this.previewFragment.getActivity(), ProviderLocator.getAccountProvider().getUsername(3));
                RTSPCamera camera = (RTSPCamera)this.playWindow.getCamera(0);
                DeviceEntity device = deviceDao.getDeviceBySN(camera.getSn());
                this.playCloudDevice(device);
            }
        } else {
            this.playWindow.playCurPageAsync();
        }

    }

    public void playDirectDevice(int deviceId, int streamType, int port) {
        // The stored Device is cast to DoorDevice, so the id must refer to a door device record.
        Device device = DeviceDbManager.getInstance().getDeviceById(deviceId);
        DirectRTCamera camera = this.createDirectCamera((DoorDevice)device, streamType, port);
        this.playWindow.addCamera(0, camera);
        this.playWindow.getWindow(0).showWaitProgress();
        this.playWindow.playAsync(0);
        this.playWindow.setFreezeMode(this.freezeMode);
    }

    /**
     * Freeze mode and the loading overlay are applied even when entity is null, in which case no
     * request is made and the spinner stays up.
     */
    public void playCloudDevice(DeviceEntity entity) {
        this.playWindow.setFreezeMode(this.freezeMode);
        this.showLoadingState(0);
        if(entity != null) {
            // The id is incremented before binding, so the cell is stored under the same key that
            // is passed to getRTUrl below.
            ++this.requestId;
            PreviewWindowCell cell = new PreviewWindowCell();
            cell.setSn(entity.getSN());
            cell.setChannel(0);
            cell.setWinIndex(0);
            cell.setStreamType(entity.getPreviewType());
            this.bindCellToRequest(cell);
            // The stored password is decrypted with the key provider's key and passed to the URL
            // request; preview type 3 is passed as 1 and every other type as 0.
            String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getKeyProvider().getDecryptKey(), entity.getPassWord());
            // The URL arrives asynchronously on urlHandler, which builds the RTSPCamera and starts
            // playback.
            PlayWindowUtils.getRTUrl(entity.getSN(), 0, entity.getUserName(), psk, entity.getPreviewType() == 3?1:0, true, this.requestId, false, System.currentTimeMillis(), this.urlHandler);
        }

    }

    /**
     * The camera is looked up at the selected window, but the new cell is always bound to window
     * 0. The psk argument is not used; the password comes from the stored device.
     */
    public void playSelectedCloud(String psk) {
        if(this.playWindow.getCamera(this.playWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
            RTSPCamera camera = (RTSPCamera)this.playWindow.getCamera(this.playWindow.getSelectedWindowIndex());
            DeviceDao deviceDao = DeviceDao.getInstance(this.previewFragment.getActivity(), ProviderLocator.getAccountProvider().getUsername(3));
            DeviceEntity device = deviceDao.getDeviceBySN(camera.getSn());
            this.playWindow.setFreezeMode(this.freezeMode);
            this.showLoadingState(0);
            if(device != null) {
                ++this.requestId;
                PreviewWindowCell cell = new PreviewWindowCell();
                cell.setSn(device.getSN());
                cell.setChannel(0);
                cell.setWinIndex(0);
                cell.setStreamType(device.getPreviewType());
                this.bindCellToRequest(cell);
                String psk1 = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getKeyProvider().getDecryptKey(), device.getPassWord());
                PlayWindowUtils.getRTUrl(device.getSN(), 0, device.getUserName(), psk1, device.getPreviewType() == 3?1:0, true, this.requestId, false, System.currentTimeMillis(), this.urlHandler);
            }
        }

    }

    /**
     * Unlike playCloudDevice, this uses the caller's previewType for both the cell and the
     * request, rather than the type stored on the device; nothing happens without a fragment.
     */
    public void playCloudBySn(String sn, int previewType) {
        if(this.previewFragment != null) {
            this.playWindow.setFreezeMode(this.freezeMode);
            this.showLoadingState(0);
            String userName = ProviderLocator.getAccountProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this.previewFragment.getActivity(), userName);
            DeviceEntity device = deviceDao.getDeviceBySN(sn);
            if(device != null) {
                ++this.requestId;
                PreviewWindowCell cell = new PreviewWindowCell();
                cell.setSn(sn);
                cell.setChannel(0);
                cell.setWinIndex(0);
                cell.setStreamType(previewType);
                this.bindCellToRequest(cell);
                String psk1 = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getKeyProvider().getDecryptKey(), device.getPassWord());
                PlayWindowUtils.getRTUrl(sn, 0, device.getUserName(), psk1, previewType == 3?1:0, true, this.requestId, false, System.currentTimeMillis(), this.urlHandler);
            }
        }

    }

    /**
     * Builds a DirectRTCamera from cloud device settings and plays it in window 0 with the current
     * freeze mode.
     */
    public void playDirectCamera(DeviceEntity device) {
        DirectRTCamera camera = this.createCloudCamera(device);
        this.playWindow.addCamera(0, camera);
        this.playWindow.getWindow(0).showWaitProgress();
        this.playWindow.playAsync(0);
        this.playWindow.setFreezeMode(this.freezeMode);
    }

    private DirectRTCamera createCloudCamera(DeviceEntity device) {
        DirectRTCamera result = new DirectRTCamera();
        if(device != null) {
            result.channel = 0;
            // Preview type 3 is mapped through toStreamType(1) and any other type through
            // toStreamType(0). A null device leaves the camera at its defaults.
            result.streamType = PlaybackTypeUtil.toStreamType(device.getPreviewType() == 3?1:0);
            LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType " + device.getPreviewType(), null);
        }

        return result;
    }

    /**
     * Without a fragment or activity, this returns an RTSPCamera with no URL, serial or key, and
     * the one-shot override stays armed.
     */
    private RTSPCamera createRtspCamera(String url, String sn, int channelNum) {
        RTSPCamera rtspCamera = null;
        if(this.previewFragment != null && this.previewFragment.getActivity() != null) {
            String userName = ProviderLocator.getAccountProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this.previewFragment.getActivity(), userName);
            DeviceEntity device = deviceDao.getDeviceBySN(sn);
            // The default key is a token built from the serial; a non-empty CloudFreePwd replaces
            // it as the token input.
            String psk = Md5Utils.buildToken(sn);
            if(device.getCloudFreePwd() != null && !"".equals(device.getCloudFreePwd())) {
                psk = Md5Utils.buildToken(device.getCloudFreePwd());
            }

            LogHelper.d("blue", "encryptMode: " + device.getEncryptMode(), null);
            LogHelper.d("blue", "CloudFreePwd set: " + !TextUtils.isEmpty(device.getCloudFreePwd()), null);
            rtspCamera = new RTSPCamera();
            rtspCamera.setRtspURL(url);
            // One-shot override set through setEncryptParams
            if(this.hasCustomEncrypt) {
                this.hasCustomEncrypt = false;
                rtspCamera.setEncrypt(this.customEncryptFlag);
                rtspCamera.setPsk(this.customPsk);
            } else {
                rtspCamera.setEncrypt(true);
                rtspCamera.setPsk(psk);
            }

            rtspCamera.setSn(sn);
            rtspCamera.setChannelNum(channelNum);
        } else {
            rtspCamera = new RTSPCamera();
        }

        return rtspCamera;
    }

    /**
     * Arms a one-shot encryption override; urlHandler notices when it has been used and then keeps
     * it instead of copying the previous camera's settings.
     */
    public void setEncryptParams(boolean isEncrypt, String psk) {
        this.hasCustomEncrypt = true;
        this.customEncryptFlag = isEncrypt;
        this.customPsk = psk;
    }

    public PreviewWindowCell getWinCell(int winIndex) {
        // Reads the cell by window index; urlHandler re-stores each cell under its real window
        // index, which is why switchStreamType finds it at window 0.
        return (PreviewWindowCell)this.playWindow.getFlag(winIndex, "winCell");
    }

    // The request id is used as the flag key so the URL callback can find the cell
    public void bindCellToRequest(PreviewWindowCell cell) {
        // The cell stays under the request key after urlHandler copies it to its window index.
        this.playWindow.addFlag(this.requestId, "winCell", cell);
    }

    /**
     * A wide layout makes the parent square, less a 45-pixel padding on screens under 480x800 in
     * either orientation. Example: 400x700 gives 400x355, and 1080x1920 gives 1080x1080. Otherwise
     * both sides use -1, which is MATCH_PARENT.
     */
    public void adjustLayout(boolean isWideScreen) {
        if(this.previewFragment != null) {
            Display display = this.previewFragment.getActivity().getWindowManager().getDefaultDisplay();
            int screenW = display.getWidth();
            int screenH = display.getHeight();
            int heightPadding = 0;
            // Both orientations are tested so that the same small screen is detected in portrait
            // and in landscape.
            if(screenW < 480 && screenH < 800 || screenW < 800 && screenH < 480) {
                heightPadding = 45;
            }

            RelativeLayout.LayoutParams parentParams;
            if(isWideScreen) {
                parentParams = new RelativeLayout.LayoutParams(screenW, screenW - heightPadding);
            } else {
                parentParams = new RelativeLayout.LayoutParams(-1, -1);
            }

            this.playWindowParent.setLayoutParams(parentParams);
        }

    }

    public DirectRTCamera createDirectCamera(DoorDevice doorDevice, int streamType, int port) {
        DirectRTCamera mCameraLogin = new DirectRTCamera();
        // Starts from the login parameters LoginModule holds for this device, then adjusts them in
        // place.
        mCameraLogin.loginParam = com.mm.buss.login.LoginModule.instance().getLoginParam(doorDevice);
        int deviceType = doorDevice.getDeviceType();
        if(doorDevice.getType() == 1) {
            mCameraLogin.loginParam.isNetSDKOpt = 1;
        }

        // Device types 0 and 4 get the caller's port and P2P mode 2 only when a port is given; -1
        // keeps the stored port.
        if((deviceType == 0 || deviceType == 4) && port != -1) {
            mCameraLogin.loginParam.port = port;
            mCameraLogin.loginParam.iP2PMode = 2;
        }

        mCameraLogin.channel = 0;
        mCameraLogin.streamType = streamType;
        return mCameraLogin;
    }

    /**
     * Fast repeated taps are dropped by ClickUtils. Refresh on an RTSPCamera requests a new URL
     * for the stored device; refresh on a direct camera removes its login from LoginModule and
     * replays.
     */
    @Override
    public void onControlClick(int winIndex, ControlType type) {
        if(!ClickUtils.isFastClick()) {
            if(type == ControlType.Control_Reflash) {
                if(this.playWindow.getCamera(winIndex) instanceof RTSPCamera) {
                    RTSPCamera camera = (RTSPCamera)this.playWindow.getCamera(winIndex);
                    DeviceDao deviceDao = DeviceDao.getInstance(this.previewFragment.getActivity(), ProviderLocator.getAccountProvider().getUsername(3));
                    DeviceEntity device = deviceDao.getDeviceBySN(camera.getSn());
                    if(device != null) {
                        this.playCloudDevice(device);
                    }
                } else {
                    DirectBaseCamera camera = (DirectBaseCamera)this.playWindow.getCamera(winIndex);
                    // deviceID is parsed as an int, so a non-numeric id throws
                    // NumberFormatException before the replay starts.
                    LoginModule.getInstance().removeDeviceByIndex(Integer.parseInt(camera.loginParam.deviceID));
                    this.playWindow.getWindow(winIndex).showWaitProgress();
                    this.playWindow.playAsync(winIndex);
                }
            } else if(type == ControlType.Control_Open) {
                this.eventListener.onOpenClick(winIndex);
            } else if(type == ControlType.Control_Lock && this.eventListener != null) {
                this.eventListener.onLockClick(winIndex);
            }
        }

    }

    /**
     * Only selection is forwarded to the fragment; the other window callbacks below are empty or
     * return a fixed value.
     */
    @Override
    public void onWindowSelected(int winIndex) {
        if(this.previewFragment != null) {
            this.previewFragment.onPlayWindowSelected();
        }

    }

    @Override
    public void onWindowUnSelected(int winIndex) {
    }

    @Override
    public void onSelectWinIndexChange(int oldIndex, int newIndex) {
    }

    /**
     * A double tap on a zoomed window (scale above 1.0) resets it to identity and reports the tap
     * as handled; at normal scale it returns false.
     */
    @Override
    public boolean onWindowDBClick(int winIndex, int type) {
        boolean handled;
        if(this.playWindow.getScale(winIndex) > 1.0F) {
            this.playWindow.setIdentity(winIndex);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onMaximineWindowSize(int windowIndex, int windowLeft, int windowTop) {
    }

    @Override
    public void onResumeWindowSize(int windowIndex, int windowLeft, int windowTop) {
    }

    @Override
    public boolean onWindowLongPressed(int windowIndex) {
        return false;
    }

    @Override
    public void onSwapCell(int source, int dest) {
    }

    @Override
    public void onPageChange(int pageIndex, int currentPage, int totalPage) {
    }

    @Override
    public void onNoMorePage(boolean hasPrePage) {
    }

    @Override
    public boolean onWindowLongPressBegin(int windowIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int windowIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd(int windowIndex, Direction direction) {
        return false;
    }

    @Override
    public void onSlippingBegin(Direction direction) {
    }

    @Override
    public void onSlippingEnd(Direction direction) {
    }

    /**
     * Drag callbacks reach the fragment only for a window that holds a camera, and onMoveWindowEnd
     * always returns false.
     */
    @Override
    public void onMoveWindowBegin(int winIndex) {
        if(this.playWindow.getCamera(winIndex) != null && this.previewFragment != null) {
            this.previewFragment.onMoveBegin(winIndex);
        }

    }

    @Override
    public void onMovingWindow(int winIndex, float distanceX, float distanceY) {
        if(this.playWindow.getCamera(winIndex) != null && this.previewFragment != null) {
            this.previewFragment.onMoving(winIndex, distanceX, distanceY);
        }

    }

    @Override
    public boolean onMoveWindowEnd(int windowIndex, float distanceX, float distanceY) {
        if(this.playWindow.getCamera(windowIndex) != null && this.previewFragment != null) {
            this.previewFragment.onMoveEnd(windowIndex, distanceX, distanceY);
        }

        return false;
    }

    @Override
    public void onEZoomBegin(int winIndex) {
    }

    @Override
    public void onEZooming(int winIndex, float distance) {
    }

    @Override
    public void onEZoomEnd(int winIndex) {
    }

    @Override
    public void onPTZZoomBegin(int id) {
    }

    @Override
    public void onPTZZooming(int id, float v) {
    }

    @Override
    public void onPTZZoomEnd(int id, ZoomType type) {
    }

    @Override
    public void onSplitNumber(int index, int phase, int windows, int first) {
    }

    @Override
    public void onSurfaceCreated(CellWindow cellWindow, int winIndex) {
    }

    @Override
    public void onSurfaceChanged(CellWindow cellWindow, int winIndex) {
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

    @Override
    public boolean onEvent(IWindowListener.EventType eventType, String id, String eventMessage) {
        return false;
    }

    /**
     * Accepts every translate gesture, while the end callback reports false.
     */
    @Override
    public boolean onTranslateBegin(int winIndex) {
        return true;
    }

    @Override
    public void onTranslate(int winIndex, float distanceX, float distanceY) {
    }

    @Override
    public boolean onTranslateEnd(int winIndex) {
        return false;
    }

    /**
     * Results with stream type 1 are ignored. For an RTSPCamera, code 4 goes straight to
     * onPlayError, code 7 posts message 113 (locked overlay), and any other code posts 1002
     * (refresh overlay). For other cameras, every code except 1 posts 1002.
     */
    @Override
    public void onPlayerResult(int id, int code, int streamType) {
        LogHelper.d("blue", "winIndex=" + id + " code=" + code + " type=" + streamType, null);
        if(streamType != 1) {
            if(this.playWindow.getCamera(id) instanceof RTSPCamera) {
                if(code == 4) {
                    if(this.eventListener != null) {
                        this.eventListener.onPlayError(4);
                    }
                } else if(code == 7) {
                    // Posted through messageHandler so the overlay change runs on that handler's
                    // looper thread.
                    this.sendWindowMessage(this.messageHandler, 113, id, 0);
                } else {
                    this.sendWindowMessage(this.messageHandler, 1002, id, 0);
                }
            } else if(code != 1) {
                this.sendWindowMessage(this.messageHandler, 1002, id, 0);
            }
        }

    }

    @Override
    public void onFrameLost(int id) {
    }

    /**
     * Posts message 1001 to clear the overlay, then for an RTSPCamera saves a thumbnail when the
     * stored device has a platform value of at least 1.
     */
    @Override
    public void onStreamPlayed(final int id) {
        this.sendWindowMessage(this.messageHandler, 1001, id, 0);
        if(this.playWindow.getCamera(id) instanceof RTSPCamera) {
            final RTSPCamera camera = (RTSPCamera)this.playWindow.getCamera(id);
            if(camera != null && this.previewFragment != null && this.previewFragment.getActivity() != null) {
                this.previewFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because the fragment may detach
                        // between posting and running.
                        if(DoorPreviewController.this.previewFragment != null && DoorPreviewController.this.previewFragment.getActivity() != null) {
                            DeviceDao deviceDao = DeviceDao.getInstance(DoorPreviewController.this.previewFragment.getActivity(), ProviderLocator.getAccountProvider().getUsername(3));
                            DeviceEntity device = deviceDao.getDeviceBySN(camera.getSn());
                            if(device != null && device.getDevPlatform() >= 1) {
                                // Returns without a thumbnail unless external storage is mounted.
                                if(!Environment.getExternalStorageState().equals("mounted")) {
                                    return;
                                }

                                // Save a thumbnail for the device list
                                String snchn = camera.getSn() + "_" + camera.getChannelNum();
                                // Example: serial ABC on channel 0 gives the path
                                // snapshot/thumb/ABC_0.jpg, so each new play overwrites the
                                // previous thumbnail.
                                String path = StorageUtils.getExternalStoragePath() + "/snapshot/thumb/" + snchn + ".jpg";
                                DoorPreviewController.this.playWindow.snapShot(id, path);
                            }

                        }
                    }
                });
            }
        }

    }

    @Override
    public void onResolutionChanged(int id, int width, int height, int streamType) {
    }

    @Override
    public void onPlayerTime(int id, Time time) {
    }

    @Override
    public void onBadFile(int id) {
    }

    /**
     * Forwarded so the listener learns when recording ends, together with its error code.
     */
    @Override
    public void onRecordStop(int id, int errCode) {
        if(this.eventListener != null) {
            this.eventListener.onRecordStop(id, errCode);
        }

    }

    @Override
    public void onNetworkDisconnected(int id) {
    }

    @Override
    public void onLoginResult(int id, int result) {
    }

    /**
     * Shows the spinner whenever the player starts requesting a stream, including replays from the
     * refresh button.
     */
    @Override
    public void onStreamStartRequest(int id) {
        this.showLoadingState(id);
    }

    @Override
    public void onReceiveData(int id, int dataLen) {
    }

    @Override
    public void onStreamSpeed(int id, int speed) {
    }

    @Override
    public void notifyStop(int winIndex) {
    }

    @Override
    public void onPlayFinished(int id) {
    }

    @Override
    public void onFileTime(int id, Time beginTime, Time endTime) {
    }

    /**
     * Packs the window index into arg1 and the extra value into arg2, which is how
     * WeakMessageHandler reads them back.
     */
    protected void sendWindowMessage(Handler handler, int msgWhat, int winIndex, int param) {
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        msg.arg1 = winIndex;
        msg.arg2 = param;
        handler.sendMessage(msg);
    }

    /**
     * Receives the result of getRTUrl: msg.arg2 is used as the key for the cell stored by
     * bindCellToRequest, and msg.obj holds the URL string.
     */
    private Handler urlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    int reqID = msg.arg1;
                    int uuid = msg.arg2;
                    String url = (String)msg.obj;
                    PreviewWindowCell cell = DoorPreviewController.this.getWinCell(uuid);
                    // A missing cell means no pending request matches this key, so the result is
                    // dropped.
                    if(cell == null) {
                        LogHelper.d("blue", "cell is null", null);
                        return;
                    }

                    // The flag is read before createRtspCamera because that call clears it when it
                    // applies the override. True before and false after means the override was
                    // just used.
                    boolean hadCustomEncrypt = DoorPreviewController.this.hasCustomEncrypt;
                    RTSPCamera rtcamera = DoorPreviewController.this.createRtspCamera(url, cell.getSn(), cell.getChannel());
                    boolean customApplied = hadCustomEncrypt && !DoorPreviewController.this.hasCustomEncrypt;
                    // When window 0 already holds a cloud camera and no one-shot override was just
                    // applied, its encrypt flag and psk replace the ones just built. A password
                    // entered earlier therefore carries over when the stream is refreshed.
                    if(!customApplied && DoorPreviewController.this.playWindow.getCamera(cell.getWinIndex()) != null && DoorPreviewController.this.playWindow.getCamera(cell.getWinIndex()) instanceof RTSPCamera) {
                        RTSPCamera mCamera = (RTSPCamera)DoorPreviewController.this.playWindow.getCamera(cell.getWinIndex());
                        rtcamera.setEncrypt(mCamera.isEncrypt());
                        rtcamera.setPsk(mCamera.getPsk());
                    }

                    // The camera is added and playback starts before the URL is checked, so an
                    // error string still reaches the player.
                    DoorPreviewController.this.playWindow.addCamera(cell.getWinIndex(), rtcamera);
                    // Re-stores the cell under its window index so getWinCell and switchStreamType
                    // can find it later.
                    DoorPreviewController.this.playWindow.addFlag(cell.getWinIndex(), "winCell", cell);
                    DoorPreviewController.this.playWindow.playAsync(cell.getWinIndex());
                    if(DoorPreviewController.this.eventListener != null) {
                        LogHelper.i("blue", cell.toString(), null);
                        LogHelper.i("blue", "url:" + url, null);
                        // A null URL, or one of the listed error strings, is reported as code -1
                        // with stream type -1. For the RTSPCamera just added, this falls into the
                        // default branch of onPlayerResult and shows the refresh overlay. These
                        // checks run only while a listener is set.
                        if(url == null) {
                            DoorPreviewController.this.onPlayerResult(cell.getWinIndex(), -1, -1);
                            break;
                        }

                        if(!url.equals("-2") && !url.equals("-1") && !url.equals("12002") && !url.equals("10003") && !url.equals("10002")) {
                            break;
                        }

                        DoorPreviewController.this.onPlayerResult(cell.getWinIndex(), -1, -1);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Logs the call state and takes no other action.
     */
    @Override
    public void invoke(long lAttachHandle, NET_VTP_CALL_STATE_INFO netInfo) {
        LogHelper.d("door", "VTO主动挂断,emCallState:" + netInfo.emCallState, null);
        if(netInfo.emCallState != 1 && netInfo.emCallState != 7 || this.eventListener != null) {
        }

    }

    /**
     * Command 12291 becomes onAbnormalHangUp and 12299 becomes onRemoteHangUp with the login id;
     * it returns true for these two and false for any other command.
     */
    @Override
    public boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String strDeviceIP, int nDevicePort) {
        LogHelper.d("door", "VTO异常挂断", null);
        if(lCommand == 12291) {
            if(this.eventListener != null) {
                this.eventListener.onAbnormalHangUp();
            }
        } else if(lCommand == 12299) {
            if(this.eventListener != null) {
                this.eventListener.onRemoteHangUp(lLoginID);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Stops any running timer first, so repeated calls never leave two tickers firing. onTimerTick
     * is then called at once and every second on the Timer thread.
     */
    public void startRefreshTimer() {
        this.stopRefreshTimer();
        this.refreshTimer = new Timer();
        this.refreshTask = new DoorPreviewController.RefreshTask(1003);
        this.refreshTimer.scheduleAtFixedRate(this.refreshTask, 0L, 1000L);
    }

    /**
     * Safe to call when nothing is running; both references are nulled so startRefreshTimer can
     * create fresh ones.
     */
    public void stopRefreshTimer() {
        if(this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }

        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

    }

    /**
     * Starts true, so resumeIfPaused does nothing until pauseCall has run.
     */
    private boolean isActive = true;

    /**
     * Message 113 stops window 0, shows the lock overlay and reports the cloud password error
     * string. Message 1001 shows the idle overlay and 1002 the refresh overlay for the window in
     * arg1.
     */
    public class WeakMessageHandler extends Handler {
        WeakReference<DoorPreviewController> ownerRef;

        WeakMessageHandler(DoorPreviewController owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 113:
                    DoorPreviewController.this.playWindow.stopAsync(0);
                    DoorPreviewController.this.showLockedState(0);
                    if(DoorPreviewController.this.eventListener != null) {
                        DoorPreviewController.this.eventListener.onPlayError(R.string.preview_cloud_pwd_error);
                    }
                    break;
                case 1001:
                    this.ownerRef.get().showIdleState(msg.arg1);
                    break;
                case 1002:
                    this.ownerRef.get().showRefreshState(msg.arg1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Calls onTimerTick with its fixed code on each run while a listener is set.
     */
    public class RefreshTask extends TimerTask {
        private int refreshCode;

        public RefreshTask(int refreshCode) {
            this.refreshCode = refreshCode;
        }

        @Override
        public void run() {
            if(DoorPreviewController.this.eventListener != null) {
                DoorPreviewController.this.eventListener.onTimerTick(this.refreshCode);
            }

        }
    }

    /**
     * Takes one snapshot per run until maxTicks is reached, then cancels its own timer and clears
     * isSnapshotting. Example: count 1 gives 3 snapshots at 0, 1 and 2 seconds and stops at the
     * fourth run; count 2 gives 5.
     */
    private class SnapshotLoopTask extends TimerTask {
        int tickCount = 0;
        int maxTicks = 0;
        int winIndex = 0;

        public SnapshotLoopTask(int snapshotCount, int winIndex) {
            this.winIndex = winIndex;
            DoorPreviewController.this.snapshotWinIndex = winIndex;
            // Any count other than 1 or 2 leaves maxTicks at 0, so the first run stops the burst
            // without taking a snapshot.
            switch(snapshotCount) {
                case 1:
                    this.maxTicks = 3;
                    break;
                case 2:
                    this.maxTicks = 5;
                    break;
                default:
                    break;
            }

        }

        @Override
        public void run() {
            if(DoorPreviewController.this.isSnapshotting) {
                if(this.tickCount >= this.maxTicks) {
                    this.tickCount = 0;
                    this.maxTicks = 0;
                    if(DoorPreviewController.this.snapshotTask != null) {
                        DoorPreviewController.this.snapshotTask.cancel();
                        DoorPreviewController.this.snapshotTask = null;
                    }

                    if(DoorPreviewController.this.snapshotTimer != null) {
                        DoorPreviewController.this.snapshotTimer.cancel();
                        DoorPreviewController.this.snapshotTimer = null;
                    }

                    DoorPreviewController.this.isSnapshotting = false;
                } else {
                    DoorPreviewController.this.takeSnapshot(this.winIndex);
                    ++this.tickCount;
                }
            } else {
                this.tickCount = 0;
                this.maxTicks = 0;
                if(DoorPreviewController.this.snapshotTask != null) {
                    DoorPreviewController.this.snapshotTask.cancel();
                    DoorPreviewController.this.snapshotTask = null;
                }

                if(DoorPreviewController.this.snapshotTimer != null) {
                    DoorPreviewController.this.snapshotTimer.cancel();
                    DoorPreviewController.this.snapshotTimer = null;
                }

                DoorPreviewController.this.isSnapshotting = false;
            }

        }
    }
}
