/*
 * Plays a notification sound from a raw resource through one static MediaPlayer that the whole
 * process shares. setSound starts it only when nothing is already playing and the system stream
 * volume is above zero. After the first run, the completion listener restarts playback and
 * switches on looping. closeSound sets isStop, which stops this restart, and then stops the player
 * and drops it, so the next setSound builds a new one.
 */
package com.mobile.widget.yl.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.mobile.widget.yl.R;

public class SoundAndVibratorUtil {
	private static MediaPlayer mediaAudioPlayer = null;
	private static boolean isPlaySound = false;
	private static boolean isStop = false;
	public static void setSound(final Context context) {
		// Both checks must pass. A player that is already playing, or an isPlaySound flag left
		// set, blocks a second start.
		if (mediaAudioPlayer == null || !mediaAudioPlayer.isPlaying()) {
			if (!isPlaySound) {
				mediaAudioPlayer = MediaPlayer.create(context, R.raw.caiji);
				AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
				// If the system stream is muted (volume 0), the player is still created but not
				// started, and isPlaySound stays false.
				if (mediaAudioPlayer != null && current > 0) {
					isStop = false;
					isPlaySound = true;
					mediaAudioPlayer.start();
				}
				// If create returned null, no listener is set.
				if (mediaAudioPlayer != null) mediaAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						// The first completion restarts the sound and turns on looping, so the
						// sound repeats until closeSound sets isStop.
						if (!isStop) {
							mediaAudioPlayer.start();
							mediaAudioPlayer.setLooping(true);
						}
					}
				});
			}
		}
	}
	public static boolean getSoundPlayStatus() {
		return isPlaySound;
	}
	public static void closeSound() {
		isStop = true;
		isPlaySound = false;
		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer = null;
		}
	}
}
