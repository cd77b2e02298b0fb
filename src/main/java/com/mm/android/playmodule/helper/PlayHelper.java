package com.mm.android.playmodule.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mm.android.playmodule.event.PlayConstants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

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
        return deviceSn + "_" + channelNo;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static Bitmap decodeBitmap(String path) {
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
        return Character.toUpperCase(mode.charAt(0)) + mode.substring(1);
    }

    /** Posts a play event on the default EventBus; the play screens subscribe to it. */
    public static void postEvent(String action, Bundle bundle) {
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
}
