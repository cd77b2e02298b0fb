/*
 * Drives a paged, multi-window live preview. Stored channels become cameras in playWindow cells:
 * local channels from ChannelDbManager, and cloud channels from ChannelDao and DeviceDao. The code
 * starts and stops those cameras and forwards window and NetSDK events to a LivePreviewListener.
 * Cloud channels either log in directly as DirectRTCamera or play over RTSP; an RTSP URL arrives
 * later in rtspHandler after PlayWindowUtils.getRTUrl is called. Channel and device ids at or
 * above 1000000 mark cloud records and are shifted down by 1000000 before DAO lookups. Instant
 * playback attaches a DirectPBCamera as a brother camera at window index plus 10000, and the
 * playback, savedWindow and playbackIndex fields track that state until stopPlayback clears it.
 */
package com.mm.android.direct.cctv.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.db.dao.ChannelDao;
import com.cloud.db.dao.DeviceDao;
import com.cloud.db.dao.MemoryPreviewDao;
import com.cloud.db.entity.ChannelEntity;
import com.cloud.db.entity.DeviceEntity;
import com.cloud.db.entity.MemoryPreviewEntity;
import com.cloud.saas.utils.PlayWindowUtils;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.company.NetSDK.NET_IN_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.AppDefine;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.VkAttachManager;
import com.mm.android.mobilecommon.dmss.event.EventPayload;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.mm.buss.commonmodule.command.CommandSender;
import com.mm.buss.commonmodule.login.LoginModule;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import com.mm.db.PreChannel;
import com.mm.db.PreChannelDao;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.PlaybackTypeUtil;
import com.mm.params.CommandParams;
import com.mm.params.LoginResult;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePreviewManager extends PlayWindowControl implements CB_fMessageCallBack {
    /**
     * Cell margin in pixels: 16 density-independent units scaled by the screen density, so a
     * density of 2.0 gives 32 px; evaluated once when the class loads.
     */
    public static final int CELL_MARGIN = (int) (16 * ScreenConfig.density);
    private Context context;
    /**
     * Checked by saveMemoryPreview and onControlClick; while true, saving is skipped and the open
     * control is ignored.
     */
    private boolean savingMemory = false;
    /**
     * Blocks repeated open-window requests: onControlClick sets it on the first open click, and
     * only setOpening can clear it again.
     */
    private boolean opening = false;
    /**
     * True while a window shows instant playback instead of live video; switchToPlayback sets it
     * and stopPlayback clears it.
     */
    private boolean playback = false;
    /**
     * Pool for the asynchronous PTZ commands in ptzControlAsync, sized at three times
     * AppDefine.THREAD_POOL_BASE.
     */
    private ExecutorService executor = null;
    /**
     * Main-thread handler supplied through setHandler. playAllTypeChannels, playDeviceChannels,
     * loadMemoryPreview and onPlayFinished post to it without a null check, so it must be set
     * before any of them runs.
     */
    private Handler handler;
    /**
     * Sequence number for cloud URL requests. It starts at 1000000, is incremented before each
     * getRTUrl call, and is also the flag key under which addWinCell stores the matching cell.
     */
    private int requestSeq = 1000000;
    /**
     * Window index recorded by takeSnapshot, or -1 when none. The bulk play methods pass it to
     * stopPlayback, and any playback stop resets it.
     */
    private int savedWindow = -1;
    private LivePreviewListener previewListener;
    /**
     * Receives RTSP URL replies from PlayWindowUtils.getRTUrl on the thread that created this
     * manager. It builds an RTSPCamera for the cell and starts it when that cell is on the visible
     * page.
     */
    private Handler rtspHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The reply carries the URL in obj; a null URL or one of the strings "-2",
                    // "-1" or "12002" is reported below as a failed play.
                    String rtspUrl = (String) msg.obj;
                    int requestSeq = msg.arg1;
                    int windowIndex = msg.arg2;
                    // The cell is the flag stored under arg2; addWinCell stores cells under the
                    // requestSeq passed to getRTUrl, so the lookup succeeds when arg2 carries that
                    // key. With no cell the message is dropped before super.handleMessage.
                    PreviewWindowCell winCell = getWinCell(windowIndex);
                    if (winCell != null) {
                        RTSPCamera camera = createRtspCamera(rtspUrl, winCell.getSn(), winCell.getChannelNum());
                        // When the window already holds an RTSP camera, its encryption flag and
                        // key carry over to the replacement, so a key set earlier by
                        // onMessageEvent survives a URL refresh.
                        if (playWindow.getCamera(winCell.getWindowIndex()) != null &&
                                playWindow.getCamera(winCell.getWindowIndex()) instanceof RTSPCamera) {
                            RTSPCamera camera1 = (RTSPCamera) playWindow.getCamera(winCell.getWindowIndex());
                            camera.setEncrypt(camera1.isEncrypt());
                            camera.setPsk(camera1.getPsk());
                        }
                        // The camera and cell are stored even when the URL reports an error; the
                        // listener is told of the failure below, and the window keeps the cell for
                        // later refreshes.
                        playWindow.addCamera(winCell.getWindowIndex(), camera);
                        playWindow.addFlag(winCell.getWindowIndex(), "winCell", winCell);
                        // Only cells on the current page, or any cell while a window is maximized,
                        // start decoding; the others keep their camera until the page is shown.
                        if (isInCurrentPage(winCell.getWindowIndex())) {
                            playWindow.playAsync(winCell.getWindowIndex());
                        }
                        if (previewListener != null) {
                            previewListener.onCamerasChanged();
                            LogHelper.i("blue", winCell.toString(), null);
                            LogHelper.i("blue", "url:" + rtspUrl, null);
                            // Both failure cases report playerType and errType as -1, so the
                            // listener treats a missing URL and an error string the same way.
                            if (rtspUrl == null)
                                previewListener.onPlayerResult(winCell.getWindowIndex(), -1, -1);
                            if (rtspUrl != null && (rtspUrl.equals("-2") || rtspUrl.equals("-1") || rtspUrl.equals("12002")))
                                previewListener.onPlayerResult(winCell.getWindowIndex(), -1, -1);
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Creates the PTZ thread pool and registers this object both as the NetSDK message callback
     * that feeds invoke and as an EventBus subscriber. release2 undoes only the EventBus
     * registration.
     */
    public LivePreviewManager(Context context) {
        executor = Executors.newFixedThreadPool(3 * AppDefine.THREAD_POOL_BASE);
        INetSDK.SetDVRMessCallBack(this);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Applies per-channel encryption keys published on the EventBus. The event type holds a
     * channel id and the message holds either a key or a marker that turns encryption off. It runs
     * on the main thread and does nothing before playWindow exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPayload event) {
        if (playWindow == null) return;
        LogHelper.d("dmssopt", "LivePreviewManager, receive vkevent: " + event.toString(), null);

        // A "getcapsbutclosed" or empty message disables encryption for the matching direct
        // camera; any other message becomes that camera's key in the branch below.
        if ("getcapsbutclosed".equals(event.getMessage()) || "".equals(event.getMessage())) {
            for (Map.Entry<Integer, Camera> entry : playWindow.getAllCameras().entrySet()) {
                // Matching compares the window's cell channel id with the event type. Only the
                // first matching direct camera is updated, because the loop returns after handling
                // it.
                if (((PreviewWindowCell) playWindow.getFlag(entry.getKey(), "winCell")).getChannelId() == event.getType()
                        && entry.getValue() instanceof DirectBaseCamera) {
                    DirectBaseCamera camera = (DirectBaseCamera) entry.getValue();
                    camera.setEncrypt(false);
                    camera.setPsk("");
                    // The changed camera is stored again and replayed only when its window is
                    // visible, so windows on other pages pick up the key when their page plays.
                    playWindow.addCamera(entry.getKey(), camera);
                    if (isWindowVisible(entry.getKey())) {
                        playWindow.playAsync(entry.getKey());
                    }
                    return;
                }
            }
        } else
            for (Map.Entry<Integer, Camera> entry : playWindow.getAllCameras().entrySet()) {
                if (((PreviewWindowCell) playWindow.getFlag(entry.getKey(), "winCell")).getChannelId() == event.getType()
                        && entry.getValue() instanceof DirectBaseCamera) {
                    DirectBaseCamera camera = (DirectBaseCamera) entry.getValue();
                    camera.setEncrypt(true);
                    camera.setPsk(event.getMessage());
                    playWindow.addCamera(entry.getKey(), camera);
                    if (isWindowVisible(entry.getKey())) {
                        playWindow.playAsync(entry.getKey());
                    }
                    return;
                }
            }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void release2() {
        previewListener = null;
        EventBus.getDefault().unregister(this);
        super.release2();
    }

    public void setListener(LivePreviewListener listener) {
        // Keeps the listener both in the base class, for its own callbacks, and in
        // previewListener, for the preview-specific callbacks fired here.
        super.setListener(listener);
        this.previewListener = listener;
    }

    public void setOpening(boolean opening) {
        this.opening = opening;
    }

    public boolean isPlayback() {
        return playback;
    }

    public int getSavedWindow() {
        return savedWindow;
    }

    /**
     * Only records the window index; the index later lets the bulk play methods end playback on
     * that window before replacing cameras.
     */
    public void takeSnapshot(int windowIndex) {
        savedWindow = windowIndex;
    }

    /**
     * A camera counts as cloud when its login device id parses to 1000000 or more; RTSP and other
     * non-direct cameras never count.
     */
    private boolean isCloudChannel(Camera camera) {
        if (camera instanceof DirectBaseCamera) {
            DirectBaseCamera directCamera = (DirectBaseCamera) camera;
            if (Integer.parseInt(directCamera.loginParam.deviceID) >= 1000000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds every cloud window after an account change. Without an account token, cloud windows
     * are emptied and reset to the normal state. With a token, each window is replayed from the
     * cloud database: RTSP windows through playCloudChannel and direct cloud windows through
     * playChannel.
     */
    public void refreshCloudCameras() {
        Map<Integer, Camera> map = playWindow.getAllCameras();
        if (map == null) {
            return;
        }
        for (Map.Entry<Integer, Camera> entry : map.entrySet()) {
            if (entry.getValue() instanceof RTSPCamera) {
                // An empty token means no signed-in cloud account, so the camera is removed
                // instead of replayed.
                if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())) {
                    playWindow.removeCamera(entry.getKey());
                    setWindowState(WIN_STATES.NORMAL, entry.getKey(), "");
                } else {
                    RTSPCamera camera = (RTSPCamera) entry.getValue();
                    // The channel is found by device serial and channel number, and the device by
                    // the channel's serial. Only devices whose platform value is 2 are replayed
                    // over RTSP; others are left as they are.
                    ChannelEntity channelEntity = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(camera.getSn(), camera.getChannelNum());
                    if (channelEntity != null) {
                        DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(channelEntity.getDeviceSN());
                        if (deviceEntity != null && deviceEntity.getDevPlatform() == 2) {
                            playCloudChannel(entry.getKey(), channelEntity, deviceEntity);
                        }
                    }
                }
            } else if (isCloudChannel(entry.getValue())) {
                if (TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())) {
                    playWindow.removeCamera(entry.getKey());
                    setWindowState(WIN_STATES.NORMAL, entry.getKey(), "");
                } else {
                    DirectBaseCamera directCamera = (DirectBaseCamera) entry.getValue();
                    // For a direct cloud camera, the login parameters' device sequence serves as
                    // the serial for the channel lookup.
                    ChannelEntity channelEntity = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(directCamera.getLoginParam().getDeviceSequence(), directCamera.getChannel());
                    if (channelEntity != null) {
                        playChannel(entry.getKey(), channelEntity);
                    }
                }
            }
        }
    }

    /**
     * Replaces all windows with the given cloud channels, in list order starting at window 0. It
     * clears old cell flags, ends any playback on savedWindow, stops the visible page and resizes
     * the camera map to the list length before adding the new cameras.
     */
    public void playChannels(List<ChannelEntity> channels) {
        clearWinCells();
        stopPlayback(savedWindow, false);
        playWindow.stopCurPageAsync();
        playWindow.clearCameras(channels.size());
        for (int i = 0; i < channels.size(); i++) {
            // Each channel becomes a direct live camera whose stream type follows its device's
            // preview type. A missing device still gives a camera, just without a channel or
            // stream type.
            DirectRTCamera camera = createDirectCamera(channels.get(i));
            playWindow.addCamera(i, camera);
            PreviewWindowCell winCell = new PreviewWindowCell();
            winCell.setChannelId(channels.get(i).getId());
            playWindow.addFlag(i, "winCell", winCell);
            // Only cells on the current page show the progress state; cells on other pages are
            // filled silently.
            if (isCellInCurrentPage(i)) {
                setWindowState(WIN_STATES.PROGRESS, i, null);
            }
            // Each channel id is queued with VkAttachManager. Any key that comes back for it
            // reaches this class as an EventPayload handled by onMessageEvent.
            VkAttachManager.getInstance().enqueue(channels.get(i).getId());
        }
        if (previewListener != null) {
            previewListener.onCamerasChanged();
        }
    }

    /**
     * Places one cloud channel in the given window without clearing the others;
     * refreshCloudCameras uses it to replay direct cloud windows.
     */
    public void playChannel(int windowIndex, ChannelEntity channel) {
        DirectRTCamera camera = createDirectCamera(channel);
        playWindow.addCamera(windowIndex, camera);
        PreviewWindowCell winCell = new PreviewWindowCell();
        winCell.setChannelId(channel.getId());
        playWindow.addFlag(windowIndex, "winCell", winCell);
        if (isCellInCurrentPage(windowIndex)) {
            setWindowState(WIN_STATES.PROGRESS, windowIndex, null);
        }
        VkAttachManager.getInstance().enqueue(channel.getId());
        if (previewListener != null) {
            previewListener.onCamerasChanged();
        }
    }

    /**
     * Same as the entity overload, but loads a local channel by id first. It returns false,
     * without touching the window, when no such channel exists.
     */
    public boolean playChannel(int windowIndex, int channelId) {
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
        if (channel == null) {
            return false;
        }
        DirectRTCamera camera = createDirectCamera(channel);
        playWindow.addCamera(windowIndex, camera);
        PreviewWindowCell winCell = new PreviewWindowCell();
        winCell.setChannelId(channelId);
        playWindow.addFlag(windowIndex, "winCell", winCell);
        if (isCellInCurrentPage(windowIndex)) {
            setWindowState(WIN_STATES.PROGRESS, windowIndex, null);
        }
        VkAttachManager.getInstance().enqueue(channelId);
        if (previewListener != null) {
            previewListener.onCamerasChanged();
        }
        return true;
    }

    /**
     * Bulk form for local channel ids. Ids that are not found leave their window index empty, so
     * the remaining channels keep their positions in the list.
     */
    public void playCameraIds(List<Integer> channelIds) {
        clearWinCells();
        stopPlayback(savedWindow, false);
        playWindow.stopCurPageAsync();
        playWindow.clearCameras(channelIds.size());
        for (int i = 0; i < channelIds.size(); i++) {
            ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelIds.get(i));
            if (channel != null) {
                DirectRTCamera camera = createDirectCamera(channel);
                playWindow.addCamera(i, camera);
                PreviewWindowCell winCell = new PreviewWindowCell();
                winCell.setChannelId(channelIds.get(i));
                playWindow.addFlag(i, "winCell", winCell);
                if (isCellInCurrentPage(i)) {
                    setWindowState(WIN_STATES.PROGRESS, i, null);
                }
                VkAttachManager.getInstance().enqueue(channelIds.get(i));
            }
        }
        if (previewListener != null) {
            previewListener.onCamerasChanged();
        }
    }

    /**
     * Replaces all windows with a mix of local ids and cloud ids (cloud ids are offset by
     * 1000000). The player component's cameras are cleared on a worker thread, then the windows
     * are filled on the handler's thread. Missing channels or devices are skipped, leaving that
     * window empty.
     */
    public void playAllTypeChannels(List<Integer> channelIds) {
        clearWinCells();
        stopPlayback(savedWindow, false);
        playWindow.stopCurPageAsync();
        // clearCellWindow resizes only the cell layout here; the cameras themselves are cleared by
        // the worker thread below.
        playWindow.clearCellWindow(channelIds.size());

        new Thread(new Runnable() {
            @Override
            public void run() {
                playWindow.getPlayerComponent().clearCameras();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < channelIds.size(); i++) {
                            // For example, id 1000042 is the cloud channel entity 42, while id 42
                            // is looked up as a local channel.
                            if (channelIds.get(i) >= 1000000) {
                                ChannelEntity channel = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelEntityById(channelIds.get(i) - 1000000);
                                if (channel == null) {
                                    continue;
                                }
                                DeviceEntity device = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(channel.getDeviceSN());
                                if (device == null) {
                                    continue;
                                }
                                // A cloud device whose platform value is 2 plays over RTSP, and
                                // its camera is added later in rtspHandler. Any other cloud device
                                // logs in directly like a local one.
                                if (device.getDevPlatform() == 2) {
                                    playCloudChannel(i, channel, device);
                                } else {
                                    DirectRTCamera camera = createDirectCamera(channel);
                                    playWindow.addCamera(i, camera);
                                    if (isCellInCurrentPage(i)) {
                                        setWindowState(WIN_STATES.PROGRESS, i, null);
                                    }
                                    VkAttachManager.getInstance().enqueue(channelIds.get(i));
                                }
                            } else {
                                ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelIds.get(i));
                                if (channel == null) {
                                    continue;
                                }
                                DirectRTCamera camera = createDirectCamera(channel);
                                playWindow.addCamera(i, camera);
                                if (isCellInCurrentPage(i)) {
                                    setWindowState(WIN_STATES.PROGRESS, i, null);
                                }
                                VkAttachManager.getInstance().enqueue(channelIds.get(i));
                            }
                            // Every placed window gets a cell holding its full id (for cloud
                            // channels, with the offset), which overwrites any cell already stored
                            // at that index.
                            PreviewWindowCell winCell = new PreviewWindowCell();
                            winCell.setChannelId(channelIds.get(i));
                            playWindow.addFlag(i, "winCell", winCell);
                        }
                        if (previewListener != null) {
                            previewListener.onCamerasChanged();
                        }
                        Log.d("LivePreviewManager", "playAllTypeChannels end: " + System.currentTimeMillis());
                    }
                });
            }
        }).start();
    }

    /**
     * Starts an RTSP play for a cloud channel. The window shows progress at once; then a cell is
     * stored under a new requestSeq and a URL is requested. The camera itself is added only when
     * rtspHandler receives the reply.
     */
    public void playCloudChannel(int windowIndex, ChannelEntity channel, final DeviceEntity device) {
        if (isCellInCurrentPage(windowIndex)) {
            setWindowState(WIN_STATES.PROGRESS, windowIndex, null);
        }
        // The progress state is set before this check, so a null channel or device leaves the
        // window showing progress with no request sent.
        if (channel == null || device == null) {
            return;
        }
        requestSeq++;
        PreviewWindowCell winCell = new PreviewWindowCell();
        winCell.setSn(channel.getDeviceSN());
        winCell.setChannelNum(channel.getNum());
        winCell.setWindowIndex(windowIndex);
        winCell.setPreviewType(device.getPreviewType());
        addWinCell(winCell);
        // The device password is stored encrypted and is decrypted with the account token. The
        // result is passed as the password for the URL request.
        String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getToken(), device.getPassWord());
        PlayWindowUtils.getRTUrl(channel.getDeviceSN(), channel.getNum(), device.getUserName(),
                psk, (device.getPreviewType() == 3 ? 1 : 0), true, requestSeq, false,
                System.currentTimeMillis(), rtspHandler);
    }

    /**
     * Replaces all windows with the channels of one cloud device list, playing each over RTSP. As
     * in playAllTypeChannels, cameras are cleared on a worker thread and the requests are issued
     * on the handler's thread. A null list leaves everything unchanged.
     */
    public void playDeviceChannels(final List<ChannelEntity> list) {
        if (list != null) {
            clearWinCells();
            stopPlayback(savedWindow, false);
            playWindow.stopCurPageAsync();
            playWindow.clearCellWindow(list.size());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    playWindow.getPlayerComponent().clearCameras();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                            for (int i = 0; i < list.size(); i++) {
                                // The device is looked up per channel; when it is missing,
                                // playCloudChannel leaves that window in progress and sends no
                                // request.
                                DeviceEntity device = deviceDao.getDeviceBySN(list.get(i).getDeviceSN());
                                playCloudChannel(i, list.get(i), device);
                            }
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Requests a new URL for an RTSP camera already in a window, with a caller-chosen preview
     * type, such as after a stream-quality change. Nothing is requested when the device is not in
     * the cloud database, but the progress state is set regardless.
     */
    public void playRtsp(int windowIndex, RTSPCamera camera, int previewType) {
        setWindowState(WIN_STATES.PROGRESS, windowIndex, null);
        DeviceEntity device = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(camera.getSn());
        if (device != null) {
            requestSeq++;
            PreviewWindowCell winCell = new PreviewWindowCell();
            winCell.setSn(camera.getSn());
            winCell.setChannelNum(camera.getChannelNum());
            winCell.setWindowIndex(windowIndex);
            winCell.setPreviewType(previewType);
            addWinCell(winCell);
            String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getToken(), device.getPassWord());
            PlayWindowUtils.getRTUrl(camera.getSn(), camera.getChannelNum(), device.getUserName(),
                    psk, (previewType == 3 ? 1 : 0), true, requestSeq, false,
                    System.currentTimeMillis(), rtspHandler);
        }
    }

    /**
     * Re-requests RTSP URLs for every cell of one page. Cell positions run from
     * splitNumber*pageIndex up to but excluding splitNumber*(pageIndex+1); with 4 cells on page 2
     * these are positions 8 to 11, mapped to window indexes through getWinIndex. Direct cameras
     * and empty windows are skipped.
     */
    public void restartPageStreams(int splitNumber, int pageIndex) {
        int winIndex;
        int i = splitNumber * pageIndex, endIndex = splitNumber * (pageIndex + 1);
        for (; i < endIndex; i++) {
            winIndex = playWindow.getWinIndex(i);
            if (playWindow.getCamera(winIndex) == null) {
                continue;
            }
            if (playWindow.getCamera(winIndex) instanceof RTSPCamera) {
                RTSPCamera camera = (RTSPCamera) playWindow.getCamera(winIndex);
                DeviceEntity device = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(camera.getSn());
                if (device != null) {
                    ChannelEntity channel = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(camera.getSn(), camera.getChannelNum());
                    if (channel != null) {
                        playWindow.stopAsync(winIndex);
                        // The preview type stored in the window's cell replaces the device's own
                        // value before the replay. That keeps a stream choice made for this
                        // window, for example through playRtsp.
                        device.setPreviewType(getWinCell(winIndex).getPreviewType());
                        playCloudChannel(winIndex, channel, device);
                    }
                }
            }
        }
    }

    /**
     * While a window is maximized every index counts as current. Otherwise the index must lie on
     * the current page: with 4 cells on page 1 that is indexes 4 to 7. && binds tighter than ||,
     * so the range test is one operand.
     */
    private boolean isInCurrentPage(int windowIndex) {
        return playWindow.isWindowMaximized() || windowIndex >= playWindow.getSplitNumber() * playWindow.getCurrentPage() &&
                windowIndex < playWindow.getSplitNumber() * (playWindow.getCurrentPage() + 1);
    }

    public PreviewWindowCell getWinCell(int windowIndex) {
        return (PreviewWindowCell) playWindow.getFlag(windowIndex, "winCell");
    }

    /**
     * Stores the cell under the current requestSeq rather than under a window index. Callers
     * therefore increment requestSeq first, so that each request gets its own key.
     */
    public void addWinCell(PreviewWindowCell cell) {
        playWindow.addFlag(requestSeq, "winCell", cell);
    }

    private void clearWinCells() {
        playWindow.clearFlag();
    }

    /**
     * Toolbar buttons 2, 1 and 0 are the flash indicators that setWindowPlaying drives from local
     * recording, cell recording and zoom; every non-playing state turns all three off.
     */
    public void setWindowNormal(int windowIndex) {
        setWindowState(WIN_STATES.NORMAL, windowIndex, null);
        playWindow.stopToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
    }

    /**
     * Brings the three toolbar indicators in line with the window's state: button 2 flashes while
     * playWindow records, button 1 while the cell's recording flag is set, and button 0 while the
     * picture is zoomed past 1.
     */
    public void setWindowPlaying(int windowIndex) {
        setWindowState(WIN_STATES.PLAYING, windowIndex, null);
        if (playWindow.isRecording(windowIndex)) {
            playWindow.startToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        } else {
            playWindow.stopToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        }
        if (isCellRecording(windowIndex)) {
            playWindow.startToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        } else {
            playWindow.stopToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        }
        if (isZoomed(windowIndex)) {
            playWindow.startToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
        } else {
            playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
        }
    }

    public void setWindowProgress(int windowIndex) {
        setWindowState(WIN_STATES.PROGRESS, windowIndex, null);
        playWindow.stopToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
    }

    public void setWindowRefresh(int windowIndex) {
        setWindowState(WIN_STATES.REFRESH, windowIndex, null);
        playWindow.stopToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
    }

    public void setWindowLock(int windowIndex) {
        setWindowState(WIN_STATES.LOCK, windowIndex, null);
        playWindow.stopToolbarBtnFlash(windowIndex, 2, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 1, IWindowComponent.FlashMode.Normal);
        playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
    }

    /**
     * Builds an always-encrypted RTSP camera. Its key is the token made from the device's
     * cloud-free password when one is set, otherwise the token made from the serial. The device
     * must exist in the cloud database, since its fields are read without a null check.
     */
    private RTSPCamera createRtspCamera(String url, String sn, int channelNum) {
        DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
        String psk = Md5Utils.buildToken(sn);
        if (!(deviceEntity.getCloudFreePwd() == null || "".equals(deviceEntity.getCloudFreePwd()))) {
            psk = Md5Utils.buildToken(deviceEntity.getCloudFreePwd());
        }
        LogHelper.d("blue", "encryptMode: " + deviceEntity.getEncryptMode(), null);
        LogHelper.d("blue", "CloudFreePwd: " + (TextUtils.isEmpty(deviceEntity.getCloudFreePwd()) ? "empty" : "set"), null);
        RTSPCamera camera = new RTSPCamera();
        camera.setRtspURL(url);
        camera.setEncrypt(true);
        camera.setPsk(psk);
        camera.setSn(sn);
        camera.setChannelNum(channelNum);
        return camera;
    }

    /**
     * Cloud form: only the channel number and stream type are filled, with the stream type derived
     * from the device's preview type as in playCloudChannel. No login parameters are set here.
     */
    private DirectRTCamera createDirectCamera(ChannelEntity channel) {
        DirectRTCamera directCamera = new DirectRTCamera();
        DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceBySN(channel.getDeviceSN());
        if (deviceEntity != null) {
            directCamera.channel = channel.getNum();
            directCamera.streamType = PlaybackTypeUtil.toPreviewStreamType((deviceEntity.getPreviewType() == 3 ? 1 : 0));
            LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType " + deviceEntity.getPreviewType(), null);
        }
        return directCamera;
    }

    /**
     * Local form: fills the login parameters from the channel's device. Negative channel numbers
     * select a zero-channel stream (see isZeroWindow), so they are turned into a stream type and a
     * base channel number.
     */
    private DirectRTCamera createDirectCamera(ChannelInfo channel) {
        DirectRTCamera directCamera = new DirectRTCamera();
        Device device = DeviceDbManager.getInstance().getDeviceByChannelId(channel.getId());
        if (device != null) {
            LogHelper.d("LivePreviewManager", "设备ID：" + device.getId(), null);
            directCamera.loginParam = com.mm.buss.login.LoginModule.instance().getLoginParam(device);
            // Type 4 channels use stream type 7 and base channel (-1 - num) * 4; other types use
            // stream type 10 and (-1 - num) * 16. For example, num -2 gives channel 4 for type 4
            // and 16 otherwise, and num -1 gives 0.
            if (channel.getNum() < 0) {
                if(channel.getType() == 4) {
                    directCamera.streamType = 7;
                    directCamera.channel = (-1 - channel.getNum()) * 4;
                }
                else {
                    directCamera.streamType = 10;
                    directCamera.channel = (-1 - channel.getNum()) * 16;
                }
            } else {
                directCamera.channel = channel.getNum();
                directCamera.streamType = PlaybackTypeUtil.toPreviewStreamType(device.getPreviewType());
            }
            LogHelper.i("blue", "transferDirCamera getPreviewType " + device.getPreviewType(), null);
        }
        return directCamera;
    }

    /**
     * Toggles instant playback on the selected window. If playback is on, it returns to live view.
     * If the live stream is playing, it plays the last interval seconds through a brother playback
     * camera. The selected window must hold a direct camera, since it is cast without a type
     * check.
     */
    public void switchToPlayback(int interval) {
        int windowIndex = playWindow.getSelectedWindowIndex();
        DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
        if (camera != null) {
            // The zoom indicator is turned off first because the playback player starts unzoomed.
            if (isZoomed(windowIndex)) {
                playWindow.stopToolbarBtnFlash(windowIndex, 0, IWindowComponent.FlashMode.Normal);
            }
            if (playback) {
                LogHelper.d("playback", "关闭即时回放，跳转到监视", null);
                stopPlayback(windowIndex, true);
            } else if (playWindow.isStreamPlayed(windowIndex)) {
                LogHelper.d("playback", "开始即时回放：", null);
                playback = true;
                savedWindow = -1;
                if (previewListener != null) {
                    previewListener.onPlaybackChanged(true, windowIndex);
                }
                Camera brotherCamera = playWindow.getBrotherCamera(windowIndex);
                // Times are in seconds, as the *1000 in the Date conversions shows. With a current
                // time of 1000 and an interval of 30, playback covers 970 to 1000.
                long currentTime = playWindow.getCurTime(windowIndex);
                if (brotherCamera == null) {
                    LogHelper.d("playback", "第一次即时回放，添加Brothercamera", null);
                    DirectPBCamera directPBCamera = new DirectPBCamera();
                    directPBCamera.loginParam = camera.loginParam;
                    directPBCamera.channel = camera.channel;
                    // The playback camera copies the login, channel and encryption of the live
                    // camera, with its stream type mapped to the matching playback stream type.
                    directPBCamera.streamType = PlaybackTypeUtil.toPlaybackStreamType(camera.getStreamType());
                    directPBCamera.beginTime = currentTime - (long) interval;
                    directPBCamera.endTime = currentTime;
                    Date beginDate = new Date((currentTime - (long) interval) * 1000);
                    Date endDate = new Date(currentTime * 1000);
                    LogHelper.d("playback", "时间为：" + beginDate.toGMTString() + "----" + endDate.toGMTString(), null);

                    directPBCamera.setEncrypt(camera.isEncrypt());
                    directPBCamera.setPsk(camera.getPsk());

                    // Brother cameras sit at index 10000 relative to their window; toRealWindow
                    // removes that offset from indexes reported by the player.
                    playWindow.addBrotherCamera(windowIndex, 10000, directPBCamera);
                } else {
                    LogHelper.d("playback", "即时回放，修改Brothercamera时间", null);
                    DirectPBCamera dirCamera = (DirectPBCamera) brotherCamera;
                    Time beginTime = new Time(playWindow.getCurTime(windowIndex) - (long) interval);
                    Time endTime = new Time(playWindow.getCurTime(windowIndex));
                    dirCamera.beginTime = playWindow.getCurTime(windowIndex) - (long) interval;
                    dirCamera.endTime = playWindow.getCurTime(windowIndex);
                    dirCamera.streamType = PlaybackTypeUtil.toPlaybackStreamType(camera.getStreamType());
                    LogHelper.d("playback", "时间为：" + beginTime.toString() + "----" + endTime.toString() + "-----码流：" + dirCamera.streamType, null);

                    dirCamera.setEncrypt(camera.isEncrypt());
                    dirCamera.setPsk(camera.getPsk());

                    playWindow.addBrotherCamera(windowIndex, 10000, dirCamera);
                }
                // Switches the window to the other player (live to brother playback) and starts
                // it. stopPlayback makes the same call with the same argument to switch back.
                playWindow.switchPlayer(windowIndex, true);
                playWindow.playAsync(windowIndex);
            }

        }
    }

    /**
     * Ends instant playback when it is active: it notifies the listener, clears playback and
     * savedWindow, and stops the snapshot timer. With startPlay set, it also switches the window
     * back and restarts it. When playback is off it does nothing, so the bulk play methods can
     * call it without checking.
     */
    public void stopPlayback(int windowIndex, boolean startPlay) {
        if (playback) {
            LogHelper.d("playback", "关闭即时回放", null);
            if (previewListener != null) {
                previewListener.onPlaybackChanged(false, windowIndex);
            }
            playback = false;
            savedWindow = -1;
            stopSnapshotTimer();
            if (startPlay) {
                playWindow.switchPlayer(windowIndex, true);
                playWindow.playAsync(windowIndex);
            }
        }
    }

    /**
     * Asks the selected window's device whether it can do PTZ. It returns 3 when the MPTZ ability
     * query succeeds, 4 when it fails, and 5 when no device is found or the login result reports
     * error -7777. The selected camera must be a direct camera.
     */
    public int getPtzSupport() {
        DirectBaseCamera directCamera = (DirectBaseCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
        Device device = null;
        // Cloud device ids are shifted down by 1000000 to find the cloud record, and its decrypted
        // password is written into the converted Device before login.
        if (Integer.parseInt(directCamera.loginParam.deviceID) >= 1000000) {
            DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3))
                    .getDeviceById(Integer.parseInt(directCamera.loginParam.deviceID) - 1000000);
            if (deviceEntity != null) {
                device = deviceEntity.toDevice();
                String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getToken(), deviceEntity.getPassWord());
                device.setPassWord(psk);
            }
        } else {
            device = getSelectedDevice();
        }
        int ptzSupport;
        if (device != null) {
            CommandParams commandParams = new CommandParams();
            commandParams.userName = device.getUserName();
            commandParams.abilityName = new String("MPTZ");
            LoginResult loginResult = new LoginResult();
            LoginHandle loginHandle = LoginModule.getInstance().login(device);
            boolean result = CommandSender.getInstance().queryAbility(loginHandle.handle, commandParams, loginResult);
            if (loginResult.errorCode == -7777) {
                ptzSupport = 5;
            } else {
                ptzSupport = result ? 3 : 4;
            }
        } else {
            ptzSupport = 5;
        }
        return ptzSupport;
    }

    /**
     * Besides 3, 4 and 5, the direct-camera branch can also return the NetSDK's last error code
     * when login or the capability query fails.
     */
    public int getLightSirenSupport() {
        //3 支持, 4 不支持, 5 状态未知
        int support = 5;

        if (playWindow == null)
            return support;

        int windowIndex = playWindow.getSelectedWindowIndex();
        if (playWindow.getCamera(windowIndex) instanceof RTSPCamera) {
            RTSPCamera camera = (RTSPCamera) playWindow.getCamera(windowIndex);
            ChannelEntity channelEntity = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider()
                    .getUsername(3)).getChannelBySNAndNum(camera.getSn(), camera.getChannelNum());
            DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider()
                    .getUsername(3)).getDeviceBySN(camera.getSn());
            if (channelEntity != null && deviceEntity != null) {
                // A single-channel RTSP device that lists both Siren and WhiteLight abilities
                // counts as supported without looking at the channel.
                if (deviceEntity.getChannelCount() == 1) {
                    if (deviceEntity.getAbility().contains("Siren") && deviceEntity.getAbility().contains("WhiteLight"))
                        return 3;
                }
                // Otherwise the channel's own ability text must contain both Siren and WhiteLight;
                // an empty or missing text means not supported.
                if (channelEntity.getAbility() != null && !channelEntity.getAbility().isEmpty() &&
                        channelEntity.getAbility().contains("Siren") && channelEntity.getAbility().contains("WhiteLight"))
                    support = 3;
                else
                    support = 4;
            }
        } else {
            DirectBaseCamera directCamera = (DirectBaseCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
            if (directCamera == null)
                return support;
            Device device = null;
            if (Integer.parseInt(directCamera.loginParam.deviceID) >= 1000000) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider()
                        .getUsername(3)).getDeviceById(Integer.parseInt(directCamera.loginParam.deviceID) - 1000000);
                if (deviceEntity != null) {
                    String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getToken(), deviceEntity.getPassWord());
                    device = deviceEntity.toDevice();
                    device.setPassWord(psk);
                }
            } else {
                device = getSelectedDevice();
            }
            if (device == null)
                return support;
            NET_IN_GET_COAXIAL_CONTROL_IO_CAPS param = new NET_IN_GET_COAXIAL_CONTROL_IO_CAPS();
            param.nChannel = directCamera.channel;
            LoginHandle handle = LoginModule.getInstance().login(device);

            if (handle.handle == 0) {
                return INetSDK.GetLastError();
            }
            NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS outParam = new NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS();
            // Queries capability type 30 with a 10000 ms timeout; either light control or speaker
            // control is enough for the result 3.
            boolean ret = INetSDK.GetDevCaps(handle.handle, 30, param, outParam, 10000);
            if (!ret) {
                return INetSDK.GetLastError();
            }

            if (outParam.bSupportControlLight || outParam.bSupportControlSpeaker) {
                return 3;
            }

            return 4;
        }

        return support;
    }

    /**
     * Sends a brief PTZ move on a pool thread: a start command, a 200 ms pause, then the same
     * command with stop set, then the login is released. Nothing is sent unless the window holds a
     * camera whose stream is playing and the login handle is non-zero.
     */
    public void ptzControlAsync(final int windowIndex, final int type, final byte param1, final byte param2) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
                if (camera != null && playWindow.isStreamPlayed(windowIndex)) {
                    LoginHandle handle = loginForWindow(windowIndex);
                    if (handle != null && handle.handle != 0) {
                        INetSDK.SDKPTZControl(handle.handle, camera.channel, type,
                                param1, param2, (byte) 0, false);
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        INetSDK.SDKPTZControl(handle.handle, camera.channel, type,
                                param1, param2, (byte) 0, true);
                        LoginManager.instance().release(handle.deviceId);
                    }
                }
            }
        };
        Future<?> ret = executor.submit(task);
        LogHelper.i("LivePreviewManager", "executorService.submit ret:" + ret, null);
    }

    /**
     * Synchronous single PTZ command on the caller's thread; bStop chooses start or stop, so
     * callers pair the two calls themselves.
     */
    public void ptzControl(int windowIndex, int type, byte param1, byte param2, boolean bStop) {
        final DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
        if (camera != null && playWindow.isStreamPlayed(windowIndex)) {
            LoginHandle handle = loginForWindow(windowIndex);
            if (handle != null && handle.handle != 0) {
                INetSDK.SDKPTZControl(handle.handle, camera.channel, type,
                        param1, param2, (byte) 0, bStop);
                LoginManager.instance().release(handle.deviceId);
            }
        }
    }

    /**
     * Saves the current windows as the preview to restore next time. Cloud cameras (RTSP ones, and
     * direct ones with device id 1000000 or more) go to MemoryPreviewDao by serial and channel
     * number; local cameras go to PreChannelDao as channel ids. Both carry the current page cell
     * count as the split.
     */
    public void saveMemoryPreview(boolean checkCameras) {
        // With checkCameras set, an empty camera map saves nothing and keeps the earlier memory;
        // without it, an empty map clears the cloud memory and stores an empty local list.
        if ((!checkCameras || !playWindow.isCameraMapEmpty()) && !savingMemory) {
            PreChannel preChannel = new PreChannel();
            MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(context,ProviderLocator.getAccountCustomProvider().getUsername(3));
            // All cloud entries are deleted before the new ones are added, so the cloud memory
            // holds exactly the cloud cameras present now.
            memoryPreviewDao.deleteAllMemoryPreview();
            int split = playWindow.getPageCellNumber();
            preChannel.setSplit(split);
            List<Integer> channels = new ArrayList<>();
            for (Map.Entry<Integer, Camera> entry : playWindow.getAllCameras().entrySet()) {
                if(entry.getValue() instanceof RTSPCamera){
                    RTSPCamera camera = (RTSPCamera) entry.getValue();
                    MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                    memoryPreviewEntity.setSplit(split);
                    memoryPreviewEntity.setSn(camera.getSn());
                    memoryPreviewEntity.setChannelNum(camera.getChannelNum());
                    memoryPreviewDao.add(memoryPreviewEntity);
                }
                else {
                    // Any camera that is not RTSP is treated as a direct camera; local ones are
                    // stored only when getChannelInfo finds their channel.
                    DirectBaseCamera camera = (DirectBaseCamera) entry.getValue();
                    if (Integer.parseInt(camera.getLoginParam().getDeviceID()) >= 1000000){
                        MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                        memoryPreviewEntity.setSplit(split);
                        memoryPreviewEntity.setSn(camera.getLoginParam().getDeviceSequence());
                        memoryPreviewEntity.setChannelNum(camera.getChannel());
                        memoryPreviewDao.add(memoryPreviewEntity);
                    } else {
                        ChannelInfo channelInfo = getChannelInfo(camera);
                        if (channelInfo != null)
                            channels.add(channelInfo.getId());
                    }
                }
            }
            preChannel.setChannels(channels);
            PreChannel storedPreChannel = PreChannelDao.getInstance().getPreChannel();
            // A stored record with at least one channel is updated; a missing record or one with
            // an empty list leads to an insert instead.
            if (storedPreChannel != null && storedPreChannel.getChannels().size() > 0) {
                PreChannelDao.getInstance().update(preChannel);
            } else {
                PreChannelDao.getInstance().insert(preChannel);
            }

        }
    }

    /**
     * Saves the current windows as the memory preview, then stops every window and tells the
     * listener the windows stopped.
     */
    public void resume() {
        saveMemoryPreview(true);
        super.stopAllWindows();
        if (previewListener != null) {
            previewListener.onWindowsStopped();
        }
    }

    /**
     * Restores the saved preview on a background thread when no cameras are loaded. Cloud entries
     * are rebuilt as offset ids and come first, then local ids are appended, and all of them are
     * played through playAllTypeChannels on the handler's thread. When cameras already exist it
     * posts resume instead.
     */
    public void loadMemoryPreview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (playWindow.getAllCameras().size() == 0) {
                    final List<Integer> channelIds = new ArrayList<>();
                    int splitNumber = 1;
                    // Cloud entries are used only while an account token exists; saved cloud
                    // channels that no longer exist in the cloud database are dropped.
                    if (!TextUtils.isEmpty(ProviderLocator.getAccountProvider().getToken())) {
                        // channel ids of the cloud devices saved in the memory preview
                        ChannelDao cloudChannelDao = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3));
                        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(context,ProviderLocator.getAccountCustomProvider().getUsername(3));
                        List<MemoryPreviewEntity> memoryList = memoryPreviewDao.getMemoryPreviewList();
                        if (memoryList != null && memoryList.size() > 0) {
                            splitNumber = memoryList.get(0).getSplit();
                            for (int k = 0; k < memoryList.size(); k++) {
                                ChannelEntity channelEntity = cloudChannelDao.getChannelBySNAndNum(memoryList
                                        .get(k).getSn(), memoryList.get(k).getChannelNum());
                                // The offset marks the id as cloud for playAllTypeChannels, which
                                // subtracts it again before the lookup.
                                if (channelEntity != null)
                                    channelIds.add(channelEntity.getId() + 1000000);
                            }
                        }
                    }
                    // channel ids saved in the local db
                    PreChannel preChannel = PreChannelDao.getInstance().getPreChannel();
                    if (preChannel != null) {
                        // The local record's split overrides one taken from the cloud entries, so
                        // when both exist the local split wins.
                        splitNumber = preChannel.getSplit();
                        for (int i = 0; i < preChannel.getChannels().size(); i++) {
                            channelIds.add(preChannel.getChannels().get(i));
                        }
                    }
                    // With nothing to restore, the listener gets onDeviceDisconnected with handle
                    // 0. Listener calls in this method run on the background thread, not the
                    // handler's.
                    if (channelIds.size() == 0) {
                        if (previewListener != null) {
                            previewListener.onDeviceDisconnected(0L);
                        }
                    } else {
                        if (previewListener != null) {
                            previewListener.onRestoreSplit(splitNumber);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playAllTypeChannels(channelIds);
                            }
                        });
                    }

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            resume();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取窗体连接设备
     */
    private LoginHandle loginForWindow(int windowIndex) {
        // Logs in to the device behind a window's direct camera: cloud devices by their offset id
        // with the decrypted password, local devices through DeviceDbManager. It returns null when
        // the window is empty or the cloud device is missing; callers release the handle through
        // LoginManager after use.
        LoginHandle loginHandle = null;
        DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
        if (camera != null) {
            if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3))
                        .getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000000);
                if (deviceEntity != null) {
                    String psk = Easy4IpComponentApi.instance().AesDecrypt256(ProviderLocator.getAccountProvider().getToken(), deviceEntity.getPassWord());
                    Device device = deviceEntity.toDevice();
                    device.setPassWord(psk);
                    loginHandle = LoginModule.getInstance().login(device);
                }
            } else {
                Device device = DeviceDbManager.getInstance().getDeviceById3(Integer.parseInt(camera.loginParam.deviceID));
                loginHandle = LoginModule.getInstance().login(device);
            }
        }
        return loginHandle;
    }

    /**
     * 获取窗口可见性
     */
    public boolean isWindowVisible(int windowIndex) {
        // Brother-camera indexes are reduced first, so a report for 10003 checks window 3. The
        // window is visible when it holds a camera and its position falls on the current page.
        windowIndex = toRealWindow(windowIndex);
        if (playWindow.getCamera(windowIndex) != null) {
            int pos = playWindow.getWinPosition(windowIndex);
            int curPage = playWindow.getCurrentPage();
            int cellNum = playWindow.getPageCellNumber();
            if (pos >= (curPage * cellNum) && pos < (curPage + 1) * cellNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该窗口是否在当前页
     */
    public boolean isCellInCurrentPage(int windowIndex) {
        // Unlike isWindowVisible, this ignores whether a camera is present and takes no brother
        // offset; with 9 cells on page 1, positions 9 to 17 count.
        int windowPos = playWindow.getWinPosition(windowIndex);
        int currentPage = playWindow.getCurrentPage();
        int cellNum = playWindow.getPageCellNumber();
        if (windowPos >= (currentPage * cellNum) && windowPos < (currentPage + 1) * cellNum) {
            return true;
        }
        return false;
    }

    /**
     * Moves audio to the given window only while audio is enabled, closing every other window's
     * audio first so just one window plays sound.
     */
    public void playWindowAudio(int windowIndex) {
        if (audioEnabled) {
            playWindow.closeAllAudio();
            playWindow.playAudio(windowIndex);
        }
    }

    /**
     * Turns audio off everywhere and notifies the listener, but only when it was on.
     */
    public void closeAudio() {
        if (audioEnabled) {
            playWindow.closeAllAudio();
            audioEnabled = false;
            if (previewListener != null) {
                previewListener.onAudioChanged(audioEnabled);
            }
        }
    }

    @Override
    public void toggleAudio(int windowIndex) {
        if (playWindow != null) {
            playWindow.closeAllAudio();
            if (audioEnabled) {
                audioEnabled = false;
            } else {
                audioEnabled = true;
                playWindow.playAudio(windowIndex);
            }
            if (previewListener != null) {
                previewListener.onAudioChanged(audioEnabled);
            }
        }
    }

    /**
     * 获取当前窗口是否正在播放流
     */
    public boolean isStreamPlaying() {
        int windowIndex = playWindow.getSelectedWindowIndex();
        return playWindow.isStreamPlayed(windowIndex);
    }

    /**
     * True only for a local device whose selected channel exists and does not have type -1; cloud
     * ids and empty windows give false.
     */
    public boolean isLocalDevice() {
        DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(playWindow.getSelectedWindowIndex());
        if (camera == null) {
            return false;
        } else {
            if (Integer.valueOf(camera.loginParam.deviceID) >= 1000000) {
                return false;
            }
            ChannelInfo channel = getSelectedChannel();
            return channel != null && channel.getType() != -1;
        }
    }

    public boolean isSelectedRecording() {
        int windowIndex = playWindow.getSelectedWindowIndex();
        return playWindow.isRecording(windowIndex);
    }

    /**
     * Reads the recording flag of the cell stored at this window; a window without a cell counts
     * as not recording.
     */
    public boolean isCellRecording(int windowIndex) {
        PreviewWindowCell cell = getWinCell(windowIndex);
        if (cell != null) {
            return cell.isRecording();
        }
        return false;
    }

    /**
     * Zoomed means a scale above 1, the same threshold onEZooming uses for the zoom indicator.
     */
    public boolean isZoomed(int windowIndex) {
        return playWindow.getScale(windowIndex) > 1f;
    }

    /**
     * Indexes of 10000 or more are brother playback cameras. For example 10002 maps back to window
     * 2, while smaller indexes pass through unchanged.
     */
    public int toRealWindow(int windowIndex) {
        if (windowIndex >= 10000) {
            return windowIndex - 10000;
        }
        return windowIndex;
    }

    /**
     * 获得当前选择窗口对应的设备
     */
    public Device getSelectedDevice() {
        return getDeviceOfWindow(playWindow.getSelectedWindowIndex());

    }

    /**
     * Looks the device up by the camera's login device id in the local database; an empty window
     * gives null. The window must hold a direct camera.
     */
    public Device getDeviceOfWindow(int windowIndex) {
        DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
        if (camera == null) {
            return null;
        } else {
            int deviceId = Integer.valueOf(camera.loginParam.deviceID);
            return DeviceDbManager.getInstance().getDeviceById3(deviceId);
        }
    }

    /**
     * Marks the current page's windows that belong to a disconnected device. Matching windows are
     * stopped and the listener gets message 105 with the window index and a "disconnected -
     * device-channel" text. When the channel or cloud device is gone, it gets the
     * channel-not-exist text instead and the window is left playing.
     */
    public void showDisconnected(int deviceId, Activity activity) {
        int currentPage = playWindow.getCurrentPage();
        int splitNum = playWindow.getPageCellNumber();
        // With 4 cells on page 2, cells 8 to 11 are checked.
        final int cellFrom = currentPage * splitNum, cellEnd = cellFrom + splitNum;
        for (int cellCursor = cellFrom; cellCursor < cellEnd; cellCursor++) {
            int windowIndex = playWindow.getWinIndex(cellCursor);
            // The camera is looked up by windowIndex, which messages also report. RTSP
            // windows are only logged.
            if (playWindow.getCamera(windowIndex) instanceof RTSPCamera) {
                LogHelper.i("blue", "rtsp disconnect", null);
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(windowIndex);
                if (camera != null && deviceId == Integer.parseInt(camera.loginParam.deviceID)) {
                    String target = null;
                    // Cloud device ids are shifted down by 1000000 for the cloud lookup, and the
                    // channel is found by the device serial and the camera's channel number.
                    if (deviceId >= 1000000) {
                        DeviceEntity deviceEntity = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3))
                                .getDeviceById(deviceId - 1000000);
                        if (deviceEntity == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("num", windowIndex);
                            bundle.putString("textName", activity.getString(R.string.push_chn_not_exist));
                            if (previewListener != null) {
                                previewListener.onWindowMessage(105, bundle);
                            }
                            continue;
                        }
                        ChannelEntity channelEntity = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
                        if (channelEntity == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("num", windowIndex);
                            bundle.putString("textName", activity.getString(R.string.push_chn_not_exist));
                            if (previewListener != null) {
                                previewListener.onWindowMessage(105, bundle);
                            }
                            continue;
                        }
                        playWindow.stopAsync(windowIndex);
                        target = deviceEntity.getDeviceName() + "-" + channelEntity.getName();
                    } else {
                        ChannelInfo channel = getWindowChannel(windowIndex);
                        if (channel == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("num", windowIndex);
                            bundle.putString("textName", activity.getString(R.string.push_chn_not_exist));
                            if (previewListener != null) {
                                previewListener.onWindowMessage(105, bundle);
                            }
                            continue;
                        }
                        playWindow.stopAsync(windowIndex);
                        Device device = DeviceDbManager.getInstance().getDeviceById3(channel.getDeviceId());
                        // The local device is read without a null check, so a channel whose device
                        // record is missing would fail here.
                        target = device.getDeviceName() + "-" + channel.getName();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", windowIndex);
                    bundle.putString("textName", activity.getString(R.string.dev_state_disconnected) + " - " + target);
                    if (previewListener != null) {
                        previewListener.onWindowMessage(105, bundle);
                    }
                }
            }
        }
    }

    @Override
    public void onControlClick(int windowIndex, IWindowListener.ControlType controlType) {
        // Clicks that come too soon after the last one are dropped before any control type is
        // handled.
        if(CommonHelper2.isFastClick())
            return;
        if (controlType == IWindowListener.ControlType.Control_Open) {
            // Opening is set on the first accepted click and blocks further open requests until
            // setOpening(false) is called.
            if (!savingMemory && !opening) {
                opening = true;
                if (previewListener != null) {
                    previewListener.onOpenWindow(windowIndex);
                }
            }
        } else if (controlType == IWindowListener.ControlType.Control_Reflash) {
            if (previewListener != null) {
                previewListener.onRefreshWindow(windowIndex);
            }
        } else if (controlType == IWindowListener.ControlType.Control_Help) {
            if (previewListener != null) {
                previewListener.onHelpWindow(windowIndex);
            }
        } else if (controlType == IWindowListener.ControlType.Control_Lock) {//锁屏
            if (previewListener != null) {
                previewListener.onLockWindow(windowIndex);
            }
        }
    }

    @Override
    public void onPlayerResult(int windowIndex, int playerType, int errType) {
        LogHelper.d("LivePreviewManager", "onPlayerResult:" + windowIndex + ",type:" + errType, null);
        if (previewListener != null) {
            previewListener.onPlayerResult(windowIndex, playerType, errType);
        }
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction direction) {
        super.onSlippingBegin(direction);
        if (previewListener != null) {
            previewListener.onSlideBegin(direction);
        }
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction direction) {
        super.onSlippingEnd(direction);
        if (previewListener != null) {
            previewListener.onSlideEnd(direction);
        }
    }

    @Override
    public void onPTZZoomBegin(int windowIndex) {
        super.onPTZZoomBegin(windowIndex);
        if (previewListener != null) {
            previewListener.onPtzZoomStart(windowIndex);
        }
    }

    @Override
    public void onPTZZoomEnd(int windowIndex, IWindowListener.ZoomType zoomType) {
        super.onPTZZoomEnd(windowIndex, zoomType);
        if (previewListener != null) {
            previewListener.onPtzZoomFinish(windowIndex, zoomType);
        }
    }

    @Override
    public void onWindowSelected(int windowIndex) {
        super.onWindowSelected(windowIndex);
        if (previewListener != null) {
            previewListener.onWindowSelected(windowIndex);
        }
    }

    @Override
    public void onSelectWinIndexChange(int oldWindow, int newWindow) {
        super.onSelectWinIndexChange(oldWindow, newWindow);
        if (previewListener != null) {
            previewListener.onSelectWinIndexChange(oldWindow, newWindow);
        }
    }

    @Override
    public void onRecordStop(int windowIndex, int result) {
        super.onRecordStop(windowIndex, result);
        if (previewListener != null) {
            previewListener.onRecordStop(windowIndex, result);
        }
    }

    /**
     * Window moves are forwarded only for windows that hold a camera, so dragging an empty cell
     * does not reach the listener.
     */
    @Override
    public void onMoveWindowBegin(int fromWindoIndex) {
        super.onMoveWindowBegin(fromWindoIndex);
        if (playWindow.getCamera(fromWindoIndex) != null && previewListener != null) {
            previewListener.onMoveWindowBegin(fromWindoIndex);
        }
    }

    @Override
    public void onMovingWindow(int fromIndex, float moveX, float moveY) {
        super.onMovingWindow(fromIndex, moveX, moveY);
        if (playWindow.getCamera(fromIndex) != null && previewListener != null) {
            previewListener.onMovingWindow(fromIndex, moveX, moveY);
        }
    }

    @Override
    public boolean onMoveWindowEnd(int fromIndex, float moveX, float moveY) {
        // The listener is told before the base class finishes the move, and the base class's
        // return value decides the result.
        if (playWindow.getCamera(fromIndex) != null) {
            if (previewListener != null) {
                previewListener.onMoveWindowEnd(fromIndex, moveX, moveY);
            }
        }
        return super.onMoveWindowEnd(fromIndex, moveX, moveY);
    }

    @Override
    public void onMaximineWindowSize(int windowIndex, int width, int height) {
        super.onMaximineWindowSize(windowIndex, width, height);
        if (previewListener != null) {
            previewListener.onWindowMaximized(windowIndex, width, height);
        }
    }

    @Override
    public void onResumeWindowSize(int windowIndex, int width, int height) {
        super.onResumeWindowSize(windowIndex, width, height);
        if (previewListener != null) {
            previewListener.onWindowRestored(windowIndex, width, height);
        }
    }

    @Override
    public boolean onWindowDBClick(int windowIndex, int cellState) {
        if (previewListener != null) {
            return previewListener.onWindowDoubleClick(windowIndex, cellState);
        }
        return false;
    }

    @Override
    public void onSwapCell(int fromIndex, int toIndex) {
        super.onSwapCell(fromIndex, toIndex);
        if (previewListener != null) {
            previewListener.onCellSwapped(fromIndex, toIndex);
        }
    }

    @Override
    public boolean onWindowLongPressBegin(int windowIndex, IWindowListener.Direction direction) {
        if (previewListener != null) {
            return previewListener.onLongPressBegin(windowIndex, direction);
        }
        return false;
    }

    @Override
    public void onPlayFinished(final int windowIndex) {
        super.onPlayFinished(windowIndex);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int realWindow = toRealWindow(windowIndex);
                LogHelper.d("playback", "即时回放结束回调，跳转到监视", null);
                stopPlayback(realWindow, true);
            }
        });
    }

    @Override
    public void onSplitNumber(int windowSplitMode, int curPageCellNum, int curPage, int maxPageNum) {
        if (previewListener != null) {
            previewListener.onSplitChanged(windowSplitMode, curPageCellNum, curPage, maxPageNum);
        }
    }

    @Override
    public void onEZooming(int windId, float zoom) {
        // Only while the selected window's stream plays, the zoom indicator on button 0 follows
        // the zoom: above 1 it flashes and at 1 or below it stops.
        if (isStreamPlaying()) {
            if (zoom <= 1) {
                playWindow.stopToolbarBtnFlash(windId, 0, IWindowComponent.FlashMode.Normal);
            } else {
                playWindow.startToolbarBtnFlash(windId, 0, IWindowComponent.FlashMode.Normal);
            }
        }
    }

    @Override
    public void onEZoomEnd(int endWindowIndex) {
        super.onEZoomEnd(endWindowIndex);
    }

    @Override
    public boolean invoke(int nMessageEvent, long lPlayHandle, Object info,
                          String remoteIpAddr, int nRemotePort) {
        LogHelper.i("blue", "invoke" + nMessageEvent, null);
        boolean result = false;
        if (nMessageEvent == 12291) {
            if (previewListener != null) {
                previewListener.onDeviceDisconnected(lPlayHandle);
            }
            result = true;
        } else if (nMessageEvent == 12299) {
            if (previewListener != null) {
                previewListener.onDeviceReconnected(lPlayHandle);
            }
            result = true;
        } else if (nMessageEvent == 12295) {
            long playHandle = ((DEV_PLAY_RESULT) info).lPlayHandle;
            // The play handle is mapped to a window index and then to its cell position, and only
            // positions on the current page are handled; with 4 cells on page 1 that is positions
            // 4 to 7.
            int id = playWindow.getWinIndexByPlayHandle(playHandle);
            id = playWindow.getWinIndex(id);
            int currentSelectId = playWindow.getCurrentPage() * playWindow.getPageCellNumber();
            int nextSelectId = currentSelectId + playWindow.getPageCellNumber();
            if (id >= currentSelectId && id < nextSelectId) {
                // RTSP windows and windows without a camera are ignored, as are windows whose
                // device or channel record is missing.
                if (playWindow.getCamera(playWindow.getWinIndexByPlayHandle(playHandle)) instanceof RTSPCamera) {
                    return result;
                }
                DirectBaseCamera camera = (DirectBaseCamera) playWindow.getCamera(playWindow.getWinIndexByPlayHandle(playHandle));
                if (camera == null) {
                    return result;
                }
                int parseInt = Integer.parseInt(camera.loginParam.deviceID);
                Bundle tempBundle = new Bundle();
                tempBundle.putInt("num", playWindow.getWinIndexByPlayHandle(playHandle));
                if (parseInt >= 1000000) {
                    DeviceEntity d = DeviceDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getDeviceById(parseInt - 1000000);
                    if (d == null) {
                        return result;
                    }
                    ChannelEntity channelEntity = ChannelDao.getInstance(context, ProviderLocator.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(d.getSN(), camera.channel);
                    if (channelEntity == null) {
                        return result;
                    }
                    tempBundle.putString("textName", d.getDeviceName() + "-" +
                            channelEntity.getName());
                } else {
                    Device device = DeviceDbManager.getInstance().getDeviceById3(parseInt);
                    if (device == null) {
                        return result;
                    }
                    ChannelInfo channelInfo = ChannelDbManager.getInstance().getChannel(parseInt,
                            camera.channel);
                    if (channelInfo == null) {
                        return result;
                    }
                    tempBundle.putString("textName", device.getDeviceName() + "-" +
                            channelInfo.getName());
                }

                // Result code 1 sends message -2147483269 and result code 20 sends nothing; every
                // other code sends message 107. Each message carries the window index and the
                // "device-channel" name.
                if (((DEV_PLAY_RESULT) info).dwResultCode == 1) {
                    if (previewListener != null) {
                        previewListener.onWindowMessage(-2147483269, tempBundle);
                        result = false;
                    }
                } else if (((DEV_PLAY_RESULT) info).dwResultCode != 20) {
                    if (previewListener != null) {
                        previewListener.onWindowMessage(107, tempBundle);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /** The room under a window for its title line. */
    public static final int TEXTHEIGHT = (int) (20 * ScreenConfig.density);
    /**
     * Set only through setPlaybackIndex and read through getPlaybackIndex while playback is
     * active.
     */
    private int playbackIndex = -1;
    private boolean showDevList;

    /** The selected window plays a device's zero channel (the mixed picture of its channels). */
    public boolean isZeroWindow() {
        Camera camera = playWindow.getCamera(playWindow.getSelectedWindowIndex());
        // Stream types 7 and 10 are the ones createDirectCamera assigns for negative channel
        // numbers.
        return camera instanceof DirectBaseCamera
                && (((DirectBaseCamera) camera).streamType == 7 || ((DirectBaseCamera) camera).streamType == 10);
    }

    /** The window that plays back, or -1 while none does. */
    public int getPlaybackIndex() {
        // Reported only while playback is on, so an index left over from an earlier playback reads
        // as -1.
        return playback ? playbackIndex : -1;
    }

    public void setPlaybackIndex(int windowIndex) {
        playbackIndex = windowIndex;
    }

    public void setShowDevList(boolean show) {
        showDevList = show;
    }

    /** Saves the windows now playing as the preview that opens next time. */
    public void onMemorySwitchClick() {
        // Saves only when at least one camera is loaded, through the same path as resume but
        // without stopping the windows.
        saveMemoryPreview(true);
    }

    /** Opens the door of the device (its door channel when uniqueId names one): 0, or the SDK's error. */
    public int unLock(Device device, String uniqueId, int channel) {
        // A missing login result gives -1 and a zero handle gives the login's own error code;
        // otherwise access-control command 254 is sent with a 5000 ms timeout, and a failed send
        // returns the SDK's last error.
        LoginHandle login = LoginModule.getInstance().login(device);
        if (login == null || login.handle == 0) {
            return login == null ? -1 : login.errorCode;
        }
        NET_CTRL_ACCESS_OPEN control = new NET_CTRL_ACCESS_OPEN();
        control.nChannelID = channel;
        control.szTargetID = uniqueId;
        return INetSDK.ControlDevice(login.handle, 254, control, 5 * 1000) ? 0 : INetSDK.GetLastError();
    }
}
