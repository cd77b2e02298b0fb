/*
 * Plays one recording file in window 0. openFile stores the path, picks the video type from its
 * extension and posts play() on the handler, delayed by sLastActionTime milliseconds. play() then
 * passes the stored path and type to the inherited window playback. The same path also feeds
 * getFileName.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.text.TextUtils;

import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.fileplay.FilePlaybackView;
import com.mm.android.playmodule.mvp.contract.fileplay.FilePlaybackViewCallback;
import com.mm.android.playmodule.mvp.model.DownloadDataModel;
import com.mm.android.playmodule.mvp.model.PlaybackModel;

public abstract class FilePlaybackPresenter<T extends FilePlaybackView, M extends PlaybackModel> extends PlaybackPresenter<T, M> implements FilePlaybackViewCallback {
    protected String filePath = "";
    protected int videoType = PlayHelper.VideoType.mp4.ordinal();

    /**
     * Switches the inherited play mode to file and replaces the model with a DownloadDataModel,
     * cast to M.
     */
    public FilePlaybackPresenter(T view) {
        super(view);
        setPlayMode(PlayHelper.PlayMode.file);
        model = (M) new DownloadDataModel();
    }


    @Override
    public void openFile(String filePath) {
        this.filePath = filePath;
        if(!TextUtils.isEmpty(this.filePath)) {
            // Only a ".mp4" suffix selects mp4, and any other non-empty path, such as "clip.dav",
            // is typed dav. An empty or null path leaves the type unchanged and schedules nothing.
            if(this.filePath.endsWith(".mp4")) {
                videoType = PlayHelper.VideoType.mp4.ordinal();
            } else {
                videoType = PlayHelper.VideoType.dav.ordinal();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, sLastActionTime);

        }
    }

    @Override
    public void play() {
        playCameraInWindow(0, PlayHelper.createFileInfo(filePath, videoType));
    }

    /**
     * Returns the type chosen by the last openFile call, which is mp4 until a non-.mp4 file is
     * opened.
     */
    @Override
    public int resetWindowStates() {
        return videoType;
    }

    @Override
    public String getFileName(){
        // Takes the text between the last slash and the last dot, so "/sdcard/rec/clip.mp4" gives
        // "clip". An empty path gives "".
        return !TextUtils.isEmpty(filePath)? filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")): "";
    }

}
