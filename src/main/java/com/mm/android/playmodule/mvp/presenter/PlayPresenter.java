/*
 * Runs the live-preview and door-intercom screen. After a delay, initFromBundle reads the launch
 * bundle in order: a push or cloud preview, alarm-box pushes, then a "::"-separated door message.
 * A door message may start a ringtone and a one-second Timer whose TimeoutTask resets the call
 * state after about half a minute. selectDevice and selectChannel load a channel into window 0
 * through onWindowStatusChanged; that call clears pendingCall and refreshes the call state through
 * updatePlayState. A pendingCall set after selection makes onWindowPlayed start a call once the
 * window plays. Talk goes through a TalkDispatcher made on first use; stream, audio, record and
 * snapshot calls pass to the base presenter.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.mm.android.playmodule.dipatcher.DispatchState;
import com.mm.android.playmodule.dipatcher.TalkDispatcher;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.company.NetSDK.CFG_ACCESS_EVENT_INFO;
import com.company.NetSDK.INetSDK;
import com.velvara.mobile.utility.alert.AlertPlayer;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.async.HandlerSubscriber;
import com.mm.android.mobilecommon.async.SubscriptionManager;
import com.mm.android.mobilecommon.base.handler.PresenterHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.playmodule.PlayModuleResources;
import com.mm.android.playmodule.dipatcher.MWDispatcherHelp;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayResult;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.play.PlayContract;
import com.mm.android.playmodule.mvp.contract.play.PlayView;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.model.WindowPlayControl;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayPresenter<T extends PlayView, M extends WindowPlayControl> extends BasePlayPresenter<T, M> implements PlayContract {

    /**
     * Set by updatePlayState; getDispatchState and isInCall report it.
     */
    private boolean isBusy = false;

    /**
     * Seconds counted by TimeoutTask; stopTimer sets it back to 0.
     */
    int timeoutCount = 0;
    /**
     * Taken from door-message fields 10 and 11 when the message has more than 11 fields. In
     * updatePlayState, -1 means no state was given and 2 means busy.
     */
    int talkState = -1;
    int extraId = -1;

    /**
     * While true, updatePlayState skips the device query and reports the line as free.
     */
    protected boolean isLoading = false;

    /**
     * Set only by handleDoorMessage after the device is selected; any later window or channel
     * change clears it.
     */
    private boolean pendingCall = false;

    /**
     * handleDoorMessage makes a fresh pair for each ring, since a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    Timer timer;
    TimerTask timerTask;

    AlertPlayer talkHelper;

    /**
     * TimeoutTask runs on the Timer's thread and posts message 0 here. The reset, which updates
     * the view, then runs on this handler's thread instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (timer != null) {
                        timer.cancel();
                        resetPlayState();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public PlayPresenter(T view) {
        super(view);
        model = (M) new PreviewModel();
        talkHelper = new AlertPlayer(ProviderLocator.getAppProvider().getAppContext(), true,
                PlayModuleResources.PlaySounds.call_ring);
    }

    @Override
    protected void onWindowStopped(int window) {

    }

    @Override
    public void initFromBundle(final Bundle bundle) {
        super.initFromBundle(bundle);
        // A null bundle skips all launch handling.
        if (bundle != null) {
            // Each of the three steps may call selectDevice, which targets window 0. They run in
            // this order.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleLaunchBundle(bundle);
                    processAlarmBoxPush(bundle);
                    handleDoorMessage(bundle);
                }
            }, sLastActionTime);
        }
    }

    /**
     * Two flags are checked, each reading a different id key: "DeviceID" defaults to 0 and
     * "deviceId" to -1. When both flags are set, the second selection runs last.
     */
    private void processAlarmBoxPush(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (bundle.getBoolean("isAlarmBoxPushEvent", false)) {
            setDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
            selectDevice(bundle.getInt("DeviceID"));
        }

        if (bundle.getBoolean("isPushAlarmBox", false)) {
            setDeviceType(PlayHelper.PlayDeviceType.alarmbox);
            selectDevice(bundle.getInt("deviceId", -1));
        }
    }

    /**
     * Launch sources are tried in a fixed order: message push by serial, then cloud preview by
     * serial, then an int "gIds", then an int list under "gIds". When "gIds" holds a list,
     * Bundle.getInt returns the default -1, so the list branch is the one that runs.
     */
    private void handleLaunchBundle(final Bundle bundle) {
        if (bundle.getBoolean("isMsgIntentPush", false)) {
            setDeviceType(PlayHelper.PlayDeviceType.common_push);
            String sn = bundle.getString("deviceSN");
            DeviceEntity device = model.getDeviceBySn(sn);
            if (device != null) {
                selectDevice(device.toDevice().getId());
            }
            return;
        }
        String action = bundle.getString("previewType");
        if (action != null && action.equals("cloud")) {
            String sn = bundle.getString("deviceSN");
            DeviceEntity device = model.getDeviceBySn(sn);
            if (device != null) {
                selectDevice(device.toDevice().getId());
            }
            return;
        }
        int gIds = bundle.getInt("gIds", -1);
        if (gIds != -1) {
            selectDevice(gIds);
        } else {
            List<Integer> channelIds = bundle.getIntegerArrayList("gIds");
            if (channelIds != null) {
                Device device = DeviceDbManager
                        .getInstance()
                        .getDeviceByChannelId(channelIds.get(0));
                if (device != null) {
                    selectDevice(device.getId());
                    openAccessDevice(device, false);
                }
            }
        }
    }

    /**
     * Needs at least 5 "::" fields. The device id is field 1 for a door message and field 3
     * otherwise. For example, "a::12::b::34::x" gives 34 for a non-door message.
     */
    private void handleDoorMessage(final Bundle bundle) {

        String extraMsg = bundle.getString("msg");

        if (extraMsg != null) {
            String[] extras = extraMsg.split("::");
            if (extras.length < 5) {
                return;
            }
            final boolean vtoPushFlag = bundle.getBoolean("vto_push_flag");
            boolean inBackground = bundle.getBoolean("status_background");
            boolean doorMsg = bundle.getBoolean("door_msg"); //取门禁云对讲消息标位
            // Ringing and the timeout start only in the foreground, for a VTO push with call ring
            // enabled, and never for a door cloud message.
            if (!inBackground && vtoPushFlag && ProviderLocator
                    .getCompatibleProvider().isCallRingEnabled() && !doorMsg) {
                setLoading(true);
                timer = new Timer();
                timerTask = new TimeoutTask();
                startTimer();
            }
            int aviDevId = doorMsg ?
                    Integer.valueOf(extras[1]) : Integer.valueOf(extras[3]);
            String caller = extras[4];
            if (extras.length > 11) {
                talkState = Integer.parseInt(extras[10]);
                extraId = Integer.parseInt(extras[11]);
            }
            // Ids below 1000000 are local door devices. Larger ids are cloud devices offset by
            // 1000000, so 1000025 looks up cloud device 25.
            if (aviDevId < 1000000) {
                DoorDevice doorDevice = model.getDoorDevice(aviDevId);
                if (doorDevice != null) {
                    boolean isBackground = bundle.getBoolean("status_background", false);
                    // Devices with soundOnly 0 go through selectDevice. Others are played directly
                    // into the current window, and the window state is set to NONE whether or not
                    // the app is in the background.
                    if (doorDevice.getSoundOnly() == 0) {
                        LogHelper.i("blue_door_play", "onViewCreated", null);
                        selectDevice(aviDevId);
                    } else {
                        playDoorDevice(doorDevice);
                        updatePlayState();
                        if (isBackground) {
                            LogHelper.i("door_blue_", " isback", null);
                            windowStore.setWinState(PlayHelper.WinState.NONE, 0, "");
                        } else {
                            windowStore.setWinState(PlayHelper.WinState.NONE, 0, "");
                        }
                    }
                    // Without a VTO push the call starts now. pendingCall, set after the
                    // selection, starts it again once the window plays.
                    if (!vtoPushFlag) {
                        pendingCall = true;
                        startCall(true);
                    }
                }
            } else {
                LogHelper.i("blue", "door cloud msg", null);
                String devSecret = null;
                if (bundle.get("CloudEncrypt") != null && bundle
                        .get("CloudEncrypt") instanceof Boolean) {
                    boolean encrypted = (Boolean) bundle.get("CloudEncrypt");
                    devSecret = (String) bundle.get("CloudPsk");
                }
                DeviceEntity deviceEntity = model.getDeviceById(aviDevId - 1000000);
                if (deviceEntity != null) {
                    selectDevice(deviceEntity.toDevice().getId());
                    if (!vtoPushFlag) {
                        pendingCall = true;
                        startCall(true);
                    }
                }
            }

        }
    }

    /**
     * Plays channel 0 of the door device into the current window, at that window's position. Only
     * the first returned camera is stored, and any extra play parameter is applied to the window
     * store.
     */
    private void playDoorDevice(DoorDevice doorDevice) {
        int index = getCurrentWindow();
        String devName = doorDevice.getDeviceName();
        ChannelInfo channelInfo = model.getChannelInfo(doorDevice.getId(), 0);

        if (channelInfo != null) {
            List<Integer> channelIdList = new ArrayList<>();
            channelIdList.add(channelInfo.getId());
            PlayResult playResult = PlayHelper.playChannels(context,
                    windowStore.getWindowPosition(index),
                    windowStore,
                    channelIdList);

            if (playResult != null) {
                List<Camera> cameras = playResult.getCameras();
                if (cameras != null && cameras.size() > 0) {
                    windowStore.addCamera(index, cameras.get(0));
                    if (playResult.getExtraParam() != null) {
                        windowStore.applyPlayParam(playResult.getExtraParam());
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(devName)) {
            viewRef.get().setDeviceName(devName);
        }
    }

    @Override
    public void onWindowStatusChanged(int window, int status) {
        // Cleared before the base call, so a window change cancels any call still waiting for
        // playback.
        pendingCall = false;
        super.onWindowStatusChanged(window, status);
        updatePlayState();
    }

    @Override
    public void onChannelListChanged(List<Integer> channels) {
        pendingCall = false;
        super.onChannelListChanged(channels);
        updatePlayState();
    }

    /**
     * Ids of 1000000 and up are cloud channels, offset by 1000000; their name comes from the
     * owning device, found by serial. Returns false, changing nothing, when the channel or its
     * device is missing.
     */
    public boolean selectChannel(int sdkChannelId) {
        String name;
        if (sdkChannelId >= 1000000) {
            ChannelEntity channelEntity =
                    model.getChannelById(sdkChannelId - 1000000);
            if (channelEntity == null) {
                return false;
            }
            DeviceEntity deviceEntity = model.getDeviceBySn(channelEntity.getDeviceSN());
            if (deviceEntity == null) {
                return false;
            }
            name = deviceEntity.getDeviceName();
        } else {
            Device dev = model.getCachedDevice(sdkChannelId);
            if (dev == null) {
                return false;
            }
            name = dev.getDeviceName();
        }
        onWindowStatusChanged(0, sdkChannelId);
        viewRef.get().setDeviceName(name);
        viewRef.get().showDispatchMode(getDispatchState() == MWDispatcherHelp.DISPATCH_STATE_CALL);
        return true;
    }

    /**
     * Both branches pick channel 0 of the device: for cloud devices through the device serial, for
     * local ones by device id. A cloud device with no channel 0 gives window 0 the id -1. Local
     * devices also load their access configuration.
     */
    public boolean selectDevice(int sdkDeviceId) {
        String name;
        ChannelInfo channelInfo;
        // ids from 1000000 upwards refer to cloud devices
        if (sdkDeviceId >= 1000000) {
            DeviceEntity deviceEntity = model.getDeviceById(sdkDeviceId - 1000000);
            if (deviceEntity == null) {
                return false;
            }
            name = deviceEntity.getDeviceName();
            ChannelEntity channelEntity = model.getChannelBySnAndNum(deviceEntity.getSN(), 0);
            if (null != channelEntity) {
                channelInfo = channelEntity.toChannel();
            } else {
                channelInfo = null;
            }
        } else {
            Device dev = model.getLocalDevice(sdkDeviceId);
            if (dev == null) {
                return false;
            }
            name = dev.getDeviceName();
            channelInfo = model.getChannelInfo(sdkDeviceId, 0);
            openAccessDevice(dev, false);
        }
        onWindowStatusChanged(0, channelInfo != null ? channelInfo.getId() : -1);
        viewRef.get().setDeviceName(name);
        viewRef.get().showDispatchMode(getDispatchState() == MWDispatcherHelp.DISPATCH_STATE_CALL);
        return true;
    }

    /**
     * With no talk state and no loading in progress, the device of the selected window is asked
     * for its state. Otherwise talkState alone decides: 2 gives busy (call state 2), and every
     * other value gives free (call state 1).
     */
    public void updatePlayState() {
        if (talkState == -1 && !isLoading) {
            int currentWin = windowStore.getSelectedWindowIndex();
            WindowInfo winInfo = PlayHelper.getWindowInfo(
                    windowStore.getCamera(currentWin));

            PresenterHandler handler = new PresenterHandler(viewRef) {
                @Override
                protected void handleBusinessMessage(Message msg) {
                    if (msg.what == 1) {
                        // 9001: the device is busy
                        if ((int) msg.obj == 9001) {
                            isBusy = true;
                            viewRef.get().setCallState(2);
                        } else {
                            isBusy = false;
                            viewRef.get().setCallState(1);
                        }
                    } else {
                        isBusy = false;
                        viewRef.get().setCallState(1);
                    }
                }
            };
            // The reply arrives on the handler, so the call state changes only after the model
            // responds.
            model.pauseWindow(winInfo, handler);
        } else if (talkState == 2) {
            isBusy = true;
            viewRef.get().setCallState(2);
        } else {
            isBusy = false;
            viewRef.get().setCallState(1);
        }
    }

    /**
     * Does nothing unless the selected window holds a camera. Success shows the toast with a
     * duration argument of 20000.
     */
    public void openAccess() {
        int win = windowStore.getSelectedWindowIndex();
        if (hasCamera(win)) {
            viewRef.get().showProgressDialog(PlayModuleResources.PlayStrings
                    .common_msg_wait, false);
            PresenterHandler handler = new PresenterHandler(viewRef) {
                @Override
                protected void handleBusinessMessage(Message msg) {
                    viewRef.get().hideProgressDialog();
                    if (msg.what == 1) {
                        viewRef.get().showToast(PlayModuleResources.PlayStrings
                                .open_access_success, 20000);
                        viewRef.get().onOpenAccessResult(true);
                    } else {
                        viewRef.get().showToast(PlayModuleResources.PlayStrings.open_access_failed, 0);
                        viewRef.get().onOpenAccessResult(false);
                    }
                }
            };
            WindowInfo info = PlayHelper.getWindowInfo(windowStore.getCamera(win));
            // Opens the door of the selected window's channel (the access control command 254).
            model.openWindowStream(info, info.getChannelNum(), handler);
        }
    }

    public void stopTalk() {
        talkController.stopTalk();
    }

    @Override
    public void startTalk() {
        ensureTalkReady();
        talkController.startTalkWithMode(PlayHelper.TalkMode.device, PlayHelper.TalkType.talk, false, false);
    }

    public void startCall(boolean autoTalk) {

        // Stops the ringtone and the timeout before the call starts.
        stopCallTimer();
        ensureTalkReady();
        talkController.startTalkWithMode(PlayHelper.TalkMode.device, PlayHelper.TalkType.call, true, autoTalk);

    }

    /**
     * Logs in and reads the "AccessControl" configuration of channel 0 on the IO scheduler.
     * Success sends what 1 with emState as arg1 and nUnlockHoldInterval as arg2. A login handle of
     * 0, or a failed query, sends what 2 with the SDK's last error.
     */
    public void openAccessDevice(final Device device, final boolean isCallPlayer) {
        final PresenterHandler resultHandler = new PresenterHandler(viewRef) {
            @Override
            protected void handleBusinessMessage(Message msg) {
                if (msg.what == 1) {
                    viewRef.get().onAccessConfigLoaded(device, msg.arg1, msg.arg2);
                } else {
                    viewRef.get().hideProgressDialog();
                    // A non-Integer failure object is reported as -1.
                    if (msg.obj instanceof Integer) {
                        viewRef.get().onAccessConfigFailed((int) msg.obj);
                    } else {
                        viewRef.get().onAccessConfigFailed(-1);
                    }
                }
            }
        };
        HandlerSubscriber signalSubscriber = new HandlerSubscriber(resultHandler) {
            @Override
            public void runTask() throws BusinessException {
                long loginHandle = LoginModule.getInstance().loginDevice(device).handle;
                if (loginHandle == 0) {
                    if (null != resultHandler) {
                        resultHandler.obtainMessage(2,
                                INetSDK.GetLastError()).sendToTarget();
                    }
                } else {
                    CFG_ACCESS_EVENT_INFO accessControl = new CFG_ACCESS_EVENT_INFO();
                    if (queryDevConfig("AccessControl", accessControl,
                            loginHandle, 0, 5120)) {
                        resultHandler.obtainMessage(1,
                                accessControl.emState,
                                accessControl.nUnlockHoldInterval).sendToTarget();
                    } else {
                        if (null != resultHandler) {
                            resultHandler.obtainMessage(2,
                                    INetSDK.GetLastError()).sendToTarget();
                        }
                    }
                }
            }
        };

        new SubscriptionManager().subscribeOnIo(signalSubscriber);
    }

    /**
     * Reads the configuration into a char buffer of bufferSize, with a timeout argument of 10000.
     * Only when that read succeeds is the buffer parsed into obj. Returns false when either step
     * fails.
     */
    public boolean queryDevConfig(String type, Object obj, long handle,
                                  int channel, int bufferSize) {
        boolean ret = false;
        Integer error = new Integer(0);
        char[] buff = new char[bufferSize];
        boolean result = INetSDK.GetNewDevConfig(handle, type, channel, buff,
                buff.length, error, 10000);

        if (result) {
            ret = INetSDK.ParseData(type, buff, obj, null);
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        // Also stops the timeout timer and releases the ringtone, so neither outlives the screen.
        super.onDestroy();
        stopTimer();
        if (talkHelper != null) {
            talkHelper.release();
            talkHelper = null;
        }
    }

    /**
     * Only cancels when a timer exists; the reference itself is kept.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timeoutCount = 0;
        }
    }

    /**
     * Precondition: timer and timerTask were just created. The task runs now and then every 1000
     * ms. The ringtone is started now and again after 200 ms.
     */
    public void startTimer() {
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (talkHelper != null) {
                    talkHelper.play(true);
                }
            }
        }, 200);
        if (talkHelper != null) {
            talkHelper.play(true);
        }
    }

    public void stopCallTimer() {
        stopTimer();
        if (talkHelper != null) {
            talkHelper.stop();
        }
    }

    public void resetPlayState() {
        stopCallTimer();
        setLoading(false);
    }

    /**
     * Also shows or hides the call-loading indicator; while loading, updatePlayState skips the
     * device query.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        viewRef.get().showCallLoading(isLoading);
    }

    @Override
    protected void onWindowPlayed(int window) {

        super.onWindowPlayed(window);
        // Starts the waiting door call once and clears the flag, so later plays do not start it
        // again.
        if (pendingCall) {
            startCall(true);
            pendingCall = false;
        }
    }

    @Override
    protected void onPlaybackStopped(int window) {

    }

    /**
     * The first run comes at time 0, and runs up to 30 s count to 31. From the run at 31 s on,
     * message 0 is posted each second until the handler cancels the timer.
     */
    public class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            if (timeoutCount > 30) {
                Message message = handler.obtainMessage(0);
                handler.sendMessage(message);
            } else {
                timeoutCount++;
            }
        }
    }


    // The access screen's talk and stream.

    private TalkDispatcher talkController;

    /** The talk dispatcher is made once the play window is set up. */
    protected void ensureTalkReady() {
        if (talkController == null) {
            talkController = new TalkDispatcher(viewRef, model, windowStore, streamManager, this);
        }
    }

    /** A call is going on, or the window plays its main stream. */
    public int getDispatchState() {
        if (isBusy) {
            return DispatchState.call;
        }
        // Cameras that are not direct cameras count as STREAM_CLEAR here, so they report
        // MAIN_STREAM when no call is busy.
        return getStreamType() == DispatchState.STREAM_CLEAR ? DispatchState.MAIN_STREAM : DispatchState.idle;
    }

    /** The stream the selected window plays (DispatchState.STREAM_CLEAR main, STREAM_SMOOTH sub). */
    public int getStreamType() {
        Camera camera = windowStore.getCamera(getSelectedWindow());
        if (camera instanceof DirectRTCamera) {
            // Stream type 0 of a direct camera is taken as the main, clear stream.
            return ((DirectRTCamera) camera).getCameraParam().getStreamType() == 0 ? DispatchState.STREAM_CLEAR : DispatchState.STREAM_SMOOTH;
        }
        return DispatchState.STREAM_CLEAR;
    }

    public boolean canSwitchStream() {
        return isDirectStream(getSelectedWindow());
    }

    public void switchStream(int streamType) {
        // Maps back to the numbering used by getStreamType: clear is 0, everything else is 1.
        setStreamType(streamType == DispatchState.STREAM_CLEAR ? 0 : 1);
    }

    public boolean isAudioOpen() {
        return isAudioEnabled();
    }

    public void switchAudio(int winIndex) {
        toggleAudio(winIndex);
    }

    /** The window's sound on or off (silent mode). */
    public void switchMute() {
        // muted starts false, so the first call passes true.
        muted = !muted;
        setAudioMode(muted);
    }

    private boolean muted;

    public void switchRecord(int winIndex) {
        toggleRecord(winIndex);
    }

    public void capture(int winIndex) {
        captureSnapshot(winIndex);
    }

    public boolean isInCall() {
        return isBusy;
    }

    /** The picker of the access (or door) devices' channels to show. */
    public void openDoor(String tag, boolean access) {
        List<Integer> channelIds = new ArrayList<>();
        for (WindowInfo info : PlayHelper.toWindowInfoList(windowStore.getAllWindowData())) {
            if (info.getChannelId() != null) {
                channelIds.add(Integer.parseInt(info.getChannelId()));
            }
        }
        viewRef.get().showChannelSelect(channelIds, tag);
    }

    /** The settings of the selected window's device. */
    public void goToSettings() {
        // Nothing opens when the selected window maps to no device.
        Device device = PlayHelper.getDevice(getWindowInfo(getSelectedWindow()));
        if (device != null) {
            viewRef.get().openDeviceFunction(device);
        }
    }

    public boolean openChannel(int channelId) {
        return selectChannel(channelId);
    }

    public boolean openDevice(int deviceId) {
        return selectDevice(deviceId);
    }

    @Override
    protected void onLayoutChanged() {
        viewRef.get().refreshViews();
    }

    /** Record statuses: 2000 started; the others end the recording. */
    @Override
    protected void onPlayStatus(int status) {
        viewRef.get().refreshControlState(status == 2000);
    }

    @Override
    protected void prepareWindow() {
    }
}
