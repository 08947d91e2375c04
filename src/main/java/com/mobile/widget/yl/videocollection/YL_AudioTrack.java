/*
 * Plays 16-bit PCM through a streaming AudioTrack on the music stream, held as a singleton that
 * starts at 8000 Hz mono. init rebuilds the track after releasing any previous one, and
 * IsEqualSize lets a caller skip that rebuild when the format is unchanged. Callers fill the
 * public 204800-byte m_audio_bytes and call SetAudioBuf with a byte count. That count is written
 * only between PlayAudio and StopAudio. When started as a thread, run instead writes the whole
 * buffer repeatedly while the play flag stays set.
 */
package com.mobile.widget.yl.videocollection;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.mobile.wiget.util.L;

public class YL_AudioTrack extends Thread{
	public static final String TAG = "PCMAudioTrack";
	private static YL_AudioTrack m_Instance = null;

	public byte[] m_audio_bytes;
	private int m_audio_buf_size;
	private AudioTrack m_audio_trk;
	private boolean m_blAudioIsPlay = false;
	private int m_iSamplesPerSec;
	private int m_iAChannels;
	private int m_iBitsPerSample;

	private YL_AudioTrack() {
		init(8000, 1, 2);
		
		m_audio_bytes = new byte[204800];
	}

	public static YL_AudioTrack getInstance() 
	{ 
		if (m_Instance == null) 
		{ 
			m_Instance = new YL_AudioTrack(); 
		} 
		return m_Instance; 
	}

	public void init(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample) {
		this.m_iSamplesPerSec = _iSamplesPerSec;
		this.m_iAChannels = _iAChannels;
		this.m_iBitsPerSample = _iBitsPerSample;
		// Any channel count other than 1 or 2 falls back to mono, and the encoding is always
		// 16-bit. The bits argument is stored only for IsEqualSize.
		int iACh = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		if (_iAChannels == 1) {
			iACh = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		} else if (_iAChannels == 2) {
			iACh = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}

		try {
			this.m_audio_buf_size = AudioTrack.getMinBufferSize(_iSamplesPerSec,
					iACh, AudioFormat.ENCODING_PCM_16BIT);
			if (this.m_audio_trk != null) {
				this.m_audio_trk.release();
				this.m_audio_trk = null;
			}
			this.m_audio_trk = new AudioTrack(AudioManager.STREAM_MUSIC, _iSamplesPerSec,
					iACh, AudioFormat.ENCODING_PCM_16BIT, this.m_audio_buf_size, AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			// If construction fails, the track stays null, and PlayAudio, StopAudio and
			// SetAudioBuf then do nothing with it.
			this.m_audio_trk = null;
			e.printStackTrace();
		}
	}

	public boolean IsEqualSize(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample) {
		return (this.m_iSamplesPerSec == _iSamplesPerSec
				&& this.m_iAChannels == _iAChannels && this.m_iBitsPerSample == _iBitsPerSample);
	}
	
	public void PlayAudio() {
		if (this.m_audio_trk != null) {
			this.m_audio_trk.play();
		}
		this.m_blAudioIsPlay = true;// 允许播放
	}

	public void StopAudio() {
		if (this.m_audio_trk != null) {
			this.m_audio_trk.stop();
		}
		this.m_blAudioIsPlay = false;// 停止播放
	}
	
	public void SetAudioBuf(int size)
	{
		try
		{
			if (this.m_blAudioIsPlay && this.m_audio_trk != null) {
				// Only the first size bytes of the shared buffer are queued, so size must not
				// exceed 204800.
				this.m_audio_trk.write(this.m_audio_bytes, 0, size);
				L.d("SetAudioBuf----size:" + size);  
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears the play flag so run's loop and SetAudioBuf stop, then blocks the caller for one
	 * second. The track is not released here.
	 */
	public void free() {
		this.m_blAudioIsPlay = false;
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			L.d("sleep exceptions...\n", "");
		}
	}

	public void run()
	{
		// The play flag must already be true when the thread starts, otherwise the loop exits at
		// once. The track must also be non-null, since it is not checked here.
		this.m_audio_trk.play();
		while (this.m_blAudioIsPlay)
		{
			try
			{
				// The whole 204800-byte buffer is queued on each pass, whatever it currently
				// holds.
				this.m_audio_trk.write(this.m_audio_bytes, 0, this.m_audio_bytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
