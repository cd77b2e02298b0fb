/*
 * Plays a door device's video in a PlayWindow and keeps the cell's overlay buttons in step with
 * the stream state. There are three ways to play: a direct-login camera
 * (playDevice/startDoorPlay), a cloud direct camera (playCloudDevice), or an RTSP camera whose URL
 * is fetched asynchronously (playCloudStream). bind must run before any play method, because every
 * play method dereferences playWindow. For the RTSP path, a PreviewWindowCell is stored under a
 * fresh request id, and messageHandler uses the id in the reply to recover the cell and start the
 * camera. Player callbacks become messages on EventHandler, which hides the controls or shows the
 * refresh or lock controls and reports errors to the bound DoorEventListener.
 */
package com.mm.android.direct.door;

import android.os.Handler;
import android.os.Message;

import com.cloud.db.dao.DeviceDao;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.saas.utils.PlayWindowUtils;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.PreviewWindowCell;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.DeviceDbManager;
import com.mm.db.DoorDevice;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.PlaybackTypeUtil;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.lang.ref.WeakReference;

/**
 * 门禁播放帮助类
 */

public class DoorPlayHelper implements IPlayerEventListener, IWindowListener {
    private PlayWindow playWindow;
    private DoorEventListener listener;
    /**
     * Incremented before each cloud URL request, so each request stores its cell under its own
     * key. These keys share the window's flag key space with the window indices that
     * messageHandler also uses as keys.
     */
    private int requestId = 1000000;
    /**
     * Both stream options are static, so setStreamOption on any instance changes the values seen
     * by every instance.
     */
    private static int streamIndex = -1;
    private static boolean fixedStream = false;

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * builds the helper, so the helper must be constructed on a thread with a Looper, normally the
     * UI thread. The same holds for messageHandler.
     */
    private EventHandler eventHandler = new EventHandler(this);

    public void setStreamOption(boolean fixed, int streamOption) {
        fixedStream = fixed;
        streamIndex = streamOption;
    }

    public void bind(PlayWindow win, DoorEventListener l) {
        playWindow = win;
        listener = l;
    }

    /**
     * After this, the null checks on listener skip the lock and error callbacks. playWindow itself
     * stays referenced.
     */
    public void release() {
        if (playWindow != null) {
            playWindow.setWindowListener(null);
        }
        listener = null;
    }

    /**
     * Posting to the handler's queue lets player callbacks return at once, while the control
     * changes run later on the handler's thread.
     */
    protected void sendMessage(Handler handler, final int what, int arg1, int arg2) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    /**
     * 播放门禁设备
     *
     * @param deviceId
     * @param channel
     */
    public void playDevice(int deviceId, int channel, int port) {
        // There are three cases: cell 0 is empty, so a new camera is started; cell 0 holds the
        // same device, so it is only replayed; or cell 0 holds another device, so that camera is
        // replaced.
        if (!playWindow.isCameraExist(0)) {
            startDoorPlay(deviceId, channel, port);
        } else {
            // Cell 0 must hold a DirectRTCamera here, otherwise the cast throws
            // ClassCastException.
            DirectRTCamera camera = (DirectRTCamera) playWindow.getCamera(0);
            // The login parameter keeps the device ID as a string. For example, "12" matches
            // deviceId 12. A non-numeric ID throws NumberFormatException.
            if (Integer.valueOf(camera.getLoginParam().getDeviceID()).intValue() == deviceId) {
                // A player status of 0 leaves the current stream untouched. Any other status shows
                // the spinner and plays again.
                if (playWindow.getPlayerStatus(0) != 0) {
                    playWindow.getWindow(0).showWaitProgress();
                    playWindow.playAsync(0);
                }
            } else {
                // The old camera is removed before startDoorPlay adds the new one to the same
                // cell.
                playWindow.removeCamera(0);
                startDoorPlay(deviceId, channel, port);
            }
        }
    }

