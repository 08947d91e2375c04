/*
 * Captures microphone PCM with AudioRecord and streams it to the device network layer.
 * createAudioRecord sets the format and minimum buffer size and builds the recorder.
 * startOpenAudio starts recording and, once the recorder reports it is recording, sets isAudioOpen
 * and starts an AudioRecordThread that reads 640-byte chunks and passes each to
 * NetDevice_SendData. closeAudio clears isAudioOpen, which ends the read loop, then stops and
 * releases the recorder. Both closeAudio and each read hold the controller's lock, so the recorder
 * is never released in the middle of a read.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.wiget.util.L;

public class AudioController {

    private static AudioController instance = null;

    private AudioRecord audioRecord;

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 8000;                       //采样率
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;   //双声道
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSizeInBytes = 0;

    private volatile boolean isAudioOpen = false;

    public static AudioController getInstance() {
        if (instance == null) {
            instance = new AudioController();
        }
        return instance;
    }

    public boolean isAudioOpen() {
        return isAudioOpen;
    }

    public void createAudioRecord(int _iSampleRateInHz, int _iChannelConfig, int _iAudioFormat) {
        sampleRateInHz = _iSampleRateInHz;
        channelConfig = _iChannelConfig;
        audioFormat = _iAudioFormat;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The recorder is built only when audioRecord is null, so new settings given here take
        // effect only after closeAudio has cleared the old recorder.
        initAudioRecord();
    }

    private void initAudioRecord() {
        if (audioRecord == null) {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        }
    }

    public void startOpenAudio() {
        if (audioRecord == null) {
            initAudioRecord();
        }
        try {
            audioRecord.startRecording();          //录音
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // If the recorder did not enter the recording state, return before setting the flag, so no
        // reader thread is started.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return;
        }

        // Set before the thread starts, because the read loop exits at once if it sees false.
        isAudioOpen = true;

        // Each successful call starts its own reader thread.
        new Thread(new AudioRecordThread()).start();
    }

    public synchronized void closeAudio() {
        try {
            if (audioRecord != null) {
                isAudioOpen = false;                      //标记停止录音
                audioRecord.stop();
                audioRecord.release();                    //销毁AudioRecord对象
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // At the default 8000 Hz, 16-bit stereo (8000 × 2 × 2 = 32000 bytes per second), 640
            // bytes holds 20 ms of audio.
            byte[] audioData = new byte[640];

            while (isAudioOpen) {
                int readSize = AudioRecord.ERROR_INVALID_OPERATION;
                synchronized (AudioController.this) {
                    if (audioRecord != null) {
                        readSize = audioRecord.read(audioData, 0, 640);
                    }
                }
                // Any other result, including a short read, is sent with readSize as its length.
                if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {
                    //音频数据发送
                    int ret = NetDeviceAPI.GetInstance().NetDevice_SendData(0, 0, 3, audioData, readSize);
                    L.d("AudioRecordThread  ret : " + ret);
                }
            }
        }
    }
}
