/*
 * The presenter keeps two stream choices, for preview and playback, as int types and offers their
 * names for a picker. The view gets each setting back as a stream name.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.ArrayList;

/**
 * The stream (main or sub) that a device's live preview and playback open.
 */
public interface StreamSettingContract {

    interface View extends MvpView {
        /** "main" or "sub". */
        void updatePreviewStream(String stream);

        void updatePlaybackStream(String stream);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        ArrayList<String> getStreamNames();

        void loadPreviewSettings();

        int getPreviewStreamType();

        int getPlaybackStreamType();

        void setPreviewStreamType(int streamType);

        void setPlaybackStreamType(int streamType);
    }
}
