/*
 * Pairs the picture playback screen with its presenter. The View receives snapshots, sound state,
 * play state, play time and the record ranges found for the channel. The Presenter adds to the
 * common presenter the new intent and the restored instance state, which the hosting screen passes
 * in.
 */
package com.mm.android.playmodule.mvp.contract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.mvp.MvpView;

import java.util.ArrayList;

/** Picture playback of a channel's records: the screen and its presenter. */
public interface PlaybackPictureContract {
    interface View extends MvpView {
        void setSnapshot(Bitmap snapshot);

        void showToast(int stringId, int duration);

        void showProgressDialog(int stringId, boolean cancelable);

        void dismissProgressDialog();

        void updateWindowState(boolean closed);

        void onSnapshotSaved(String path);

        void setSoundState(boolean on, int windowIndex);

        void refreshSoundState(int windowIndex);

        void showSnapshot(Bitmap snapshot, boolean soundOn);

        void showRecordRanges(NET_TIME startTime, NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> ranges);

        void updatePlayState(int status, int arg, String channelName);

        void updatePlayTime(NET_TIME time);

        void showMuted(boolean muted);
    }

    interface Presenter extends com.mm.android.mobilecommon.mvp.Presenter {
        void onNewIntent(Intent intent);

        void onRestoreState(Bundle savedInstanceState);
    }
}
