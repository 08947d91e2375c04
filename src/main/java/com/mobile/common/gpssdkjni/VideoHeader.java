package com.mobile.common.gpssdkjni;

/**
 * Fields are read by native code by name, so renaming any of them breaks the native side.
 */
public class VideoHeader{
	public int StreamNO; //视频的路数号
	public int ChannelNO; //第几路视频数据
	public int FrameRate; //视频的帧率
	public int Mode; //NTSC (0)或PAL(1) 制式
	public int Width;
	public int Height;
	
	public int IsAudio;
	public int AChannels; //音频通道数
	public int SamplesPerSec; //采样率（赫兹）
	public int BitsPerSample; //音频精度（只支持16bits）
}
