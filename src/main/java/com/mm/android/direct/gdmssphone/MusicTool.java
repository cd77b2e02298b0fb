/*
 * Plays short sound samples through one SoundPool on the music stream, shared through a lazily
 * created singleton bound to the application. loadSound maps a caller's type key to a loaded
 * sample, and play looks the type up and starts it. stop and the playing flag track only the most
 * recent stream. release frees the pool and the map, so no other call may follow it.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class MusicTool
{
    /**
     * Stream id from the latest play; stop acts on this id whatever its type argument is.
     */
    int streamId;

    private SoundPool soundPool;
    HashMap<Integer, Integer> soundIdMap;
    private int loadedSoundId = -1;

    private static MusicTool instance;

    private Context context;

    public boolean playing = false;

    public MusicTool(Context context) {
        this.context = context;
        initSoundPool(context);
    }

    public static synchronized MusicTool getInstance() {
        if (instance == null) {
            instance = new MusicTool(MyApplication.getInstance());
        }

        return instance;
    }

    private void initSoundPool(Context context) {
        // Up to 10 streams may play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);

        soundIdMap = new HashMap<>();
    }

    public void loadSound(int type, int id) {
        // Each load overwrites loadedSoundId, so release unloads only the last loaded sample
        // before releasing the pool.
        loadedSoundId = soundPool.load(context, id, 1);
        soundIdMap.put(type, loadedSoundId);
    }

    public void play(int type, int loop) {
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The maximum divided by itself, so both channels play at full volume 1.0.
        float volume = streamMaxVolume / streamMaxVolume;

        // The type must have been loaded first, because unboxing a missing map entry throws. loop
        // passes straight to SoundPool, where -1 repeats forever and 0 plays once.
        streamId = soundPool.play(soundIdMap.get(type), volume, volume, 1, loop, 1.0f);
        playing = true;
    }

    public void stop(int type) {
        if (!playing) {
            return;
        }

        soundPool.stop(streamId);
        playing = false;
    }

    public void release() {
        if (loadedSoundId != -1) {
            soundPool.unload(loadedSoundId);
        }
        soundPool.release();
        soundPool = null;
        soundIdMap.clear();
        soundIdMap = null;
    }
}
