/*
 * Plays an alert sound through either a MediaPlayer or a SoundPool, with optional vibration
 * alongside. The resource constructor picks the backend and loads it through init; the file
 * constructor always uses a MediaPlayer and prepares it synchronously. play, stop and release
 * share the playing flag, and play stops any current sound first.
 */
package com.velvara.mobile.utility.alert;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

public class AlertPlayer {
	private Context context;

	private boolean playing;
	/** use a media player instead of a sound pool */
	boolean useMediaPlayer;
	private MediaPlayer mediaPlayer;
	private int resId;
	private boolean useRingStream;

	private SoundPool soundPool;
	private int soundId = -1;
	private int streamId;

	private Vibrator vibrator;
	private boolean vibrationEnabled;

	public AlertPlayer(Context context, boolean useMediaPlayer, int resourceId) {
		this.context = context;
		this.useMediaPlayer = useMediaPlayer;
		this.resId = resourceId;
		init();
	}

	public AlertPlayer(Context context, boolean useRingStream, String ringFileName) {
		this.context = context;
		this.useMediaPlayer = true;
		this.useRingStream = useRingStream;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(ringFileName);
			mediaPlayer.prepare();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			// On a failed load the player is released and nulled, after which play and stop return
			// immediately.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void init() {
		if (useMediaPlayer) {
			mediaPlayer = MediaPlayer.create(context, resId);
			// useRingStream is still false when the resource constructor calls init, so that path
			// uses STREAM_MUSIC.
			mediaPlayer.setAudioStreamType(useRingStream ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_MUSIC);
		} else {
			soundPool = new SoundPool(10, useRingStream ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_MUSIC, 5);
			soundId = soundPool.load(context, resId, 1);
		}
	}

	public void play(boolean loop) {
		if (useMediaPlayer && mediaPlayer == null) {
			return;
		}
		if (playing) {
			stop();
		}

		if (useMediaPlayer) {
			mediaPlayer.setLooping(loop);
			mediaPlayer.start();
		} else {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float volume = audioManager.getStreamMaxVolume(useRingStream ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_MUSIC);
			// Dividing the maximum by itself gives 1.0 for any nonzero maximum, e.g. 15/15, so
			// SoundPool plays at full relative volume.
			volume = volume / volume;
			// A loop count of -1 repeats until stopped, while 0 plays once; the returned stream id
			// is kept for stop and release.
			streamId = soundPool.play(soundId, volume, volume, 1, loop ? -1 : 0, 1.0f);
		}
		if (vibrationEnabled && vibrator != null) {
			vibrator.vibrate(200);
		}
		playing = true;
	}

	public void stop() {
		if (useMediaPlayer && mediaPlayer == null) {
			return;
		}
		if (useMediaPlayer) {
			mediaPlayer.stop();
			try {
				// A stopped MediaPlayer must be prepared again before start, so this keeps the
				// next play call working.
				mediaPlayer.prepare();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			soundPool.stop(streamId);
		}
		if (vibrationEnabled && vibrator != null) {
			vibrator.cancel();
		}
		playing = false;
	}

	/**
	 * This nulls the player, so calling play or stop after release does nothing for a media player
	 * and throws for a sound pool.
	 */
	public void release() {
		if (useMediaPlayer) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} else {
			if (soundPool != null) {
				// -1 means no sound was loaded.
				if (soundId != -1) {
					soundPool.unload(soundId);
				}
				soundPool.stop(streamId);
				soundPool.release();
				soundPool = null;
			}
		}
		if (vibrationEnabled && vibrator != null) {
			vibrator.cancel();
		}
		playing = false;
	}
}
