/*
 * Shows one picture at a time with a state line, and forwards play and snapshot taps to a
 * PlaybackPicturePresenter built with the fragment. The presenter calls back through the view
 * methods below, which post each view change to the main looper. The sound and record range calls
 * do nothing here.
 */
package com.mm.android.direct.cctv.playbackimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.NET_TIME;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.playmodule.mvp.contract.PlaybackPictureContract;
import com.mm.android.playmodule.mvp.presenter.PlaybackPicturePresenter;

import java.util.ArrayList;

/**
 * The playback tab's picture page: a channel's record pictures, one a second, chosen by the
 * result (channel and times) handed to it; the downloader's calls come off the main thread.
 */
public class PlaybackPictureFragment extends BaseMvpFragment<PlaybackPicturePresenter> implements PlaybackPictureContract.View {
    /**
     * View updates posted here run on the main thread, where Android requires them; a callback
     * arriving on another thread cannot touch the views directly.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageView picture;
    private TextView state;

    public PlaybackPictureFragment() {
        // Created in the constructor, so the presenter exists before onCreateView wires the
        // buttons to it.
        presenter = new PlaybackPicturePresenter<>(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.playback_picture, container, false);
        picture = (ImageView) root.findViewById(R.id.h_picture);
        state = (TextView) root.findViewById(R.id.h_picture_state);
        root.findViewById(R.id.h_picture_play).setOnClickListener(v -> presenter.resumePlayback());
        root.findViewById(R.id.h_picture_snapshot).setOnClickListener(v -> presenter.takeSnapshot());
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data reloads the play arguments from its extras, whatever the
        // request or result code.
        if (data != null) {
            presenter.loadPlayArgs(data.getExtras());
        }
    }

    @Override
    public void onDestroy() {
        // The player is closed before the listener is detached, and both happen before the base
        // class tears down.
        presenter.closePlayer(false);
        presenter.detachPlaybackListener();
        super.onDestroy();
    }

    @Override
    public void dismissProgressDialog() {
        main.post(this::hideProgressDialog);
    }

    @Override
    public void setSnapshot(Bitmap snapshot) {
        main.post(() -> picture.setImageBitmap(snapshot));
    }

    @Override
    public void showSnapshot(Bitmap snapshot, boolean soundOn) {
        setSnapshot(snapshot);
    }

    @Override
    public void updateWindowState(boolean closed) {
        // The closed flag is ignored; every call sets the same text.
        main.post(() -> state.setText(""));
    }

    @Override
    public void onSnapshotSaved(String path) {
        showToastInfo(path);
    }

    @Override
    public void setSoundState(boolean on, int windowIndex) {
    }

    @Override
    public void refreshSoundState(int windowIndex) {
    }

    @Override
    public void showRecordRanges(NET_TIME startTime, NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> ranges) {
    }

    @Override
    public void updatePlayState(int status, int arg, String channelName) {
        // A channel name takes priority and is shown whatever the status; with no name, status 0
        // or 6 changes nothing and any other status shows the failure text, so status 3 with arg
        // 12 feeds both numbers into h_picture_failed.
        if (!channelName.isEmpty()) {
            main.post(() -> state.setText(channelName));
        } else if (status != 0 && status != 6) {
            // a step failed (the downloader's code): the connecting dialog goes, the code shows
            dismissProgressDialog();
            main.post(() -> state.setText(getString(R.string.h_picture_failed, status, arg)));
        }
    }

    @Override
    public void updatePlayTime(NET_TIME time) {
        if (time != null) {
            // Zero-padded in the US locale so the digits stay ASCII; hour 9 and minute 7 show as
            // 09:07.
            main.post(() -> state.setText(String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                    time.dwYear, time.dwMonth, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond)));
        }
    }

    @Override
    public void showMuted(boolean muted) {
    }
}
