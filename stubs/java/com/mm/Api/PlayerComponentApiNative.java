package com.mm.Api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.Component.NameSolution.NameSolution;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the player library's playback natives (the decoder and renderer are not rebuilt):
 * the natives of {@link PlayerComponentApi} reach these methods through stubs/native. Playing a
 * window's device camera logs in to the device through the device SDK stand-in (so a wrong
 * password or an unknown device fails with the SDK's code), checks the channel (and for
 * playback that the device holds a recording in the time span), then paints the window's
 * surface in a solid placeholder colour and reports the play events to the window's listener
 * (IWindowCall) on the main thread. Snapshots are placeholder pictures; a record file is
 * created while recording. A cloud record plays when its media server takes its token and key
 * (a wrong key fails as a wrong password). An RTSP address (a platform-2 cloud channel's) plays
 * when its host and port name a device of stubs/devices.txt that has the channel; else it fails.
 */
public final class PlayerComponentApiNative {
    static final int OK = 1;
    static final int NG = 0;
    static final int STATUS_PLAYING = 0;
    static final int STATUS_STOPED = 1;
    static final int STATUS_PAUSE = 2;
    static final int STATUS_REQUESING = 3;
    static final int STATUS_FAILED = 4;
    /** The placeholder colour that a playing window shows. */
    public static final int PLACEHOLDER = Color.rgb(0x26, 0x32, 0x38);

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Player> players = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    static final class Window {
        String camera;
        String brother;
        boolean useBrother;
        int status = STATUS_STOPED;
        long session;
        long playHandle;
        long begin;
        long startedAt;
        long offset;
        float speed = 1f;
        boolean audio;
        boolean recording;
        float scale = 1f;
        float tx;
        float ty;
    }

    static final class Player {
        IWindowCall call;
        final Map<Integer, Window> windows = new TreeMap<>();

        Window w(int winIndex) {
            Window w = windows.get(winIndex);
            if (w == null) {
                w = new Window();
                windows.put(winIndex, w);
            }
            return w;
        }
    }

    private PlayerComponentApiNative() {
    }

    private static Player p(long handle) {
        return players.get(handle);
    }

    static long createObject() {
        long handle = nextHandle.getAndIncrement();
        players.put(handle, new Player());
        return handle;
    }

    static void destroyObject(long handle) {
        Player player = players.remove(handle);
        if (player != null) {
            for (Window w : player.windows.values()) {
                logout(w);
            }
        }
    }

    static int init(long handle) {
        return OK;
    }

    static void uninit(long handle) {
    }

    static void setWindowListener(Object windowListener, long handle) {
        p(handle).call = windowListener instanceof IWindowCall ? (IWindowCall) windowListener : null;
    }

    static void setPageHandle(long pageHandle, long handle) {
    }

    static void setNetworkParameter(int ipState, long handle) {
    }

    static void addCamera(int winIndex, String camera, long handle) {
        Window w = p(handle).w(winIndex);
        w.camera = camera;
        w.useBrother = false;
    }

    static String getCamera(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        return w == null || w.camera == null ? "" : w.camera;
    }

    static boolean isCameraExist(int winIndex, long handle) {
        return getCamera(winIndex, handle).length() > 0;
    }

    static void removeCamera(int winIndex, long handle) {
        Window w = p(handle).windows.remove(winIndex);
        if (w != null) {
            logout(w);
        }
    }

    static String getAllCamera(long handle) {
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<Integer, Window> e : p(handle).windows.entrySet()) {
                if (e.getValue().camera != null) {
                    all.put(String.valueOf(e.getKey()), e.getValue().camera);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return all.toString();
    }

    static String getAllCameraIndex(long handle) {
        JSONArray indexes = new JSONArray();
        for (Map.Entry<Integer, Window> e : p(handle).windows.entrySet()) {
            if (e.getValue().camera != null) {
                indexes.put(e.getKey());
            }
        }
        return "{\"indexs\":" + indexes + "}";
    }

    static boolean isCameraMapEmpty(long handle) {
        return getAllCameraIndex(handle).equals("{\"indexs\":[]}");
    }

    static boolean addBrotherCamera(int index, int brotherIndex, String subCamera, long handle) {
        p(handle).w(index).brother = subCamera;
        return true;
    }

    static String getBrotherCamera(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        return w == null || w.brother == null ? "" : w.brother;
    }

    static void removeBrotherCamera(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w != null) {
            w.brother = null;
        }
    }

    static void clearCameras(long handle) {
        for (Window w : p(handle).windows.values()) {
            logout(w);
        }
        p(handle).windows.clear();
    }

    /** Plays the other camera of the window (its brother) from now on. */
    static boolean switchPlayer(int winIndex, boolean useSubStream, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w == null || w.brother == null) {
            return false;
        }
        String camera = w.camera;
        w.camera = w.brother;
        w.brother = camera;
        w.useBrother = !w.useBrother;
        logout(w);
        w.status = STATUS_STOPED;
        return true;
    }

    static int getWinIndexByPlayHandle(long playhandle, long handle) {
        for (Map.Entry<Integer, Window> e : p(handle).windows.entrySet()) {
            if (e.getValue().playHandle == playhandle && playhandle != 0) {
                return e.getKey();
            }
        }
        return -1;
    }

    static int play(int winIndex, long handle) {
        return start(p(handle), winIndex);
    }

    static void playAsync(final int winIndex, final long handle) {
        final Player player = p(handle);
        player.w(winIndex).status = STATUS_REQUESING;
        new Thread(() -> start(player, winIndex), "player-" + winIndex).start();
    }

    static void playCurPageAsync(long handle) {
        for (int win : p(handle).windows.keySet().toArray(new Integer[0])) {
            playAsync(win, handle);
        }
    }

    static int stop(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w == null) {
            return NG;
        }
        logout(w);
        w.status = STATUS_STOPED;
        w.audio = false;
        w.recording = false;
        return OK;
    }

    static void stopAsync(int winIndex, long handle) {
        stop(winIndex, handle);
    }

    static void stopCurPageAsync(long handle) {
        for (int win : p(handle).windows.keySet().toArray(new Integer[0])) {
            stop(win, handle);
        }
    }

    static int pause(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w == null || w.status != STATUS_PLAYING) {
            return NG;
        }
        w.offset = curTime(w);
        w.status = STATUS_PAUSE;
        return OK;
    }

    static void pauseAsync(int winIndex, long handle) {
        pause(winIndex, handle);
    }

    static void pauseCurPageAsync(long handle) {
        for (int win : p(handle).windows.keySet().toArray(new Integer[0])) {
            pause(win, handle);
        }
    }

    static int resume(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w == null || w.status != STATUS_PAUSE) {
            return NG;
        }
        w.begin = w.offset;
        w.startedAt = System.currentTimeMillis();
        w.status = STATUS_PLAYING;
        return OK;
    }

    static void resumeAsync(int winIndex, long handle) {
        resume(winIndex, handle);
    }

    static void resumeCurPageAsync(long handle) {
        for (int win : p(handle).windows.keySet().toArray(new Integer[0])) {
            resume(win, handle);
        }
    }

    static int seek(int winIndex, long time, long handle) {
        Window w = p(handle).windows.get(winIndex);
        if (w == null || w.session == 0) {
            return NG;
        }
        w.begin = time;
        w.startedAt = System.currentTimeMillis();
        return OK;
    }

    static void seekAsync(int winIndex, long time, long handle) {
        seek(winIndex, time, handle);
    }

    static void closeAllAudio(long handle) {
        for (Window w : p(handle).windows.values()) {
            w.audio = false;
        }
    }

    /** The player's status (playing: 0) once its audio is on, or -1 without a camera. */
    static int playAudio(int playId, long handle) {
        Window w = p(handle).windows.get(playId);
        if (w == null) {
            return -1;
        }
        w.audio = w.status == STATUS_PLAYING;
        return w.status;
    }

    static int stopAudio(int playId, long handle) {
        Window w = p(handle).windows.get(playId);
        if (w == null) {
            return -1;
        }
        w.audio = false;
        return w.status;
    }

    static void setPlaySpeed(int playId, float speed, long handle) {
        Window w = p(handle).w(playId);
        w.offset = curTime(w);
        w.begin = w.offset;
        w.startedAt = System.currentTimeMillis();
        w.speed = speed;
    }

    static float getPlaySpeed(int playId, long handle) {
        return p(handle).w(playId).speed;
    }

    static void setStreamType(int playId, int streamType, long handle) {
    }

    static int getStreamType(int playId, long handle) {
        return p(handle).w(playId).useBrother ? 1 : 0;
    }

    static int getPlayerStatus(int playId, long handle) {
        Window w = p(handle).windows.get(playId);
        return w == null ? STATUS_STOPED : w.status;
    }

    /** A picture of what the window shows: the placeholder, as a PNG. */
    static int snapShot(int playId, String fileName, long handle) {
        Window w = p(handle).windows.get(playId);
        if (w == null || w.status != STATUS_PLAYING) {
            return NG;
        }
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PLACEHOLDER);
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            return OK;
        } catch (IOException e) {
            return NG;
        }
    }

    static int startRecord(int playId, String filePath, int recordType, long handle) {
        Window w = p(handle).windows.get(playId);
        if (w == null || w.status != STATUS_PLAYING) {
            return NG;
        }
        try {
            if (!new File(filePath).exists() && !new File(filePath).createNewFile()) {
                return NG;
            }
        } catch (IOException e) {
            return NG;
        }
        w.recording = true;
        return OK;
    }

    static int startRecordEx(int playId, String filePath, int recordType, long mp4ApiType, long handle) {
        return startRecord(playId, filePath, recordType, handle);
    }

    static int stopRecord(int playId, long handle) {
        Window w = p(handle).windows.get(playId);
        if (w == null || !w.recording) {
            return NG;
        }
        w.recording = false;
        return OK;
    }

    static boolean isRecording(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        return w != null && w.recording;
    }

    static int playNextFrame(int playId, long handle) {
        return pause(playId, handle) == OK || getPlayerStatus(playId, handle) == STATUS_PAUSE ? OK : NG;
    }

    static int playContinuousFrame(int playId, long handle) {
        return resume(playId, handle);
    }

    static void translate(int winIndex, float tx, float ty, long handle) {
        Window w = p(handle).w(winIndex);
        w.tx += tx;
        w.ty += ty;
    }

    static float getTranslateX(int winIndex, long handle) {
        return p(handle).w(winIndex).tx;
    }

    static float getTranslateY(int winIndex, long handle) {
        return p(handle).w(winIndex).ty;
    }

    static void scale(int winIndex, int factor, long handle) {
        p(handle).w(winIndex).scale = Math.max(1f, factor);
    }

    static float getScale(int winIndex, long handle) {
        return p(handle).w(winIndex).scale;
    }

    static void setIdentity(int winIndex, long handle) {
        Window w = p(handle).w(winIndex);
        w.scale = 1f;
        w.tx = 0;
        w.ty = 0;
    }

    static void onEZoomBegin(int winIndex, long handle) {
    }

    static void onEZooming(int winIndex, float scale, long handle) {
        Window w = p(handle).w(winIndex);
        w.scale = Math.max(1f, w.scale * scale);
    }

    static void onEZoomEnd(int winIndex, long handle) {
    }

    static boolean onTranslateBegin(int winIndex, long handle) {
        return p(handle).w(winIndex).scale > 1f;
    }

    static void onTranslating(int winIndex, float x, float y, long handle) {
        translate(winIndex, x, y, handle);
    }

    static boolean onTranslateEnd(int winIndex, long handle) {
        return true;
    }

    static long getCurTime(int winIndex, long handle) {
        Window w = p(handle).windows.get(winIndex);
        return w == null ? 0 : curTime(w);
    }

    static boolean isStreamPlayed(int winIndex, long handle) {
        return getPlayerStatus(winIndex, handle) == STATUS_PLAYING;
    }

    static void addStrategy(int condition, int subCondition, int action, long handle) {
    }

    static void cleanStrategy(long handle) {
    }

    static void onMaxWindow(int winIndex, int maxWidth, int maxHeight, long handle) {
    }

    static void onResumeWindow(int winIndex, int normalWidth, int normalHeight, long handle) {
    }

    static void onChangePage(int winIndex, int changeWidth, int changeHeight, long handle) {
    }

    static void onChangeSplit(int winIndex, int changeWidth, int changeHeight, int splitCount, long handle) {
    }

    static void onSurfaceViewCreate(int winIndex, Object surface, long handle) {
    }

    static void onSurfaceViewChange(int winIndex, Object surface, int surfaceHeight, int surfaceWidth, long handle) {
    }

    static void onSurfaceViewNativeWindowCreate(int winIndex, Object surface, long handle) {
    }

    static void onSurfaceViewNativeWindowChange(int winIndex, Object surface, int surfaceHeight, int surfaceWidth, long handle) {
    }

    static void onSurfaceViewNativeWindowDestroy(int winIndex, long handle) {
    }

    static long setRealPlayPolicy(int winIndex, int quality, int isLocalOnly, int useCache, long seqno, long handle) {
        return 0;
    }

    static void setSEnhanceMode(int winIndex, int enhanceMode, long handle) {
    }

    static void setUseGpu(int winIndex, boolean useGpu, long handle) {
    }

    static boolean onFishEyeBegin(int winIndex, float x, float y, long handle) {
        return false;
    }

    static void onFishEyeDoing(int winIndex, float x, float y, long handle) {
    }

    static boolean onFishEyeEnd(int winIndex, long handle) {
        return false;
    }

    static boolean enableFishEye(int winIndex, long handle) {
        return false;
    }

    static boolean disableFishEye(int winIndex, long handle) {
        return false;
    }

    private static long curTime(Window w) {
        if (w.begin == 0) {
            return System.currentTimeMillis() / 1000;
        }
        if (w.status != STATUS_PLAYING) {
            return w.offset != 0 ? w.offset : w.begin;
        }
        return w.begin + (long) ((System.currentTimeMillis() - w.startedAt) / 1000 * w.speed);
    }

    private static void logout(Window w) {
        if (w.session != 0) {
            INetSDK.Logout(w.session);
            w.session = 0;
            w.playHandle = 0;
        }
    }

    /** Logs in to the camera's device and starts the window, or reports why it can't. */
    private static int start(final Player player, final int winIndex) {
        final Window w = player.w(winIndex);
        logout(w);
        Camera camera = CameraFactory.getCameraByJson(w.camera);
        int error;
        if (camera instanceof DirectBaseCamera) {
            error = open(w, (DirectBaseCamera) camera);
        } else if (camera instanceof FileCamera) {
            // a local recording plays from its start when the file is there
            error = new File(((FileCamera) camera).getFilePath()).isFile() ? 0 : INetSDK.NET_NO_RECORD_FOUND;
            w.begin = 0;
            w.startedAt = System.currentTimeMillis();
        } else if (camera instanceof RTSPCamera) {
            error = rtsp(((RTSPCamera) camera).getRtspURL());
            w.begin = 0;
            w.startedAt = System.currentTimeMillis();
        } else if (camera instanceof CloudCamera) {
            error = cloudRecord((CloudCamera) camera);
            w.begin = 0;
            w.startedAt = System.currentTimeMillis();
        } else {
            error = INetSDK.NET_LOGIN_ERROR_CONNECT;
        }
        final int result = error;
        w.status = error == 0 ? STATUS_PLAYING : STATUS_FAILED;
        main.post(() -> report(player, winIndex, result));
        return error == 0 ? OK : NG;
    }

    /** rtsp://host:port/...channel=n plays when host and port name a device of the data file with a channel n (from 1). */
    private static int rtsp(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^rtsp://([^:/]+):(\\d+)/.*[?&]channel=(\\d+)").matcher(url == null ? "" : url);
        com.company.NetSDK.DeviceDirectory.Device device = m.find() ? com.company.NetSDK.DeviceDirectory.byAddress(m.group(1), Integer.parseInt(m.group(2))) : null;
        if (device == null) {
            return INetSDK.NET_LOGIN_ERROR_CONNECT;
        }
        int channel = Integer.parseInt(m.group(3));
        return channel >= 1 && channel <= device.channels ? 0 : INetSDK.NET_UNSUPPORTED;
    }

    /** A cloud record plays when its media server (the slice prefix) takes its token and decryption key. */
    private static int cloudRecord(CloudCamera camera) {
        try {
            int code = ((java.net.HttpURLConnection) new java.net.URL("http://" + camera.getSlicePrefix() + camera.getM3u8Url()
                    + "?token=" + java.net.URLEncoder.encode(String.valueOf(camera.getStrToken()), "UTF-8")
                    + "&key=" + java.net.URLEncoder.encode(String.valueOf(camera.getDecryptKey()), "UTF-8")).openConnection()).getResponseCode();
            return code == 200 ? 0 : code == 401 ? INetSDK.NET_LOGIN_ERROR_PASSWORD : INetSDK.NET_NO_RECORD_FOUND;
        } catch (java.io.IOException e) {
            return INetSDK.NET_LOGIN_ERROR_CONNECT;
        }
    }

    private static int open(Window w, DirectBaseCamera camera) {
        LoginParam param = camera.loginParam;
        DeviceLoginInfo login = new DeviceLoginInfo();
        login.deviceID = param.deviceID;
        login.user = param.user;
        login.passWord = param.passWord;
        login.port = param.port;
        login.LoginDeviceType = param.loginType == 0 ? 0 : 2;
        login.deviceSequence = param.deviceSequence;
        login.domain = param.domain;
        login.p2pServer = param.p2pServer;
        LoginHandle session = NameSolution.instance().GetDeviceHandle(login, new char[256]);
        if (session.handle == 0) {
            return session.errorCode;
        }
        w.session = session.handle;
        if (camera.channel < 0 || camera.channel >= session.channelNumber) {
            logout(w);
            return INetSDK.NET_UNSUPPORTED;
        }
        w.begin = 0;
        if (camera instanceof DirectPBCamera) {
            DirectPBCamera pb = (DirectPBCamera) camera;
            NET_RECORDFILE_INFO[] files = {new NET_RECORDFILE_INFO()};
            if (!INetSDK.QueryRecordFile(session.handle, camera.channel, 0, time(pb.beginTime), time(pb.endTime), null, files, new Integer(0), 5000, false)) {
                int error = INetSDK.GetLastError();
                logout(w);
                return error;
            }
            w.begin = pb.beginTime;
        }
        w.startedAt = System.currentTimeMillis();
        w.playHandle = session.handle * 100 + camera.channel;
        return 0;
    }

    private static NET_TIME time(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }

    /** The play events that the window's listener waits for: 1 and a stream, or the SDK's error. */
    private static void report(Player player, int winIndex, int error) {
        IWindowCall call = player.call;
        if (call == null) {
            return;
        }
        if (error != 0) {
            call.onPlayerResult(winIndex, error, 0);
            return;
        }
        call.notifyPlay(winIndex);
        paint(call, winIndex);
        call.onPlayerResult(winIndex, OK, 0);
        call.onStreamPlayed(winIndex);
        Window w = player.windows.get(winIndex);
        if (w != null && w.begin != 0) {
            call.onPlayerTime(winIndex, w.begin);
        }
    }

    private static void paint(IWindowCall call, int winIndex) {
        try {
            Surface surface = call.getWinIndexViewEx(winIndex);
            if (surface != null && surface.isValid()) {
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawColor(PLACEHOLDER);
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // a window without a drawable surface shows its own background
        }
    }
}
