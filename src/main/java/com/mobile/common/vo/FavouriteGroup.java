/*
 * Serializable favourite group with an id, a name, a select flag, a list of Channel objects and a
 * separate channelCount.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.List;

public class FavouriteGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * channelCount is set on its own and not derived from channels, so the two can differ unless
	 * callers update both.
	 */
	private int channelCount;
	/**
	 * channels starts null and is stored by reference, so a list must be set before getChannels is
	 * iterated.
	 */
	private List<Channel> channels;
	private String groupId;
	private String groupName;
	private boolean select;

	public int getChannelCount() {
		return channelCount;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
}
