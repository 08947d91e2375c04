/*
 * Plays one video onto a TextureView surface and shows a tap-to-pause overlay on top. Playback
 * needs both a source Uri and a surface. Whichever arrives second, a source setter or
 * onSurfaceTextureAvailable, calls initMediaPlayer. The player is released when the surface is
 * destroyed or the view is hidden. The end of playback is reported through
 * OnPlayCompletionListener.
 */
package com.mobile.widget.yl.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.widget.yl.R;

import java.io.File;

public class VideoPlayView extends RelativeLayout {
	private Context context;
	private TextureView videoView;
	private ImageView pauseView;
	private TextureListener textureListener;

	private Surface surface;
	private Uri fileUri;
	private MediaPlayer mediaPlayer;
	/**
	 * Tracks whether the overlay shows the paused icon. It is reset to false each time playback
	 * starts.
	 */
	private boolean isPause = false;

	private OnPlayCompletionListener completionListener;

	public VideoPlayView(Context context) {
		this(context, null);
	}

	public VideoPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.video_playview, this, true);
		videoView = (TextureView) view.findViewById(R.id.view_video_player);
		textureListener = new TextureListener();
		videoView.setSurfaceTextureListener(textureListener);

		pauseView = (ImageView) view.findViewById(R.id.view_video_player_pause);
		// Does nothing when no player exists. Otherwise it toggles start and pause and swaps the
		// icon to match.
		pauseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mediaPlayer != null) {
					if (isPause) {
						pauseView.setImageResource(R.drawable.pause_s);
						mediaPlayer.start();
						isPause = false;
					} else {
						pauseView.setImageResource(R.drawable.pause);
						mediaPlayer.pause();
						isPause = true;
					}
				}
			}
		});
	}

	public void setVideoResourceId(int fileId) {
		fileUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + fileId);
		if (surface != null) {
			initMediaPlayer();
		}
	}

	public void setVideoResourcePath(String filePath) {
		fileUri = Uri.parse(filePath);
		if (surface != null) {
			initMediaPlayer();
		}
	}

	public void setVideoResourceFile(File file) {
		fileUri = Uri.fromFile(file);
		if (surface != null) {
			initMediaPlayer();
		}
	}

	/**
	 * Any previous player is released first, so the view holds at most one player.
	 */
	private void initMediaPlayer() {
		pauseView.setImageResource(R.drawable.pause_s);

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			// create is a static factory; it returns a new player or null on failure, and any
			// exception is swallowed, leaving no player in place.
			mediaPlayer = mediaPlayer.create(context, fileUri);
		} catch (Exception e) {
		}
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// After completion the overlay shows the paused icon. The next tap calls
					// start, which replays the video from the beginning.
					isPause = true;
					pauseView.setImageResource(R.drawable.pause);
					if (completionListener != null)
						completionListener.onCompletion();
				}
			});
			mediaPlayer.start();
			isPause = false;
		}
	}

	public void setVisibility(int visibility) {
		// Hiding releases the player. Showing the view again does not rebuild it until a source
		// setter is called while a surface exists.
		if ((visibility == GONE || visibility == INVISIBLE) && mediaPlayer != null) {
			isPause = true;
			mediaPlayer.pause();
			mediaPlayer.start();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.setVisibility(visibility);
	}

	private class TextureListener implements TextureView.SurfaceTextureListener {
		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			// A Uri set before the surface existed starts playing here.
			surface = new Surface(surfaceTexture);
			if (fileUri != null) initMediaPlayer();
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			surface = null;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Returning true lets the TextureView release the SurfaceTexture itself.
			return true;
		}
	}

	public void setOnPlayCompletionListener(OnPlayCompletionListener listener) {
		completionListener = listener;
	}

	public interface OnPlayCompletionListener {
		void onCompletion();
	}

}
