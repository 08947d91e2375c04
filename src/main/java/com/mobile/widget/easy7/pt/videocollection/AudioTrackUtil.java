/*
 * Plays 16-bit PCM through an AudioTrack in streaming mode, with one shared 200 KB array,
 * m_audio_bytes, between callers and the track. Callers fill m_audio_bytes and then call
 * SetAudioBuf with a byte count. SetAudioBuf writes only after PlayAudio has set the play flag;
 * StopAudio and free clear that flag. init rebuilds the track for a new sample rate and channel
 * count, and IsEqualSize lets a caller check whether the stored format already matches before
 * doing that. When run as a thread, run keeps writing the whole array while the flag is set.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.mobile.wiget.util.L;

/**
 * Function：处理音频播放
 */
public class AudioTrackUtil extends Thread {

    private static AudioTrackUtil m_Instance = null;
    private int m_iSamplesPerSec;            // the file sample rate
    private int m_iAChannels = 0;           // the file Channels (1 : mono, 2 : stereo)
    private int m_iBitsPerSample;               // the file bits per sample (8 or 16 bits only )

    private AudioTrack m_audio_trk;

    private int m_audio_buf_size;

    private boolean m_blAudioIsPlay = false;
    public byte[] m_audio_bytes;


    public static AudioTrackUtil getInstance() {
        if (m_Instance == null) {
            m_Instance = new AudioTrackUtil();
        }
        return m_Instance;
    }

    private AudioTrackUtil() {
        // Default format is 8000 Hz mono.
        init(8000, 1, 2);
        // 200 × 1024 = 204800 bytes; at 8000 Hz mono 16-bit (16000 bytes per second) that is 12.8
        // s of sound.
        m_audio_bytes = new byte[200 * 1024];
    }

    public void init(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample) {
        m_iSamplesPerSec = _iSamplesPerSec;
        m_iAChannels = _iAChannels;
        m_iBitsPerSample = _iBitsPerSample;

        int _channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;// 设置单声道
        // Any channel count other than 2 falls back to mono. The bits-per-sample value is stored
        // and compared, but the track always uses 16-bit encoding.
        if (_iAChannels == 1)
            _channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        else if (_iAChannels == 2)
            _channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

        try {
            m_audio_buf_size =
                    AudioTrack.getMinBufferSize(
                            _iSamplesPerSec,
                            _channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT);

            // The previous track is released before the new one is created, so re-initialising
            // leaves only one track.
            if (m_audio_trk != null) {
                m_audio_trk.release();
                m_audio_trk = null;
            }

            m_audio_trk =
                    new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            _iSamplesPerSec,
                            _channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT,
                            m_audio_buf_size,
                            AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            // On failure the track stays null, and PlayAudio, StopAudio and SetAudioBuf then skip
            // it.
            m_audio_trk = null;
            e.printStackTrace();
        }
    }

    /**
     * Compares all three stored values as given to init, so a caller can skip re-initialising when
     * the format has not changed.
     */
    public boolean IsEqualSize(int _iSamplesPerSec, int _iAChannels, int _iBitsPerSample) {
        if (   m_iSamplesPerSec == _iSamplesPerSec
                && m_iAChannels == _iAChannels
                && m_iBitsPerSample == _iBitsPerSample) {
            return true;
        }

        return false;
    }

    public void PlayAudio() {
        if (m_audio_trk != null) {
            m_audio_trk.play();
        }

        m_blAudioIsPlay = true;
    }

    public void StopAudio() {
        if (m_audio_trk != null) {
            m_audio_trk.stop();
        }

        m_blAudioIsPlay = false;
    }

    public void SetAudioBuf(int size) {
        try {
            // Data is dropped unless PlayAudio has been called; the first size bytes of
            // m_audio_bytes are queued to the track.
            if (m_blAudioIsPlay && m_audio_trk != null) {
                m_audio_trk.write(m_audio_bytes, 0, size);
                L.d("SetAudioBuf----size:" + size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void free() {
        // Clearing the flag stops the run loop and later SetAudioBuf writes; the track itself is
        // neither stopped nor released here, and the caller then blocks for one second.
        m_blAudioIsPlay = false;
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            L.d("sleep exceptions...\n", "");
        }
    }

    public void run() {
        m_audio_trk.play();

        // Loops until the flag is cleared, writing the full array on each pass whatever it
        // currently holds.
        while (m_blAudioIsPlay) {
            try {
                m_audio_trk.write(m_audio_bytes, 0, m_audio_bytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