    public void startDoorPlay(int deviceId, int channel, int port) {
        // The database must return a non-null DoorDevice for this id, otherwise the cast or the
        // getType call fails.
        DoorDevice device = (DoorDevice) DeviceDbManager.getInstance().getDeviceById3(deviceId);
        DirectRTCamera camera = createDirectCamera(device, channel);
        if (device.getType() == 1) {
            camera.loginParam.isNetSDKOpt = 1;
        }
        // For device types 0 and 4, a port other than -1 overrides the login. For example, port
        // 5000 sets iP2PMode 2 and port 5000. With -1, the values from getLoginParam are kept.
        if (device.getDeviceType() == 0 || device.getDeviceType() == 4) {
            if (port != -1) {//p2p模式2
                camera.loginParam.iP2PMode = 2;
                camera.loginParam.port = port;
            }
        }
        // playAsync returns before the stream starts. The outcome arrives later through
        // onStreamPlayed or onPlayerResult.
        playWindow.addCamera(0, camera);
        playWindow.getWindow(0).showWaitProgress();
        playWindow.playAsync(0);
        playWindow.setFreezeMode(false);
    }

    public void playCloudStream(DeviceEntity device) {
        // The spinner is shown even for a null device. In that case no request is made and nothing
        // here hides the spinner.
        playWindow.getWindow(0).showWaitProgress();
        if (device != null) {
            requestId += 1;
            PreviewWindowCell cell = new PreviewWindowCell();
            cell.setSn(device.getSN());
            cell.setChannelNum(0);
            cell.setWinIndex(0);
            // The cell always targets window 0 and channel 0, and messageHandler later places the
            // camera in that window.
            cell.setPreviewType(device.getPreviewType());
            setWindowCell(cell);
            // The stored password is AES-256 encrypted with the account key and is decrypted only
            // for this request.
            String devicePsw = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getEncryptKey(), device.getPassWord());
            // Preview type 3 becomes stream flag 1 and every other type becomes 0. requestId goes
            // with the request, so the reply's arg2 can find the cell saved by setWindowCell.
            PlayWindowUtils.getRTUrl(device.getSN(), 0, device.getUserName(), devicePsw, device.getPreviewType() == 3 ? 1 : 0, true, requestId, false, System.currentTimeMillis(), messageHandler);
        }
    }

    /**
     * 播放云设备
     *
     * @param device
     */
    public void playCloudDevice(DeviceEntity device) {
        // The steps follow the same order as startDoorPlay: add the camera, show the spinner,
        // play, then clear freeze mode.
        DirectRTCamera camera = createCloudCamera(device);
        playWindow.addCamera(0, camera);
        playWindow.getWindow(0).showWaitProgress();
        playWindow.playAsync(0);
        playWindow.setFreezeMode(false);
    }

    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what 0 is handled. obj carries the URL and arg2 carries the request id that
            // playCloudStream sent.
            switch (msg.what) {
                case 0:
                    String url = (String) msg.obj;
                    int streamType = msg.arg1;
                    int requestId = msg.arg2;
                    PreviewWindowCell cell = getWindowCell(requestId);
                    // If no cell is stored under the request id, the reply is dropped and the
                    // window is left unchanged.
                    if (cell == null) {
                        return;
                    }
                    RTSPCamera camera = createRtspCamera(url, cell.getSn(), cell.getChannelNum());
                    // When the target window already shows an RTSP camera, its encrypt flag and
                    // psk replace the token that createRtspCamera computed. An earlier key
                    // therefore carries over to the new camera.
                    if (playWindow.getCamera(cell.getWinIndex()) != null &&
                            playWindow.getCamera(cell.getWinIndex()) instanceof RTSPCamera) {
                        RTSPCamera defaultCamera = (RTSPCamera) playWindow.getCamera(cell.getWinIndex());
                        camera.setEncrypt(defaultCamera.isEncrypt());
                        camera.setPsk(defaultCamera.getPsk());
                    }
                    playWindow.addCamera(cell.getWinIndex(), camera);
                    // The cell is also stored under its window index, which lets
                    // getWindowCell(winIndex) find it as well as getWindowCell(requestId).
                    playWindow.addFlag(cell.getWinIndex(), "winCell", cell);
                    playWindow.playAsync(cell.getWinIndex());
                    playWindow.setFreezeMode(false);
                    LogHelper.i("blue", cell.toString(), null);
                    LogHelper.i("blue", "url:" + url, null);
                    // Playback is started even when the URL is missing or is an error value. Such
                    // a failure is reported here with count -1. onPlayerResult then sees an
                    // RTSPCamera with error -1 and posts PLAY_STATUS_FAILE, which shows the
                    // refresh controls.
                    if (url == null) {
                        onPlayerResult(cell.getWinIndex(), -1, -1);
                    } else if (url.equals("-2") || url.equals("-1") || url.equals("12002") || (url.equals("10003") || url.equals("10002"))) {
                        onPlayerResult(cell.getWinIndex(), -1, -1);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The camera logs in with the door device's id, address and credentials. The channel argument
     * becomes the stream type, and the camera channel is always 0.
     */
    public DirectRTCamera createDirectCamera(DoorDevice doorDevice, int channel) {
        DirectRTCamera camera = new DirectRTCamera();
        camera.loginParam = com.mm.buss.login.LoginModule.instance().getLoginParam(doorDevice);
        camera.channel = 0;
        camera.streamType = channel;
        return camera;
    }

    private RTSPCamera createRtspCamera(String cameraInfo, String sn, int channelNum) {
        // The device is looked up by SN in the current account's database and must exist, because
        // its fields are read without a null check.
        DeviceDao deviceDao = DeviceDao.getInstance(playWindow.getContext(), ProviderLocator.getAccountCustomProvider().getUsername(3));
        DeviceEntity device = deviceDao.getDeviceBySN(sn);
        // The key is a token of the SN unless a non-empty cloud-free password exists. In that case
        // the token is built from that password instead.
        String psk = Md5Utils.buildToken(sn);
        if (device.getCloudFreePwd() != null && !"".equals(device.getCloudFreePwd())) {
            psk = Md5Utils.buildToken(device.getCloudFreePwd());
        }
        LogHelper.d("blue", "encryptMode: " + device.getEncryptMode(), null);
        // Only whether the password is set is logged. Its value is masked.
        LogHelper.d("blue", "CloudFreePwd: " + (device.getCloudFreePwd() == null ? "null" : "***"), null);
        RTSPCamera camera = new RTSPCamera();
        camera.setRtspURL(cameraInfo);
        camera.setEncrypt(true);
        camera.setPsk(psk);
        camera.setSn(sn);
        camera.setChannelNum(channelNum);
        return camera;

    }

    public PreviewWindowCell getWindowCell(int position) {
        // position may be a window index or a request id, because cells are stored under both
        // keys.
        return (PreviewWindowCell) playWindow.getFlag(position, "winCell");
    }

    private DirectRTCamera createCloudCamera(DeviceEntity device) {
        DirectRTCamera camera = new DirectRTCamera();
        // A null device yields a camera whose channel and streamType keep their field defaults.
        if(device != null) {
            int channel = 0;
            int streamType = 0;
            camera.channel = channel;
            // Preview type 3 maps to 1 and every other type maps to 0, before PlaybackTypeUtil
            // converts the result to the camera's stream type.
            streamType = device.getPreviewType() == 3 ? 1 : 0;
            streamType = PlaybackTypeUtil.toStreamType(streamType);
            camera.streamType = streamType;
            LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType " + device.getPreviewType(), null);
        }
        return camera;
    }

    // 以请求号为键保存，取流地址返回后按请求号取回
    public void setWindowCell(PreviewWindowCell cell) {
        // The cell is stored under the current requestId, so it must be saved after
        // playCloudStream increments the id and before the URL request is sent.
        playWindow.addFlag(requestId, "winCell", cell);
    }

    /**
     * Runs after a stream plays, to clear every overlay from the cell.
     */
    public void hideControls(int index) {
        playWindow.getWindow(index).hideWaitProgress();
        playWindow.getWindow(index).hideOpenBtn();
        playWindow.getWindow(index).hideReplayBtn();
        playWindow.getWindow(index).hideRefreshBtn();
        playWindow.getWindow(index).hideLockBtn();
    }

    /**
     * Shown when the cloud password is rejected. The lock button replaces the other overlays, and
     * the render area stays visible.
     */
    public void showLockControls(int index) {
        playWindow.getWindow(index).hideRefreshBtn();
        playWindow.getWindow(index).hideHelpBack();
        playWindow.getWindow(index).hideOpenBtn();
        playWindow.getWindow(index).hideReplayBtn();
        playWindow.getWindow(index).hideWaitProgress();
        playWindow.getWindow(index).showLockBtn();
        playWindow.showPlayRander(index);
    }

    /**
     * Shown after a failed play, so that the refresh button can retry through onControlClick.
     */
    public void showRefreshControls(int index) {
        playWindow.showPlayRander(index);
        playWindow.getWindow(index).showRefreshBtn();
        playWindow.getWindow(index).hideWaitProgress();
        playWindow.getWindow(index).hideOpenBtn();
        playWindow.getWindow(index).hideLockBtn();
    }

    @Override
    public void notifyStop(int index) {

    }

    @Override
    public void onLoginResult(int index, int error) {

    }

    @Override
    public void onResolutionChanged(int index, int win, int hight, int streamType) {

    }

    @Override
    public void onFrameLost(int index) {

    }

    @Override
    public void onStreamPlayed(int index) {
        // Runs on the player's thread. The overlay change is posted to eventHandler, and it hides
        // the controls of window index.
        sendMessage(eventHandler, EventHandler.PLAY_STATUS_SUCCESS, index, 0);
    }

    @Override
    public void onRecordStop(int index, int errorcode) {

    }

    @Override
    public void onStreamStartRequest(int index) {

    }

    @Override
    public void onPlayerResult(int index, int errorcode, int count) {
        // The mask clears the sign bit for the log only. For example, -1 is logged as 2147483647.
        LogHelper.d("blue", "winIndex=" + index + " code=" + (errorcode & 0x7fffffff) + " type=" + count, null);
        // A count of 1 is ignored entirely, so only other counts change the controls.
        if (count != 1) {
            if (playWindow.getCamera(index) instanceof RTSPCamera) {
                // For RTSP cameras, error 4 goes straight to the listener on the calling thread,
                // error 7 becomes the password-error message, and any other code shows the refresh
                // controls.
                if (errorcode == 4) {
                    if (listener != null) {
                        listener.onPlayError(4);
                    }
                } else if (errorcode == 7) {
                    sendMessage(eventHandler, EventHandler.PLAY_CLOUD_PWD_ERROR, index, 0);
                } else {
                    sendMessage(eventHandler, EventHandler.PLAY_STATUS_FAILE, index, 0);
                }
            } else {
                // For direct cameras, error code 1 is ignored and any other code shows the refresh
                // controls.
                if (errorcode != 1) {
                    sendMessage(eventHandler, EventHandler.PLAY_STATUS_FAILE, index, 0);
                }
            }
        }
    }

    @Override
    public void onReceiveData(int index, int type) {

    }

    @Override
    public void onPlayFinished(int index) {

    }

    @Override
    public void onFileTime(int index, Time firstTime, Time lastTime) {

    }

    @Override
    public void onPlayerTime(int index, Time time) {

    }

    @Override
    public void onNetworkDisconnected(int index) {

    }

    @Override
    public void onBadFile(int index) {

    }

    @Override
    public void onStreamSpeed(int index, int speed) {

    }

    /**
     * EventHandler is a non-static inner class, so it reaches playWindow and listener directly as
     * well as through the weak owner reference.
     */
    public class EventHandler extends Handler {
        WeakReference<DoorPlayHelper> owner;
        static final int PLAY_CLOUD_PWD_ERROR = 113;
        static final int PLAY_STATUS_SUCCESS = 1001;
        static final int PLAY_STATUS_FAILE = 1002;

        EventHandler(DoorPlayHelper controller) {
            owner = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EventHandler.PLAY_CLOUD_PWD_ERROR:
                    // The password error always stops and relocks window 0, whatever index arrived
                    // in arg1.
                    playWindow.stopAsync(0);
                    showLockControls(0);
                    if (listener != null) {
                        listener.onPlayError(R.string.preview_cloud_pwd_error);
                    }
                    break;
                case PLAY_STATUS_SUCCESS:
                    // arg1 carries the window index that the callback passed to sendMessage.
                    owner.get().hideControls(msg.arg1);
                    break;
                case PLAY_STATUS_FAILE:
                    owner.get().showRefreshControls(msg.arg1);
                    break;
            }
        }
    }

    @Override
    public void onWindowSelected(int index) {

    }

    @Override
    public void onWindowUnSelected(int index) {

    }

    @Override
    public void onSelectWinIndexChange(int originalWinIndex, int selectWinIndex) {

    }

    @Override
    public boolean onWindowDBClick(int index1, int index2) {
        return true;
    }

    @Override
    public void onMaximineWindowSize(int nIndex, int width, int height) {

    }

    @Override
    public void onResumeWindowSize(int nIndex, int width, int height) {

    }

    @Override
    public boolean onWindowLongPressed(int nIndex) {
        return false;
    }

    @Override
    public void onPageChange(int beforeNum, int afterNum, int surplusPage) {

    }

    @Override
    public void onNoMorePage(boolean isNoMore) {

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
    public void onMoveWindowBegin(int windowIndex) {

    }

    @Override
    public void onMovingWindow(int windowIndex, float speedX, float speedY) {

    }

    @Override
    public boolean onMoveWindowEnd(int windowIndex, float speedX, float speedY) {
        return false;
    }

    @Override
    public void onSwapCell(int fromIndex, int toIndex) {

    }

    @Override
    public void onSlippingBegin(Direction direction) {

    }

    @Override
    public void onSlippingEnd(Direction direction) {

    }

    @Override
    public void onEZoomBegin(int windowIndex) {

    }

    @Override
    public void onEZooming(int windowIndex, float scale) {

    }

    @Override
    public void onEZoomEnd(int windowIndex) {

    }

    @Override
    public void onPTZZoomBegin(int windowIndex) {

    }

    @Override
    public void onPTZZooming(int windowIndex, float scale) {

    }

    @Override
    public void onPTZZoomEnd(int windowIndex, ZoomType type) {

    }

    @Override
    public void onSplitNumber(int rowCount, int colCount, int validCellCount, int splitType) {

    }

    @Override
    public void onSurfaceCreated(CellWindow window, int windowIndex) {

    }


    @Override
    public boolean onEvent(EventType eventType, String name, String msg) {
        return false;
    }

    @Override
    public void onSurfaceChanged(CellWindow window, int windowIndex) {

    }

    @Override
    public void onControlClick(int winIndex, ControlType controlType) {
        // A click that comes too soon after the previous one is dropped.
        if (CommonHelper2.isFastClick()) {
            return;
        }

        if (controlType == ControlType.Control_Reflash) {
            if (playWindow == null || playWindow.getCamera(winIndex) == null) {
                return;
            }

            // Retrying an RTSP camera runs playCloudStream again, so a fresh URL is requested
            // instead of replaying the old one.
            if (playWindow.getCamera(winIndex) instanceof RTSPCamera) { // 重播云设备
                RTSPCamera camera = (RTSPCamera) playWindow.getCamera(winIndex);
                DeviceEntity info = DeviceDao.getInstance(playWindow.getContext(),
                        ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getDeviceBySN(camera.getSn());
                if (info != null) {
                    playCloudStream(info);
                }
            } else { // 重播直连
                DirectBaseCamera directBaseCamera = (DirectBaseCamera) playWindow.getCamera(winIndex);
                // The login module's entry for this device ID is removed before the same camera is
                // replayed in place. The ID string must be numeric, or parseInt throws.
                LoginModule.getInstance().removeDeviceByIndex(Integer.parseInt(directBaseCamera.loginParam.deviceID));
                playWindow.getWindow(winIndex).showWaitProgress();
                playWindow.playAsync(winIndex);
            }
        } else if (controlType == ControlType.Control_Lock) {
            // A lock-button click is only forwarded, so the listener decides what unlocking means.
            if (listener != null) {
                listener.onLockClick(winIndex);
            }
        }
    }

    // 不需要处理
    @Override
    public boolean onTranslateBegin(int type) {
        return false;
    }

    // 不需要处理
    @Override
    public void onTranslate(int type, float dx, float dy) {

    }

    // 不需要处理
    @Override
    public boolean onTranslateEnd(int type) {
        return false;
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

}
