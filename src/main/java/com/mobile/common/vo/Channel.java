/*
 * Serializable description of one channel of a host, with captions, number, status, media paths,
 * alarm enables, client-support connection data and permission codes. Identity for equals and
 * hashCode comes from the owning host and the connection fields, not from strId alone. As a
 * result, channels with equal strIds under different hosts or connections stay distinct in sets
 * and maps. Three constructors exist: the no-arg one keeps field defaults, one swaps in an alarm
 * list, and the long one sets almost everything.
 */
package com.mobile.common.vo;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Channel implements Serializable {
	/**
	 * getSerialversionuid returns the literal 1 rather than reading this field; the two agree only
	 * while this stays 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 通道id
	 */
	private String strId;
	/**
	 * 通道描述
	 */
	private String strCaption;
	/**
	 * 通道号
	 */
	private int iNum;
	/**
	 * 通道图片路径
	 */
	private String strThumbnailPath;
	/**
	 * 通道在该主机中的位置
	 */
	private int index;
	/**
	 * 1 在线 ， 2  离线
	 */
	private int status = 1;

	/**
	 * 抓拍图片路径
	 */
	private String imagePath;

	/**
	 * 录像 文件名（完整路径）
	 */
	private String recordFileName;

	/**
	 * 开始时间 表示起始时间的分钟位进行了四舍五入，并取相邻的5分钟的倍数，例如原时间为09:53，则start_time为09:50:00,原时间为09:57，则start_time为10:00:00
	 */
	private Client_DVR_TIME recordStartTime;
	/**
	 * 报警使能
	 */
	private List<AlarmEnable> lists = new ArrayList<AlarmEnable>();

	/**
	 * 是否选中
	 */
	private boolean isSelect;
	/**
	 * Only read for its strId through hostStrId(); a null host counts as a null id in equals and
	 * hashCode.
	 */
	private Host host;
	/**
	 * clientSupport id
	 */
	private String clientSupId;
	/**
	 * 平台id
	 */
	private String devSupId;
	private String clientSupIp;
	/**
	 * Defaults to 0 and is compared by value in equals.
	 */
	private int clientSupPort;
	/**
	 * 级别
	 */
	private int level;
	/**
	 * 收藏
	 */
	private boolean isFavourite = false;
	/**
	 * 节点描述
	 */
	private String HostCaption;

	/**
	 * 所属主机是nvr还是dvr
	 */
	private String nvrId;
	/**
	 * 通道的权限
	 */
	private List<Integer> authority;
	/**
	 * 实时浏览权限
	 */
	private int rmtRealplayAuth = -1;
	/**
	 * 录像回放权限
	 */
	private int rmtHardplayAuth = -1;
	/**
	 * 云台控制权限
	 */
	private int rmtPtzcontrolAuth = -1;
	/**
	 * 语音对讲权限
	 */
	private int rmtTalkAuth;
	/**
	 * 前端语音对讲权限
	 */
	private int rmtFrontTalkAuth;

	/**
	 * 视频对讲权限
	 */
	private int rmtVCAuth;

	/**
	 * Field initializers leave status 1, an empty lists, and -1 for the realplay, hardplay and PTZ
	 * codes.
	 */
	public Channel() {
		super();
	}

	public String getNvrId() {
		return nvrId;
	}

	public void setNvrId(String nvrId) {
		this.nvrId = nvrId;
	}

	public String getHostCaption() {
		return HostCaption;
	}

	public void setHostCaption(String hostCaption) {
		HostCaption = hostCaption;
	}

	/**
	 * Stays -1 unless set; the same default holds for the hardplay and PTZ codes, while the talk,
	 * front-talk and video codes default to 0.
	 */
	public int getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public void setRmtRealplayAuth(int rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}

	public int getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public void setRmtHardplayAuth(int rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}

	public int getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this channel.
	 */
	public List<AlarmEnable> getLists() {
		return lists;
	}

	/**
	 * 通道的权限
	 */
	public List<Integer> getAuthority() {
		return authority;
	}

	/**
	 * 通道的权限
	 */
	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	/**
	 * @return the isFavourite
	 */
	public boolean isFavourite() {
		return isFavourite;
	}

	/**
	 * @param isFavourite
	 *            the isFavourite to set
	 */
	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	/**
	 * Runs the no-arg constructor first, then replaces its empty list with the given one, which is
	 * stored without copying and may be null.
	 */
	public Channel(List<AlarmEnable> lists) {
		this();
		this.lists = lists;
	}

	public void setLists(List<AlarmEnable> lists) {
		this.lists = lists;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public int getiNum() {
		return iNum;
	}

	/**
	 * Unlike the other setters, this returns a value: the argument just stored.
	 */
	public int setiNum(int iNum) {
		this.iNum = iNum;
		return iNum;
	}

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME start_time) {
		this.recordStartTime = start_time;
	}

	/**
	 * Returns the literal 1, not serialVersionUID itself.
	 */
	public static long getSerialversionuid() {
		return (long) 1;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public void setRmtTalkAuth(int rmtTalkAuth) {
		this.rmtTalkAuth = rmtTalkAuth;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
	}

	public int getRmtVCAuth() {
		return rmtVCAuth;
	}

	public void setRmtVCAuth(int rmtVCAuth) {
		this.rmtVCAuth = rmtVCAuth;
	}

	/**
	 * Assigns every instance field except nvrId, which stays null. lists and authority are stored
	 * as passed, even when null, so a null lists replaces the default empty list.
	 */
	public Channel(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status, boolean isSelect, List<AlarmEnable> lists, Host host,
			String clientSupId, String devSupId, String clientSupIp, int clientSupPort, int level, boolean isFavourite, String hostCaption, List<Integer> authority,
			int rmtRealplayAuth, int rmtHardplayAuth, int rmtPtzcontrolAuth, int rmtTalkAuth, int rmtFrontTalkAuth, int rmtVCAuth, String imagePath,
			String recordFileName, Client_DVR_TIME recordStartTime) {
		super();
		this.strId = strId;
		this.strCaption = strCaption;
		this.iNum = iNum;
		this.strThumbnailPath = strThumbnailPath;
		this.index = index;
		this.status = status;

		this.isSelect = isSelect;
		this.lists = lists;
		this.host = host;
		this.clientSupId = clientSupId;
		this.devSupId = devSupId;
		this.clientSupIp = clientSupIp;
		this.clientSupPort = clientSupPort;
		this.level = level;
		this.isFavourite = isFavourite;
		HostCaption = hostCaption;
		this.authority = authority;
		this.rmtRealplayAuth = rmtRealplayAuth;
		this.rmtHardplayAuth = rmtHardplayAuth;
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
		this.rmtTalkAuth = rmtTalkAuth;
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
		this.rmtVCAuth = rmtVCAuth;
		this.imagePath = imagePath;
		this.recordFileName = recordFileName;
		this.recordStartTime = recordStartTime;
	}

	@Override
	public String toString() {
		// Prints only the channel's own identity, state and record fields; host, client-support
		// data and permissions are left out, so channels that are not equal can print the same.
		return "Channel [strId=" + strId + ", strCaption=" + strCaption + ", iNum=" + iNum + ", strThumbnailPath=" + strThumbnailPath + ", index=" + index
				+ ", status=" + status + ", imagePath=" + imagePath + ", recordFileName=" + recordFileName + ", recordStartTime=" + recordStartTime + "]";
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getClientSupId() {
		return clientSupId;
	}

	public void setClientSupId(String clientSupId) {
		this.clientSupId = clientSupId;
	}

	public String getDevSupId() {
		return devSupId;
	}

	public void setDevSupId(String devSupId) {
		this.devSupId = devSupId;
	}

	public String getClientSupIp() {
		return clientSupIp;
	}

	public void setClientSupIp(String clientSupIp) {
		this.clientSupIp = clientSupIp;
	}

	public int getClientSupPort() {
		return clientSupPort;
	}

	public void setClientSupPort(int clientSupPort) {
		this.clientSupPort = clientSupPort;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}



	/**
	 * Equal only when host id, channel id, client-support id, IP and port all match. Null values
	 * match only null. hashCode uses the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		// The instanceof check makes null return false and lets subclasses compare as Channel.
		if (o instanceof Channel) {
			Channel channel = (Channel) o;
			// Objects.equals counts two nulls as equal. Two channels with strId 5, null hosts and
			// equal support fields are therefore equal, but host strIds h1 and h2 make them
			// unequal.
			if (Objects.equals(channel.hostStrId(), hostStrId()) && Objects.equals(channel.getStrId(), getStrId())
					&& Objects.equals(channel.getClientSupId(), clientSupId) 
					&& Objects.equals(channel.getClientSupIp(), clientSupIp) && channel.getClientSupPort()==clientSupPort) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same five values as equals, so equal channels hash alike. Changing host, strId
		// or any support field while the channel is in a HashSet or is a HashMap key leaves it in
		// the wrong bucket.
		return Objects.hash(hostStrId(), strId, clientSupId, clientSupIp, clientSupPort);
	}

	/**
	 * Null when no host is set, otherwise the host's strId; shared by equals and hashCode so both
	 * see the same value.
	 */
	private Object hostStrId() {
		return host == null ? null : host.getStrId();
	}

}
