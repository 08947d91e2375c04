package com.mobile.widget.pd.business.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.mobile.widget.pd.R;

/**
 * Alarm sounds of the car finder: 0 = one blacklisted car (raw sound), 1 = several (raw soundnew).
 * A sound loops from play until stop; nothing plays while not allowed.
 */
public class AlarmSoundUtil {
	private static AlarmSoundUtil instance;
	private Context context;
	/**
	 * One player for index 0 and one for index 1; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private MediaPlayer[] players = new MediaPlayer[2];
	private boolean allowed = false;

	private AlarmSoundUtil(Context context) {
		// The application context lets the singleton hold no Activity.
		this.context = context.getApplicationContext();
	}

	public static void init(Context context) {
		// getInstance returns null until init has run.
		instance = new AlarmSoundUtil(context);
	}

	public static AlarmSoundUtil getInstance() {
		return instance;
	}

	/**
	 * Turning allowed off does not stop a sound that is already playing.
	 */
	public void allowed(boolean allowed) {
		this.allowed = allowed;
	}

	public void play(int index) {
		// A player that is already playing is left alone, so repeated play calls do not restart
		// it.
		if (!allowed || (players[index] != null && players[index].isPlaying())) {
			return;
		}
		if (players[index] == null) {
			players[index] = MediaPlayer.create(context, index == 0 ? R.raw.sound : R.raw.soundnew);
			if (players[index] == null) {
				return;
			}
			players[index].setLooping(true);
		}
		players[index].start();
	}

	public void stop(int index) {
		if (players[index] != null) {
			// stop releases rather than pauses, so the next play creates a fresh player.
			players[index].release();
			players[index] = null;
		}
	}
}
