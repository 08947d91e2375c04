// Replacement for the maker's native SDK facade (signatures only in this step).
package com.mobile.wiget.business;

import android.view.SurfaceView;

import com.mobile.common.po.*;
import com.mobile.common.vo.*;

import java.util.ArrayList;
import java.util.List;

public class BusinessController {
	private static BusinessController instance;

	public interface MainNotifyListener {
		void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata);
	}

	public static synchronized BusinessController getInstance() {
		if (instance == null) {
			instance = new BusinessController();
		}
		return instance;
	}

	public int startTask(int fd) {
		return -1;
	}

	public void stopTask(int fd) {
	}

	public void stopTaskEx(int fd) {
	}

	public void setMainNotifyListener(MainNotifyListener l) {
	}

	public void setMainNotifyListenerFromLogonController(MainNotifyListener l) {
	}

	public int ptInit(String dbFile, String appPath, String crashPath) {
		return -1;
	}

	public int init(String dbFile, String appPath, String crashPath, String imei, int area) {
		return -1;
	}

	public void sipReRegTimer() {
	}

	public int ptLogin(String user, String pwd, String role, int a, int b, int c, String sysType, String mac, String computer, String ip, int port, String ptType, MessageCallBackController cb) {
		return -1;
	}

	public int ptGetUserInfoByUserId(String userId, String userId2, MessageCallBackController cb) {
		return -1;
	}

	public int ptQueryObjByParentId(String userId, String typeIds, String s, long time, String parentPath, MessageCallBackController cb) {
		return -1;
	}

	public int ptQueryDevTree(String userId, MessageCallBackController cb) {
		return -1;
	}

	public int ptQueryAreaChannelNum(String userId, MessageCallBackController cb) {
		return -1;
	}

	public int ptGetObjsByAreaId(String userId, String areaObjId, MessageCallBackController cb) {
		return -1;
	}

	public int ptGetItemById(String userId, String objId, MessageCallBackController cb) {
		return -1;
	}

	public int ptQuerySearchTreeByType(String userId, String typeIds, String needPage, int page, int pageSize, String keyword, String s, MessageCallBackController cb) {
		return -1;
	}

	public int ptQueryLogBySourceObj(String userId, String start, String end, int count, int page, MessageCallBackController cb) {
		return -1;
	}

	public int ptGetRecTemplate(String devId, String start, String end, String userId, int type, MessageCallBackController cb) {
		return -1;
	}

	public int ptSdkFindFileEx(int logonFd, FileInfo f, LogonParaMsInfo p, MessageCallBackController cb) {
		return -1;
	}

	public int getHostinfo(String productId, MessageCallBackController cb) {
		return -1;
	}

	public int haveNewVersion(int devType, String kernel, int ieType, String ie, int wgType, String wg, int uiType, String ui, MessageCallBackController cb) {
		return -1;
	}

	public int modifyDeviceVersionEx(String hostId, int devType, String kernel, int ieType, String ie, int wgType, String wg, int uiType, String ui, MessageCallBackController cb) {
		return -1;
	}

	public int getAlarmInfoByHostList(List<Host> hosts, int start, int count, MessageCallBackController cb) {
		return -1;
	}

	public int getAlarmInfoByAlarmId(String alarmId, MessageCallBackController cb) {
		return -1;
	}

	public int signAlarmsAsReaded(String alarmId, MessageCallBackController cb) {
		return -1;
	}

	public int signAllAlarmsAsReaded(String csvProductIds, MessageCallBackController cb) {
		return -1;
	}

	public int deleteAlarms(String csvAlarmIds, MessageCallBackController cb) {
		return -1;
	}

	public int addFeedback(String text, MessageCallBackController cb) {
		return -1;
	}

	public int getDownLoadurl(int systemType, int version, MessageCallBackController cb) {
		return -1;
	}

	public int getLastestVersion(int systemType, MessageCallBackController cb) {
		return -1;
	}

	public int getAllDeiviceForSync(String user, String pwd, MessageCallBackController cb) {
		return -1;
	}

	public int addDDNSHost(Host h, MessageCallBackController cb) {
		return -1;
	}

	public int modifyDDNSHost(Host h, MessageCallBackController cb) {
		return -1;
	}

	public int modifyHostCaptionex(String hostId, String caption, MessageCallBackController cb) {
		return -1;
	}

	public int deleteHost(String hostId, MessageCallBackController cb) {
		return -1;
	}

	public int setHostCloudInfo(String hostId, String cloudId, MessageCallBackController cb) {
		return -1;
	}

	public int sdkGetPicture(String savePath, String hostId, int channel, int alarmTypeId, Client_DVR_TIME t, int n, MessageCallBackController cb) {
		return -1;
	}

	public int sdkGetConfigEx(int logonFd, int channel, int cmd, Object param, MessageCallBackController cb) {
		return -1;
	}

	public int sdkSetconfigEx(int logonFd, int channel, int cmd, Object param, MessageCallBackController cb) {
		return -1;
	}

	public List<Host> getAllHosts() {
		return null;
	}

	public Host getHostById(String hostId) {
		return null;
	}

	public Channel getChannelId(String hostId, String channelId) {
		return null;
	}

	public int addLocalP2PHost(Host h) {
		return -1;
	}

	public int modifyLocalP2PHost(Host h) {
		return -1;
	}

	public int modifyLocalP2PHostEx(Host h) {
		return -1;
	}

	public int addChannels(String hostId, Channel[] channels) {
		return -1;
	}

	public int modifyChannelCaption(String channelId, String caption) {
		return -1;
	}

	public String getIpByHostId(String productId) {
		return null;
	}

	public CloudAccount getHostCloudInfo(String id) {
		return null;
	}

	public List<FavouriteGroup> getAllFavoriteGroup() {
		return null;
	}

	public List<FavouriteGroup> getAllFavoriteGroupEx() {
		return null;
	}

	public FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
		return null;
	}

	public FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId) {
		return null;
	}

	public int addFavoriteGroup(String name, String json) {
		return -1;
	}

	public int addFavoriteGroupEx(String name, String json) {
		return -1;
	}

	public int modifyFavoriteGroup(String groupId, String name) {
		return -1;
	}

	public int deleteFavoriteGroup(String groupId) {
		return -1;
	}

	public int addFavoriteGroupChannel(String groupId, String channelId) {
		return -1;
	}

	public int addFavoriteGroupChannelEx(String groupId, String channelId, String caption) {
		return -1;
	}

	public int deleteFavoriteGroupChannel(String groupId, String channelId) {
		return -1;
	}

	public int addRecordFile(String caption, String path, Client_DVR_TIME start, Client_DVR_TIME end, int size, String channelId, int type, String imagePath) {
		return -1;
	}

	public ArrayList<RecodeFile> getAllRecordFiles() {
		return null;
	}

	public ArrayList<RecodeFile> getOrdinarySearchRecordFiles(String text) {
		return null;
	}

	public ArrayList<RecodeFile> getSeniorSearch(String start, String end, String[] hostIds) {
		return null;
	}

	public int deleteRecordFile(int id) {
		return -1;
	}

	public int deleteRecordFileByPath(String imagePath) {
		return -1;
	}

	public SystemConfig getSystemConfig() {
		return null;
	}

	public int setSystemConfig(SystemConfig c) {
		return -1;
	}

	public SurfaceViewEx getSurfaceViewEx(int surfaceViewId) {
		return null;
	}

	public void setSurfaceView(int surfaceViewId, SurfaceViewEx ex) {
	}

	public int sdkMakeQrcodePicture(String text, String bmpPath) {
		return -1;
	}

	public int sdkLogonHostByType(String devId, int type, LogonHostInfo info) {
		return -1;
	}

	public int sdkLogonHostByType(String devId, int type, LogonParaMsInfo info) {
		return -1;
	}

	public void sdkLogoffHost(int logonFd) {
	}

	public int sdkIsLogon(int logonFd) {
		return -1;
	}

	public int sdkRealplayStart(int logonFd, RealPlayInfo info, SurfaceView surface) {
		return -1;
	}

	public int sdkRealplayStop(int playFd) {
		return -1;
	}

	public int sdkRealplayOpenSound(int playFd) {
		return -1;
	}

	public int sdkRealplayCloseSound(int playFd) {
		return -1;
	}

	public int sdkRealplayCapturePic(int playFd, int format, String path) {
		return -1;
	}

	public int sdkStartRecord(int playFd, String path) {
		return -1;
	}

	public int sdkStopRecord(int playFd) {
		return -1;
	}

	public int sdkPTZControlEx2(int playFd, Client_PTZ_Command cmd, int level) {
		return -1;
	}

	public int sdkStartTalk(int logonFd, TalkInfo info, int x, Object y) {
		return -1;
	}

	public int sdkStopTalk(int talkFd) {
		return -1;
	}

	public void sdkTalkControl(int talkFd, int a, int b) {
	}

	public int setVideoQualityEx(int logonFd, int channel, int streamType, int x, int resolution, int frameRate, int bitRate, int frameRate2) {
		return -1;
	}

	public int sdkHardplayStart(int logonFd, HardPlayInfo info, SurfaceView surface) {
		return -1;
	}

	public int sdkHardplayStop(int playFd) {
		return -1;
	}

	public int sdkHardplayControl(int playFd, int cmd, String param, int x, int[] out) {
		return -1;
	}

	public int sdkHardplayCapturePic(int playFd, int format, String path) {
		return -1;
	}

	public int sdkPlayOpenFile(int mode, PlayInfo info, String path) {
		return -1;
	}

	public int sdkPlayPlay(int playFd) {
		return -1;
	}

	public int sdkPlayPause(int playFd) {
		return -1;
	}

	public int sdkPlayStop(int playFd) {
		return -1;
	}

	public int sdkPlayCloseFile(int playFd) {
		return -1;
	}

	public int sdkPlayOpenAudio(int playFd) {
		return -1;
	}

	public int sdkPlayCloseAudio(int playFd) {
		return -1;
	}

	public int sdkPlayStep(int playFd) {
		return -1;
	}

	public int sdkPlayFastbackward(int playFd) {
		return -1;
	}

	public int sdkPlayFast(int playFd, int speedStep) {
		return -1;
	}

	public int sdkPlayGetPos(int playFd) {
		return -1;
	}

	public int sdkPlaySetPos(int playFd, int percent) {
		return -1;
	}

	public int sdkPlayGetPlayTime(int playFd) {
		return -1;
	}

	public int sdkPlayCapturePic(int playFd, int format, String path) {
		return -1;
	}

	public int sdkGetConfig(int logonFd, int channel, int cmd, Object out) {
		return -1;
	}

	public int sdkSetconfig(int logonFd, int channel, int cmd, Object in) {
		return -1;
	}

	public int sdkGetChannelConfig(int logonFd, int x, int[] channelNum, int[] alarmNum, String[] names) {
		return -1;
	}
}
