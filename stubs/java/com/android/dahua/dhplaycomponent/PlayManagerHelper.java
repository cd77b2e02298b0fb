package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.media.MediaActionSound;

/** Stand-in for the play component's helper of the play manager (not served anywhere): the shutter sound of a snapshot, with the system's own sound. */
public class PlayManagerHelper {
    private MediaActionSound sound = new MediaActionSound();

    public PlayManagerHelper(Context context) {
        sound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public void playMusicSound() {
        if (sound != null) {
            sound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void uninit() {
        sound.release();
        sound = null;
    }
}
