/*
 * Holds the enums that the play screens and the window store share, and static helpers that build
 * cameras, talkers and WindowInfo from the local device and channel tables and from the cloud
 * tables. A Camera's loginParam.deviceID carries the local device's row id as a string, which
 * getDevice, cloudDevice and hasCameraAbility parse back, giving null or false for a non-numeric
 * id. A local device with a cloud record counts as known to the cloud, and one without counts as
 * direct. postEvent and its aliases wrap an action and a bundle into a PlayConstants event on the
 * default EventBus.
 */
package com.mm.android.playmodule.helper;

import com.mm.android.playmodule.talker.DirectTalkerParam;
import com.mm.android.playmodule.talker.BaseTalker;
import android.content.Context;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.DirectBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.UrlCamera;
import com.cloud.db.entity.DeviceEntity;
import com.mm.android.playmodule.e.PlayWindowStore;
import com.mm.db.ChannelDbManager;
import com.mm.db.ChannelInfo;
import com.mm.db.Device;
import com.mm.db.DeviceDbManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mm.android.playmodule.event.PlayConstants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The play module's shared modes and small helpers: which screen, device kind, window and split
 * a play page runs in, and the conversions its presenters and views share.
 */
public class PlayHelper {

    public enum ScreenMode {
        port, land
    }

    /** Where a play page was opened from; the name travels in bundles as "data_form_param". */
    public enum PlayDeviceType {
        common, common_push, common_cloud, alarmbox, alarmbox_push, door_push, preview_nav
    }

    public enum WindowMode {
        common, ptz, fisheye, recordcut
    }

    /** A window's play state; presenters compare a window's state with the ordinals. */
    public enum PlayState {
        /**
         * PlayWindowStore keeps these as ordinals and reads a missing window as STATUS_STOPED (0).
         */
        STATUS_STOPED, STATUS_REQUESTING, STATUS_PLAYING, STATUS_PAUSE
    }

    public enum WinState {
        NONE, NORMAL, REFRESH
    }

    public enum TalkMode {
        device, channel
    }

    public enum TalkType {
        talk, call
    }

    public enum SpliteMode {
        /**
         * Each mode carries the number of windows its split shows.
         */
        one(1), four(4), nine(9), sixteen(16);

        private final int count;

