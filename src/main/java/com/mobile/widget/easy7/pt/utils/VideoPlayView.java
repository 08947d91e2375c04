/*
 * A layout that plays one video from a resource, path or file onto a TextureView, with an image
 * button that toggles pause and resume. Playback needs both a source URI and a Surface, and
 * whichever arrives second calls initMediaPlayer to build and start a player. Destroying the
 * surface or hiding the view releases the player. isPause keeps the button image in step with the
 * player.
 */
package com.mobile.widget.easy7.pt.utils;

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

import com.mobile.widget.easy7.R;

import java.io.File;

/**
 * 视频播放控制view
 *
 */
public class VideoPlayView extends RelativeLayout {

    private TextureView videoView;
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture. It is null until the texture is available and again
     * after it is destroyed, and the source setters check it before starting playback.
     */
    private Surface surface;
    private Uri fileUri;
    /**
     * True while paused or after a clip ends; a click reads it to choose between start and pause.
     */
    private boolean isPause = false;
    private Context context;

    //暂停按钮
    private ImageView pauseView;
    private TextureListener textureListener;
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.video_playview, this, true);
        videoView = (TextureView) view.findViewById(R.id.view_video_player);

        textureListener = new TextureListener();

        // Registered before any source is set, so onSurfaceTextureAvailable can start playback
        // once a URI is present.
        videoView.setSurfaceTextureListener(textureListener);


        pauseView = (ImageView) view.findViewById(R.id.view_video_player_pause);
        pauseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no player (no source yet, or already released) a click does nothing.
                // Otherwise pause_s is shown while playing and pause while paused.
                if (mediaPlayer != null)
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
        });
    }

    public void setVideoResourceId(int resourceId) {
        fileUri = Uri.parse("android.resource://" + context.getPackageName()
                + "/" + resourceId);
        // Without a surface the URI is only stored, and playback starts when the texture becomes
        // available.
        if (surface != null) {
            initMediaPlayer();
        }
    }

    public void setVideoResourcePath(String path) {
        fileUri = Uri.parse(path);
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
     * Called again on each new source or surface; the previous player is released here, then
     * replaced.
     */
    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        pauseView.setImageResource(R.drawable.pause_s);
        // MediaPlayer.create prepares synchronously and returns null if the source cannot be
        // opened, leaving the view with no player.
        mediaPlayer = MediaPlayer.create(context, fileUri);
        if (mediaPlayer == null)
            return;
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting the flag here makes the next click call start, which replays the clip
                // from the beginning.
                isPause = true;
                pauseView.setImageResource(R.drawable.pause);
                if (completionListener != null)
                    completionListener.onCompletion();
            }
        });
        mediaPlayer.start();
        isPause = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding releases the player, so showing the view again does not resume playback until a
        // source setter or a new surface calls initMediaPlayer.
        if ((visibility == View.GONE || visibility == View.INVISIBLE)
                && mediaPlayer != null) {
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
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Cleared first, so setters called afterwards only store the URI instead of building a
            // player on a destroyed surface.
            VideoPlayView.this.surface = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                              int width, int height) {
            // A new Surface is made each time the texture becomes available, and a pending URI
            // starts playback at once.
            VideoPlayView.this.surface = new Surface(surface);
            if (fileUri != null) {
                initMediaPlayer();
            }
        }
    }

    public interface OnPlayCompletionListener {
        abstract void onCompletion();
    }
}
