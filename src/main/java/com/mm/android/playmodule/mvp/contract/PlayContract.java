/*
 * Names the calls between the live preview screen and its presenter, and between the detect area
 * screen and its presenter. Each interface builds on PlayContract2's PlayView or PlayPresenter, so
 * these calls come on top of the shared window events and window controls. View extends both the
 * empty marker PlayView declared here and PlayContract2.PlayView, which are two different types
 * with the same simple name.
 */
package com.mm.android.playmodule.mvp.contract;

import android.app.Activity;

import com.mm.android.mobilecommon.dmss.event.DmssEvent;
import com.mm.android.playmodule.views.PreviewFunctionView;
import com.mm.db.Device;

import java.util.List;

/**
 * Contract of the live preview screens. A host activity treats any fragment that is a PlayView as
 * a play page (it may rotate with the sensor).
 */
public interface PlayContract {

    /** A screen that shows play windows. */
    interface PlayView {
    }

    /** The live preview screen. */
    interface View extends PlayView, PlayContract2.PlayView {
        /**
         * Overloaded with the (int, boolean) form below; this form carries only a flag, so an
         * implementer must keep the two apart.
         */
        void onChannelStateChanged(boolean recording);

        void showStreamPopWindow(Device device, int windowIndex, int streamType);

        void showStopRecordingDialog(int windowIndex, int streamType);

        void openDeviceFunction(Device device);

        void onWindowChannelChanged(int windowIndex, int channelId);

        void onDeviceSelected(String deviceId);

        void onChannelStateChanged(int channelId, boolean streamEnable);
    }

    /** The live preview screen's presenter. */
    interface Presenter extends PlayContract2.PlayPresenter {
        void onEventPayload(DmssEvent event);

        void onDeviceNameModified(String deviceId, String devName);

        void onDevicePreviewStreamModified(String deviceId, int devPreviewType, int devPlaybackType);

        void refresh();

        void stopPlay();

        void releaseResources();

        /**
         * content is written as android.view.View because the nested View interface shadows that
         * name inside this contract.
         */
        PreviewFunctionView openStreamView(Activity activity, Device device, int windowIndex, int streamType, android.view.View content);

        void stopRecord(int windowIndex);

        void setStreamType(int streamType);

        void onChannelChanged(int windowIndex);

        void selectChannel(String key, int channelId);

        List<Integer> getDeviceChannels(String deviceSn);

        void setWindowCount(int count);

        int getWindowCount();

        void setChannelList(List<Integer> channelIds);

        void onTalkEnded(int talkId);
    }

    /** The detect area screen (DetectAreaFragment). */
    interface MotionView extends PlayContract2.PlayView {
        /**
         * Two-argument form, distinct from the four-argument onWindowEvent inherited from
         * PlayContract2.PlayView; a MotionView must implement both.
         */
        void onWindowEvent(int winId, int event);

        void onPlayStateChanged();

        void onSearchResult(List<Integer> channels, String devSN);

        /**
         * Uses the same byte[][] shape that getAreas returns and buildResultIntent takes, so one
         * grid moves between view and presenter without conversion.
         */
        void setAreas(byte[][] areas, boolean clear);

        byte[][] getAreas();

        void setButtonsEnabled(boolean enabled);

        void switchMode(boolean visibility);

        void finishActivity();

        boolean interceptBack();
    }

    /** The detect area screen's presenter, under the screen's names. */
    interface MotionContract extends PlayContract2.PlayPresenter {
        /**
         * Takes the same arguments as the inherited init but under its own name, so an implementer
         * provides both.
         */
        void initWindows(int rows, int columns, com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow window);

        void initPlayer(boolean showHelp);

        void stopPlay();

        void initData(android.os.Bundle arguments);

        boolean isNewAreaDetect();

        boolean isAreaLoaded();

        com.mm.android.playmodule.base.BaseCustomView getWindowController(int winIndex);

        int[] getAreaSize();

        void saveAreas();

        boolean isAreaChanged();

        android.content.Intent buildResultIntent(byte[][] areas);
    }
}