        SpliteMode(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public enum PlayMode {
        preview, playback, file
    }

    /** Why the window pages changed: a page turn, a window maximised or restored. */
    public enum PageChangeType {
        /**
         * The ordinal (0, 1, 2) is what the dispatcher sends to the view's onPageChanged.
         */
        page_trun, page_max, page_resume
    }

    public enum VideoType {
        mp4, dav
    }

    public enum FunctionMode {
        camera, door, alarmbox
    }

    /** The split that shows the given number of windows; counts between splits round up. */
    public static SpliteMode getSpliteMode(int windowCount) {
        // Modes are checked in declared order, smallest first. Example: 5 windows is too many for
        // one and four, so it gives nine; 0 or a negative count gives one; 17 or more fits none
        // and falls back to sixteen.
        for (SpliteMode mode : SpliteMode.values()) {
            if (windowCount <= mode.getCount()) {
                return mode;
            }
        }
        return SpliteMode.sixteen;
    }

    public static SpliteMode toSplitMode(int windowCount) {
        return getSpliteMode(windowCount);
    }

    /** The key that names one device channel's stream in the window store. */
    public static String buildStreamKey(String deviceSn, int channelNo) {
        // Example: ("X", 3) gives "X_3", and a null serial gives "null_3".
        return deviceSn + "_" + channelNo;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False for a null path, a missing file, or a delete the file system refuses.
        return file.exists() && file.delete();
    }

    public static Bitmap decodeBitmap(String path) {
        // Null for a null path or a missing file; otherwise BitmapFactory decides, and it returns
        // null for a file it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A light mode from the device is shown with a capital first letter ("auto" as "Auto"). */
    public static String getLightModeName(String mode) {
        if (mode == null || mode.isEmpty()) {
            return "";
        }
        // Only the first character changes: "AUTO" stays "AUTO", and "night" becomes "Night".
        return Character.toUpperCase(mode.charAt(0)) + mode.substring(1);
    }

    /** Posts a play event on the default EventBus; the play screens subscribe to it. */
    public static void postEvent(String action, Bundle bundle) {
        // A null bundle becomes an empty one inside the event.
        EventBus.getDefault().post(new PlayConstants(action, bundle));
    }

    public static void postEvent(String action) {
        postEvent(action, null);
    }

    public static void sendEvent(String action, Bundle bundle) {
        postEvent(action, bundle);
    }

    public static void sendMessage(String action, Bundle bundle) {
        postEvent(action, bundle);
    }

    public static void dispatch(String action, Bundle bundle) {
        postEvent(action, bundle);
    }

    /** The window info of a window's data (a window that holds a camera), or null. */
    public static WindowInfo getWindowInfo(Object windowData) {
        // A WindowInfo passes through unchanged; anything else that is not a window's data, null
        // included, gives null.
        if (!(windowData instanceof PlayWindowStore.WindowData)) {
            return windowData instanceof WindowInfo ? (WindowInfo) windowData : null;
        }
        PlayWindowStore.WindowData data = (PlayWindowStore.WindowData) windowData;
        Camera camera = data.cameraParam;
        if (camera == null) {
            return null;
        }
        WindowInfo info = new WindowInfo(data);
        // The camera type comes from the class: a UrlCamera named CloudPBCamera is cloud, one
        // whose class name starts with "Http" is http, any other UrlCamera is rtsp, and every
        // other camera is direct.
        info.setCameraType(camera instanceof UrlCamera ? ("CloudPBCamera".equals(camera.getClassName()) ? WindowInfo.CameraType.cloud
                : camera.getClassName().startsWith("Http") ? WindowInfo.CameraType.http : WindowInfo.CameraType.rtsp) : WindowInfo.CameraType.direct);
        // The login fields are copied as they are; the device row id in deviceID is what getDevice
        // looks up next.
        info.setDeviceId(camera.loginParam.deviceID);
        info.getLoginInfo().setUserName(camera.loginParam.user);
        info.getLoginInfo().setPassWord(camera.loginParam.passWord);
        info.setDeviceAddress(camera.loginParam.domain);
        // Only direct live and playback cameras carry a channel number; the other types keep
        // WindowInfo's default.
        if (camera instanceof DirectRTCamera) {
            info.setChannelNum(((DirectRTCamera) camera).getCameraParam().getChannelId());
        } else if (camera instanceof DirectPBCamera) {
            info.setChannelNum(((DirectPBCamera) camera).getCameraParam().getChannelId());
        }
        Device device = getDevice(info);
        // The serial and the channel row id are filled in only for a known local device, with the
        // channel found by its number; the info is returned either way.
        if (device != null) {
            info.setDeviceSn(device.getDeviceSN());
            ChannelInfo channel = ChannelDbManager.getInstance().getChannel(device.getId(), info.getChannelNum());
            if (channel != null) {
                info.setChannelId(String.valueOf(channel.getId()));
            }
        }
        return info;
    }

    public static WindowInfo toWindowInfo(Object windowData) {
        return getWindowInfo(windowData);
    }

    public static List<WindowInfo> toWindowInfoList(List<?> windowData) {
        List<WindowInfo> list = new ArrayList<>();
        if (windowData != null) {
            // Entries that give no WindowInfo (no camera, wrong type, null) are dropped, so the
            // list can be shorter than the input; a null list gives an empty one.
            for (Object data : windowData) {
                WindowInfo info = getWindowInfo(data);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static List<WindowInfo> getWindowInfoList(List<?> windowData) {
        return toWindowInfoList(windowData);
    }

    public static List<WindowInfo> toWindowInfos(List<?> windowData) {
        return toWindowInfoList(windowData);
    }

    /** The local device a window plays from, or null. */
    public static Device getDevice(WindowInfo info) {
        if (info == null || TextUtils.isEmpty(info.getDeviceId())) {
            return null;
        }
        try {
            // A non-numeric id, or one out of int range, is caught and gives null instead of an
            // exception.
            return DeviceDbManager.getInstance().getDeviceById(Integer.parseInt(info.getDeviceId()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static ChannelInfo getChannel(WindowInfo info) {
        Device device = getDevice(info);
        return device == null ? null : ChannelDbManager.getInstance().getChannel(device.getId(), info.getChannelNum());
    }

    /** A device of the logged-in user's own (not shared with the user). */
    public static boolean isOwnedByUser(WindowInfo info, Context loginUser) {
        Device device = getDevice(info);
        if (device == null) {
            return false;
        }
        DeviceEntity cloud = device.getCloudDevice();
        // A device with no cloud record counts as the user's own; one with a cloud record counts
        // only when its isShared value is 0.
        return cloud == null || cloud.getIsShared() == 0;
    }

    public static boolean isCloudCamera(PlayWindowStore.WindowData data) {
        // Matched by the camera's class name string, not by its Java type.
        return data != null && data.cameraParam != null && "CloudPBCamera".equals(data.cameraParam.getClassName());
    }

    /** A camera that plays from the device itself (not through a stream URL). */
    public static boolean isDirectCamera(Camera camera, Context context) {
        return camera instanceof DirectRTCamera || camera instanceof DirectPBCamera;
    }

    public static boolean isDirectDevice(WindowInfo info, Context context) {
        Device device = getDevice(info);
        // Direct means known locally and without a cloud record; an unknown device is not direct.
        return device != null && device.getCloudDevice() == null;
    }

    public static boolean isCloudDevice(DeviceEntity device) {
        // Any platform value other than 0 counts as cloud; a null device does not.
        return device != null && device.getDevPlatform() != 0;
    }

    /** A device channel's camera: the device's login with the channel and stream. */
    private static DirectBaseCameraParam cameraParam(Device device, ChannelInfo channel, int streamType) {
        DirectBaseCameraParam param = new DirectBaseCameraParam();
        param.setChannelId(channel.getNum());
        param.setStreamType(streamType);
        // The login handle is the device's row id as a string, the same value setLogin puts in
        // deviceID.
        param.setLoginHandle(String.valueOf(device.getId()));
        return param;
    }

    private static void setLogin(Camera camera, Device device) {
        camera.loginParam.deviceID = String.valueOf(device.getId());
        camera.loginParam.loginType = 2;
        camera.loginParam.domain = device.getIp();
        try {
            // A port that is not a number falls back to a fixed default instead of failing.
            camera.loginParam.port = Integer.parseInt(device.getPort());
        } catch (NumberFormatException e) {
            camera.loginParam.port = 37777;
        }
        camera.loginParam.user = device.getUserName();
        camera.loginParam.passWord = device.getPassWord();
    }

    /** The live cameras of the channels (local, or a cloud channel's row id plus 1000000), for the windows from a position on. */
    public static PlayResult playChannels(Context context, int position, PlayWindowStore store, List<Integer> channelIds) {
        List<Camera> cameras = new ArrayList<>();
        for (Integer channelId : channelIds) {
            // Ids from 1000000 up are cloud channels, so 1000012 looks up cloud row 12; a cloud
            // channel that gives no camera is skipped.
            if (channelId >= 1000000) {
                Camera cloud = cloudCamera(context, channelId - 1000000);
                if (cloud != null) {
                    cameras.add(cloud);
                }
                continue;
            }
            // A channel or device missing from the local tables is skipped without notice, so the
            // list can be shorter than channelIds.
            ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
            Device device = channel == null ? null : DeviceDbManager.getInstance().getDeviceById(channel.getDeviceId());
            if (device == null) {
                continue;
            }
            // The stream type is 1 when the device's preview type is 3, and 0 otherwise.
            DirectRTCamera camera = new DirectRTCamera(cameraParam(device, channel, device.getPreviewType() == 3 ? 1 : 0));
            setLogin(camera, device);
            cameras.add(camera);
        }
        // Live play adds no extras.
        return new PlayResult(cameras, new HashMap<String, Object>());
    }

    /**
     * A platform-2 cloud channel's camera: the stream address the cloud gives for it, keyed as the
     * older live page keys it (LivePreviewManager); null for another platform's channel.
     */
    private static Camera cloudCamera(Context context, int channelRowId) {
        String user = com.mm.android.account.ProviderLocator.getAccountCustomProvider().getUsername(3);
        // Both cloud tables are opened for the current account's user name, and the device is
        // found by the channel's serial.
        com.cloud.db.entity.ChannelEntity channel = com.cloud.db.dao.ChannelDao.getInstance(context, user).getChannelEntityById(channelRowId);
        DeviceEntity device = channel == null ? null : com.cloud.db.dao.DeviceDao.getInstance(context, user).getDeviceBySN(channel.getDeviceSN());
        if (device == null || device.getDevPlatform() != 2) {
            return null;
        }
        com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam param = new com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam();
        param.setRtspURL(com.cloud.saas.utils.PlayWindowUtils.getRTUrl(channel.getDeviceSN(), channel.getNum(), device.getPreviewType() == 3 ? 1 : 0));
        param.setEncrypt(true);
        // The stream is encrypted with a token built from the device's cloud-free password, or
        // from its serial when that password is empty.
        param.setPsk(com.mm.android.mobilecommon.utils.Md5Utils.buildToken(TextUtils.isEmpty(device.getCloudFreePwd()) ? device.getSN() : device.getCloudFreePwd()));
        return new com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera(param);
    }

    /** The playback camera of a local channel between two times, or null for an unknown channel. */
    public static Camera createPlaybackCamera(int channelId, int playbackType, Date startTime, Date endTime) {
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
        Device device = channel == null ? null : DeviceDbManager.getInstance().getDeviceById(channel.getDeviceId());
        if (device == null || startTime == null || endTime == null) {
            return null;
        }
        // The times go to the camera in whole seconds, truncated, so 90,500 ms becomes 90; a
        // negative playback type is sent as 0.
        DirectPBCamera camera = new DirectPBCamera(cameraParam(device, channel, playbackType < 0 ? 0 : playbackType),
                startTime.getTime() / 1000, endTime.getTime() / 1000);
        setLogin(camera, device);
        return camera;
    }

    /** The cloud device behind a camera, or null for a local device. */
    private static DeviceEntity cloudDevice(Camera camera) {
        if (camera == null || TextUtils.isEmpty(camera.loginParam.deviceID)) {
            return null;
        }
        try {
            Device device = DeviceDbManager.getInstance().getDeviceById(Integer.parseInt(camera.loginParam.deviceID));
            // A local device without a cloud record gives null, as does an unknown or non-numeric
            // id.
            return device == null ? null : device.getCloudDevice();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the cloud lists the ability for the camera's device (local devices list none). */
    public static boolean hasAbility(Context context, Camera camera, String ability) {
        DeviceEntity device = cloudDevice(camera);
        // A device the cloud does not know, or one with no ability list, has no abilities.
        return device != null && device.getAbility() != null && device.getAbility().contains(ability);
    }

    /** As hasAbility; a door station logged in directly (type 1) talks, as its intercom does. */
    public static boolean hasCameraAbility(Context context, Camera camera, String ability) {
        if (hasAbility(context, camera, ability)) {
            return true;
        }
        // The digits-only check keeps letters away from parseInt; an empty or missing id gives no
        // device.
        Device device = camera == null || TextUtils.isEmpty(camera.loginParam.deviceID) || !TextUtils.isDigitsOnly(camera.loginParam.deviceID)
                ? null : DeviceDbManager.getInstance().getDeviceById(Integer.parseInt(camera.loginParam.deviceID));
        // The fallback grants only AudioTalk, and only for a device with no cloud record.
        return device != null && device.getCloudDevice() == null && device.getType() == 1 && DeviceEntity.Ability.AudioTalk.name().equals(ability);
    }

    /** A sound camera's snapshot (status picture) ability. */
    public static boolean hasSnapshotAbility(Context context, Camera camera) {
        return hasAbility(context, camera, "SoundCamera");
    }

    /** Whether the window's device may be asked while its firmware is being upgraded: a device the cloud knows. */
    public static boolean isUpgrading(WindowInfo info, Context context) {
        // Any device known to the cloud answers true; a local device or a null info gives false.
        return info != null && cloudDevice(info.getCameraParam()) != null;
    }

    /** PTZ for a device camera, or for a cloud device that lists it. */
    public static boolean isPtzSupported(Context context, Camera camera) {
        // Every direct live or playback camera counts as able to do PTZ without further checks.
        return isDirectCamera(camera, context) || hasAbility(context, camera, "PTZ");
    }

    /** The device a window's recordings come from, or null. */
    public static Device getRecordSource(WindowInfo info) {
        return getDevice(info);
    }

    /** A direct talk with a device (or one of its channels): its stream address and login. */
    private static BaseTalker directTalker(Device device, int channelNum, TalkMode mode) {
        DirectTalkerParam param = new DirectTalkerParam();
        param.setLoginHandle(String.valueOf(device.getId()));
        // Channel mode talks to the given channel; device mode still sends the channel number, but
        // with the channel flag off.
        param.setTalkWithChannel(mode == TalkMode.channel);
        param.setChannelId(channelNum);
        return new BaseTalker("DirectTalk", "rtsp://" + device.getIp() + ":" + device.getPort(), device.getDeviceSN(), param);
    }

    /** The talk with the device of a window's camera, or null for a window without a device. */
    public static BaseTalker getTalkerByCamera(Context context, WindowInfo info, TalkMode mode, TalkType type, boolean sameStream) {
        Device device = getDevice(info);
        // The talk is direct for any device found locally, using the window's channel number.
        return device == null ? null : directTalker(device, info.getChannelNum(), mode);
    }

    /** The talk with a channel's device (by the channel's id), or null. */
    public static BaseTalker getTalkerByChannel(int channelId, TalkMode mode, TalkType type, Context context) {
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
        Device device = channel == null ? null : DeviceDbManager.getInstance().getDeviceById(channel.getDeviceId());
        // Talks on the channel's number on its device; an unknown channel or device gives null.
        return device == null ? null : directTalker(device, channel.getNum(), mode);
    }

    /** A local channel talks when its device is known; a cloud channel when the cloud lists the ability. */
    public static boolean hasChannelAbility(int channelId, String ability, Context context) {
        ChannelInfo channel = ChannelDbManager.getInstance().getChannelById(channelId);
        Device device = channel == null ? null : DeviceDbManager.getInstance().getDeviceById(channel.getDeviceId());
        if (device == null) {
            return false;
        }
        DeviceEntity cloud = device.getCloudDevice();
        // A local device without a cloud record answers true for every ability.
        return cloud == null || (cloud.getAbility() != null && cloud.getAbility().contains(ability));
    }
    /** The window's camera of a local recording file (its video type, mp4 or dav, kept with it). */
    public static PlayResult createFileInfo(final String filePath, int videoType) {
        Camera camera = new Camera() {
            {
                // The class name marks the camera as a file camera for the player.
                className = com.mm.Api.FileCamera.CLASS_NAME;
            }

            @Override
            public String toJsonString() {
                // The JSON is built afresh from the path on each call.
                com.mm.Api.FileCamera file = new com.mm.Api.FileCamera();
                file.setFilePath(filePath);
                return file.toJsonString();
            }
        };
        HashMap<String, Object> extra = new HashMap<>();
        // The video type goes into the extras under "videoType", not onto the camera.
        extra.put("videoType", videoType);
        List<Camera> cameras = new ArrayList<>();
        cameras.add(camera);
        return new PlayResult(cameras, extra);
    }
}
