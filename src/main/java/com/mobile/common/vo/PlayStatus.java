/*
 * Mutable state for one playback view. It holds the Host and Channel being played, the SurfaceView
 * target, stream and decoder types and a play rate. It also keeps Calendars for the current and
 * file times, int handles for play, file-list, template and logon requests, and flags for play,
 * sound, recording and talk. playFd, getHardPlayFileListfd, ptGetRecTemplateFd and ptLogonFd start
 * at -1, and both lists start empty.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayStatus {
	/**
	 * allHardPlayFiles has a getter but no setter, so it is always the list created here, and
	 * callers change it only by editing the returned list.
	 */
	private List<HardPlayFile> allHardPlayFiles = new ArrayList<HardPlayFile>();
	private Channel channel;
	/**
	 * The Calendar fields start null and are stored by reference. Calendar is mutable, so changing
	 * one obtained from a getter changes the state held here.
	 */
	private Calendar currentPlayTime;
	private int decoderType;
	/**
	 * The start and end file times are set separately, and nothing checks that start precedes end.
	 */
	private Calendar fileEndTimeTem;
	private Calendar fileStartTimeTem;
	/**
	 * Starting at -1 rather than 0 lets a never-assigned handle be told apart from one holding 0.
	 */
	private int getHardPlayFileListfd = -1;
	private Host host;
	/**
	 * index starts at 0 and is stored without a bounds check.
	 */
	private int index;
	private int playFd = -1;
	/**
	 * playRate is stored as given, with no range check, and starts at 0.
	 */
	private int playRate;
	private int ptGetRecTemplateFd = -1;
	private int ptLogonFd = -1;
	private int ptStorageType;
	/**
	 * searchFileTimeList has no setter either, so it stays the list created here and changes only
	 * through the returned reference.
	 */
	private List<SearchFileTime> searchFileTimeList = new ArrayList<SearchFileTime>();
	/**
	 * stopPlay is an int rather than a boolean, starting at 0.
	 */
	private int stopPlay;
	private int streamType;
	/**
	 * surface keeps the SurfaceView reference as given, and nothing in this class manages its
	 * lifecycle.
	 */
	private SurfaceView surface;
	/**
	 * openSound, play, recordStatus and talk all start false and are set independently of each
	 * other.
	 */
	private boolean openSound;
	private boolean play;
	private boolean recordStatus;
	private boolean talk;

	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	public Channel getChannel() {
		return channel;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public int getDecoderType() {
		return decoderType;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public int getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public Host getHost() {
		return host;
	}

	public int getIndex() {
		return index;
	}

	public int getPlayFd() {
		return playFd;
	}

	public int getPlayRate() {
		return playRate;
	}

	public int getPtGetRecTemplateFd() {
		return ptGetRecTemplateFd;
	}

	public int getPtLogonFd() {
		return ptLogonFd;
	}

	public int getPtStorageType() {
		return ptStorageType;
	}

	public List<SearchFileTime> getSearchFileTimeList() {
		return searchFileTimeList;
	}

	public int getStopPlay() {
		return stopPlay;
	}

	public int getStreamType() {
		return streamType;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public boolean isOpenSound() {
		return openSound;
	}

	public boolean isPlay() {
		return play;
	}

	public boolean isRecordStatus() {
		return recordStatus;
	}

	public boolean isTalk() {
		return talk;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	public void setGetHardPlayFileListfd(int getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOpenSound(boolean openSound) {
		this.openSound = openSound;
	}

	public void setPlay(boolean play) {
		this.play = play;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
		this.ptGetRecTemplateFd = ptGetRecTemplateFd;
	}

	public void setPtStorageType(int ptStorageType) {
		this.ptStorageType = ptStorageType;
	}

	public void setRecordStatus(boolean recordStatus) {
		this.recordStatus = recordStatus;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	public void setTalk(boolean talk) {
		this.talk = talk;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}
}
