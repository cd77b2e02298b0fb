/*
 * Plays a single local file through the playback player machinery, always in window 0. It keeps
 * its own LocalFileListener reference next to the base listener so file time callbacks reach both.
 * Zoom level drives flashing of toolbar button 0, and a double tap while zoomed restores normal
 * scale. release stops playback and drops the listener before the base cleanup runs.
 */
package com.mm.android.direct.cctv.localfile;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.cctv.playback.PlaybackPlayer;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

public class LocalFilePlayer extends PlaybackPlayer{
    private LocalFileListener listener;
    @Override
    public void release() {
        // Playback is stopped while the listener is still set, and only then is the listener
        // cleared and the base released.
        stopPlayback();
        listener = null;
        super.release();
    }

    public void setListener(LocalFileListener listener){
        // Stored in two places: the base keeps it for its own callbacks, and the typed field here
        // lets onFileTime call the LocalFileListener method.
        super.setListener(listener);
        this.listener = listener;
    }

    @Override
    public void setPlayWindow(PlayWindow playWindow){
        super.setPlayWindow(playWindow);
        // The window is set to freeze mode and cell moving is turned off right after the base
        // assigns playWindow.
        this.playWindow.setFreezeMode(true);
        this.playWindow.setCellMoveFlag(false);
    }

    public int playFile(String filePath){
        int ret;
        // Returns -1 when no window is attached. Otherwise a new FileCamera is placed at index 0,
        // replacing whatever was there, and the play(0) result is returned.
        if(playWindow == null){
            ret = -1;
        }else{
            FileCamera fileCamera = new FileCamera();
            fileCamera.setFilePath(filePath);
            playWindow.addCamera(0, fileCamera);
            ret = playWindow.play(0);
        }
        return ret;
    }

    @Override
    public boolean onWindowDBClick(int winIndex, int position) {
        // Acts only when the window is zoomed past 1.0. It resets the transform and stops the
        // flash on button 0, and returns false either way.
        if(playWindow.getScale(winIndex) > 1.0f){
            playWindow.setIdentity(winIndex);
            playWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
        }
        return false;
    }

    @Override
    public void onFileTime(int winIndex, Time startTime, Time endTime){
        super.onFileTime(winIndex, startTime, endTime);
        if(listener != null){
            listener.onFileTime(winIndex, startTime, endTime);
        }
    }

    @Override
    public void onEZooming(int winIndex, float scale) {
        super.onEZooming(winIndex, scale);
        if(playWindow != null){
            // For example, a scale of 1.0 or less stops button 0 flashing, while 1.5 starts it.
            if (scale <= 1.0F) {
                playWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
            } else {
                playWindow.startToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
            }
        }
    }

}
