package com.mm.android.playphone.pfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playmodule.mvp.contract.fileplay.FilePlaybackView;
import com.mm.android.playmodule.mvp.model.PlaybackModel;
import com.mm.android.playmodule.mvp.presenter.FilePlaybackPresenter;
import com.mm.android.playmodule.playback.BasePlaybackFragment;

import java.util.ArrayList;

/**
 * The main screen's file play page: a local recording ("string_param", its path) played in one
 * window by the file playback presenter.
 */
public class FilePlayFragment extends BasePlaybackFragment<FilePlaybackPresenter> implements FilePlaybackView {

    public static FilePlayFragment newInstance(String filePath) {
        FilePlayFragment fragment = new FilePlayFragment();
        Bundle args = new Bundle();
        args.putString("string_param", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_file_fragment, container, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new FilePlaybackPresenter<FilePlaybackView, PlaybackModel>(this) {
            @Override
            protected void onWindowStopped(int winIndex) {
            }

            /** A local file needs no network and no picker. */
            @Override
            public boolean getNonWifiDialogState() {
                return false;
            }

            @Override
            public void handleActivityResult(Bundle recordInfo, int resultCode) {
            }

            /** The file stops as the page leaves. */
            @Override
            public void stopPlayback() {
                stopPlay();
            }
        };
    }

    @Override
    protected void bindViews(View v) {
        presenter.init(1, 1, playWindow);
    }

    @Override
    protected void registerIntentReceiver() {
        presenter.openFile(getArguments() == null ? null : getArguments().getString("string_param"));
    }

    @Override
    public void showTip(int stringId, int duration) {
        showToastInfo(stringId, duration);
    }

    @Override
    public void setPlayControlsEnabled(boolean enabled) {
    }

    @Override
    public void updateWindowState(int winIndex, int state) {
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void showWindowList(ArrayList<Integer> channelList, String title) {
    }
}
