/*
 * Captures microphone PCM audio and forwards it in 640-byte frames to
 * NetDeviceAPI.NetDevice_SendData as data type 3. The expected order is createAudioRecord to set
 * the format and build the recorder, startRecord to begin capture and spawn a reader thread, and
 * closeAudio to end it. The caller's thread and the reader thread share the volatile audioRecord
 * and isRecord fields. A recorder that already exists is kept by initAudioRecord, so new format
 * arguments only take effect after closeAudio has nulled it.
 */
package com.mobile.widget.yl.videocollection;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.wiget.util.L;

public class YL_AudioController {
	private static YL_AudioController instance = null;

	//配置参数  
	private int audioSource = MediaRecorder.AudioSource.MIC; // 音频源：麦克 
	private int sampleRateInHz = 8000; // 采样率：8K 
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO; // 立体声  
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 量化位数

	private volatile AudioRecord audioRecord; //录音器  
	private int bufferSizeInBytes = 0; //缓冲区大小 
	private volatile boolean isRecord = false;

	public static YL_AudioController getInstance()
	{
		if (instance == null)
		{
			instance = new YL_AudioController();
		}
		return instance;
	}

	public YL_AudioController(){
	}

	public void createAudioRecord(int _iSampleRateInHz, int _iChannelConfig, int _iAudioFormat){
		sampleRateInHz = _iSampleRateInHz;
		channelConfig = _iChannelConfig;
		audioFormat = _iAudioFormat;

		// Uses the platform's smallest legal buffer for the chosen rate, channels and encoding.
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
				audioFormat);

		initAudioRecord();
	}

	private void initAudioRecord() {
		if (audioRecord == null)
		{
			audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig,
					audioFormat, bufferSizeInBytes);
		}
	}

	/**
	 * If no recorder exists yet, one is built from the current field values, which are the
	 * defaults unless createAudioRecord ran first.
	 */
	public void startRecord() {
		if (audioRecord == null)
		{
			initAudioRecord();
		}

		try
		{
			audioRecord.startRecording();
		}catch(Exception e){
			e.printStackTrace();
			return;
		}

		// Only reached once startRecording succeeded; the loop thread then keeps calling read on
		// the recorder.
		isRecord = true;
		new Thread(new AudioRecordThread()).start();
	}

	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			// At the default 8000 Hz stereo 16-bit format, audio arrives at 32000 bytes per
			// second, so a 640-byte frame holds 20 ms.
			int frameSize = 640;
			byte[] buffer = new byte[frameSize];
			while(isRecord){
				// The field is copied to a local first, so a concurrent closeAudio that nulls it
				// cannot cause a null dereference between the check and the read.
				AudioRecord record = audioRecord;
				if (record != null)
				{
					int bufferReadResult = record.read(buffer, 0, frameSize);

					// read returns the number of bytes it read or a negative error code, and only
					// ERROR_INVALID_OPERATION is filtered out here.
					if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult)
					{
						// 3: 音频数据类型
						int ret = NetDeviceAPI.GetInstance().NetDevice_SendData(0, 0, 3, buffer, bufferReadResult); 
						L.d("AudioRecordThread  ret : " + ret);	
					}
				}
			}
		}
	}

	public void closeAudio(){
		try {
			if (audioRecord != null)
			{
				// The flag is cleared before stop and release so the reader loop can exit.
				isRecord = false;
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
