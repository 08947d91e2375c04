/*
 * Keeps the app's device hosts logged on and downloads alarm preview images. A background loop,
 * driven by threadLoopType, copies BusinessController's host list into its own list, logs each
 * host on by DDNS or P2P, and retries about every eleven seconds. Each logon is tracked as a
 * LogonStatus keyed by host id. Logon events come back through MainNotifyFun, which fills in
 * channels, rights and device data. Replies to asynchronous tasks (host info, version checks, the
 * alarm list, picture downloads) arrive in MessageNotify, which routes them by task fd. startUp
 * must run first so that both callbacks are registered and the loop and the alarm request begin.
 */
package com.mobile.support.common.bussiness;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.common.po.Alarm;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AblitySplitUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.CommonUtil;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single controller that implements both callback interfaces. Its fields are read and written by
 * the loop thread, by SDK callbacks, by short-lived Timer tasks and by the download thread.
 */
public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
    BusinessController.MainNotifyListener
{
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static LogonController instance = null;
    /**
     * The controller's own Host objects, matched by id to BusinessController's list. On a refresh,
     * updateHostsInfo copies new values into the existing objects in place rather than replacing
     * them, so a Host found through getHostById stays the same object while its id remains.
     */
    private List<Host> hosts = new ArrayList<Host>();
    /**
     * Holds one entry per host id whose logon call returned a real fd. The entry exists before the
     * logon succeeds, and isLogon turns true only when MainNotifyFun gets the success event.
     * Removing an entry is what makes the next logon pass start a fresh logon for that host.
     */
    private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<String, LogonStatus>();
    private boolean isOpenThread = false;
    /**
     * Loop state read on every pass. 3 logs everything off and parks at 0, 1 refreshes the host
     * list, 2 logs all hosts on, and 4 waits and periodically retries. startUp holds the
     * transitions.
     */
    private int threadLoopType = 1;
    private final static int THREAD_LOOP_TIME = 1000;
    private final static int THREAD_LOOP_CHECK_MAX_COUNT = 10;
    /**
     * Counts loop passes spent in state 4. It is static, so it is shared by every instance and not
     * reset by setThreadLoopType.
     */
    private static int loopCount = 0;
    /**
     * Exact length an all-digit address must have before getAddress treats it as an id and
     * resolves it to an IP.
     */
    private int DEV_PRODUCT_ID_LENGTH = 22;
    /**
     * Task object passed to every asynchronous request made here. startUp registers this
     * controller as its listener, so replies reach MessageNotify.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    private final static int CHECK_USERNAME_PASSWORD = 5;
    // 获取预览图的失败列表
    private Map<String, Alarm> faildAlarms = new HashMap<String, Alarm>();
    private DownloadImageTask downloadImageTask;
    /**
     * Fd of the alarm-list task started by getAlarmList, and -1 when none was created.
     * MessageNotify compares incoming fds with it to recognise the alarm list reply.
     */
    private int getAlarmsFd = -1;
    
    /**
     * Starts the download thread immediately. Its handler exists only once that thread has
     * prepared its Looper, so a startTask or cancelTask issued before then is silently dropped.
     */
    public LogonController()
    {
        downloadImageTask = new DownloadImageTask();
        downloadImageTask.start();
    }
    
    /**
     * Lazily creates the single instance on its first call. The constructor also starts the
     * download thread.
     */
    public static LogonController getInstance()
    {
        if (instance == null)
        {
            instance = new LogonController();
        }
        return instance;
    }
    
    /**
     * Changes the loop's next action; the loop reads the value on its next pass. Setting 1
     * refreshes the hosts and logs them on again, and setting 3 logs every host off and leaves the
     * loop idle.
     */
    public void setThreadLoopType(int type)
    {
        threadLoopType = type;
        L.i("this.threadLoopType = " + threadLoopType);
    }
    
    /**
     * Does its work only while the loop is not yet open. It registers this object for SDK
     * notifications and task replies, requests the alarm list, and starts the loop thread.
     * Registration comes first so that no reply arrives before the listeners are in place.
     */
    public void startUp()
    {
        if (!isOpenThread)
        {
            messageCallBack.setOnRefreshListenerFromLogonController(this);
            BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
            getAlarmList();
            
            isOpenThread = true;
            new Thread(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // Within one pass the states fall through in order before the sleep. From 1
                    // the loop refreshes the hosts, registers push tags, sets 2, logs on, sets 4
                    // and counts once. From 3 it logs everything off and sets 0, where no branch
                    // matches until setThreadLoopType changes the value.
                    while (isOpenThread)
                    {
                        if (threadLoopType == 3)
                        {
                            logoffAllHost();
                            threadLoopType = 0;
                        }
                        
                        if (threadLoopType == 1)
                        {
                            updateHostList();
                            threadLoopType = 2;
                            // 注册设备
                            BusinessControllerEx.getInstance().registJPushHostsTags();
                        }
                        
                        if (threadLoopType == 2)
                        {
                            logonAllHost();
                            threadLoopType = 4;
                        }
                        
                        if (threadLoopType == 4)
                        {
                            // The post-increment means passes that see loopCount 0 to 9 do
                            // nothing, and the pass that sees 10 logs on again. So after about
                            // eleven one-second sleeps, hosts without a status get a new attempt
                            // and logged-on P2P hosts still missing host info request it again.
                            if (loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT)
                            {
                                logonAllHost();
                                loopCount = 0;
                            }
                        }
                        
                        try
                        {
                            Thread.sleep(THREAD_LOOP_TIME);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    
                }
                
            }).start();
        }
    }
    
    /**
     * Only clears the flag, so the loop exits after its current pass and sleep. Listener
     * registrations and the download thread are left as they are.
     */
    public void cleanUp()
    {
        isOpenThread = false;
    }
    
    private void updateHostList()
    {
        L.i("");
        // Reads BusinessController's current list on every refresh and merges it into hosts.
        List<Host> newHosts = BusinessController.getInstance().getAllHosts();
        checkHostsInfo(newHosts);
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
        }
    }
    
    /**
     * A null or empty new list logs every host off and clears all state. When the controller's own
     * list is empty, it takes a full copy; otherwise the lists are merged by id.
     */
    private void checkHostsInfo(List<Host> newHosts)
    {
        if (newHosts != null && newHosts.size() > 0)
        {
            if (hosts == null || hosts.size() <= 0)
            {
                cloneHostsList(newHosts);
            }
            else
            {
                updateHostsInfo(newHosts);
            }
            
        }
        else
        {
            clearCurHosts();
        }
    }
    
    private void clearCurHosts()
    {
        // Logs off before clearing so that each stored fd is released while the statuses still
        // exist.
        if (hosts != null && hosts.size() > 0)
        {
            logoffAllHost();
            hosts.clear();
            logonStatusMap.clear();
        }
    }
    
    /**
     * Stores new Host objects filled by cloneHost rather than the given ones.
     */
    private void cloneHostsList(List<Host> newHosts)
    {
        for (int i = 0; i < newHosts.size(); i++)
        {
            Host host = new Host();
            cloneHost(host, newHosts.get(i));
            hosts.add(host);
        }
    }
    
    /**
     * Copies newHost's fields into curHost in place, then rebuilds the channel list. Each channel
     * takes its id, caption, thumbnail path, index and number from newHost. When curHost already
     * had channels, each new channel keeps the remote rights of the old channel at the same
     * position. Example: curHost has 2 channels and newHost has 3; channels 0 and 1 keep their
     * rights, and channel 2 hits the continue and is not added, so the result has 2 channels.
     */
    private void cloneHost(Host curHost, Host newHost)
    {
        curHost.setStrId(newHost.getStrId());
        curHost.setStrCaption(newHost.getStrCaption());
        curHost.setStrQrcode(newHost.getStrOwnerId());
        curHost.setStrDevTypeCaption(newHost.getStrDevTypeCaption());
        curHost.setStrProductId(newHost.getStrProductId());
        curHost.setStrFuncList(newHost.getStrFuncList());
        curHost.setiAlarmInCount(newHost.getiAlarmInCount());
        curHost.setStrKernelVersion(newHost.getStrKernelVersion());
        curHost.setStrAblity(newHost.getStrAblity());
        curHost.setPublicStatus(newHost.isPublic());
        curHost.setStrOwnerId(newHost.getStrOwnerId());
        curHost.setIsOnline(newHost.getIsOnline());
        curHost.setiConnType(newHost.getiConnType());
        curHost.setiSubConnType(newHost.getiSubConnType());
        curHost.setAddress(newHost.getAddress());
        curHost.setServerUsername(newHost.getServerUsername());
        curHost.setServerPassword(newHost.getServerPassword());
        curHost.setUsername(newHost.getUsername());
        curHost.setPassword(newHost.getPassword());
        curHost.setiPort(newHost.getiPort());
        curHost.setWgVersion(newHost.getWgVersion());
        curHost.setNeedUpdate(newHost.isNeedUpdate());
        curHost.setVcEnable(newHost.isVcEnable());
        curHost.setTalkEnable(newHost.isTalkEnable());
        
        List<Channel> channels = new ArrayList<Channel>();
        // The DDNS branch and the other branch copy the same channel fields; only the order of the
        // setter calls differs.
        if (curHost.getiConnType() == EnumUtil.ConnType.DDNS.getValue())
        {
            for (int i = 0; i < newHost.getChannels().size(); i++)
            {
                Channel channel = new Channel();
                Channel newChannel = newHost.getChannels().get(i);
                channel.setStrId(newChannel.getStrId());
                channel.setStrCaption(newChannel.getStrCaption());
                channel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
                channel.setIndex(newChannel.getIndex());
                channel.setiNum(newChannel.getiNum());
                
                // With no existing channels, every new channel is added with its default rights.
                if (curHost.getChannels() != null && curHost.getChannels().size() > 0)
                {
                    if (i >= curHost.getChannels().size())
                    {
                        continue;
                    }
                    Channel curChannel = curHost.getChannels().get(i);
                    channel.setRmtVCAuth(curChannel.getRmtVCAuth());
                    channel.setRmtHardplayAuth(curChannel.getRmtHardplayAuth());
                    channel.setRmtPtzcontrolAuth(curChannel.getRmtPtzcontrolAuth());
                    channel.setRmtRealplayAuth(curChannel.getRmtRealplayAuth());
                    channel.setRmtTalkAuth(curChannel.getRmtTalkAuth());
                    channel.setRmtFrontTalkAuth(curChannel.getRmtFrontTalkAuth());
                }
                channels.add(channel);
            }
        }
        else
        {
            for (int i = 0; i < newHost.getChannels().size(); i++)
            {
                Channel channel = new Channel();
                Channel newChannel = newHost.getChannels().get(i);
                channel.setIndex(newChannel.getIndex());
                channel.setStrId(newChannel.getStrId());
                channel.setStrCaption(newChannel.getStrCaption());
                channel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
                channel.setiNum(newChannel.getiNum());
                
                if (curHost.getChannels() != null && curHost.getChannels().size() > 0)
                {
                    if (i >= curHost.getChannels().size())
                    {
                        continue;
                    }
                    Channel curChannel = curHost.getChannels().get(i);
                    channel.setRmtVCAuth(curChannel.getRmtVCAuth());
                    channel.setRmtHardplayAuth(curChannel.getRmtHardplayAuth());
                    channel.setRmtPtzcontrolAuth(curChannel.getRmtPtzcontrolAuth());
                    channel.setRmtRealplayAuth(curChannel.getRmtRealplayAuth());
                    channel.setRmtTalkAuth(curChannel.getRmtTalkAuth());
                    channel.setRmtFrontTalkAuth(curChannel.getRmtFrontTalkAuth());
                }
                channels.add(channel);
            }
        }
        // Replaces the old list only after the new one is fully built, so the index lookups above
        // still read the old channels.
        curHost.setChannels(channels);
        
        List<ExternalDeviceInfo> infos = new ArrayList<ExternalDeviceInfo>();
        // The external device list is replaced only when newHost has entries. A null or empty list
        // keeps curHost's current one.
        if (newHost.getExtDevInfos() != null && newHost.getExtDevInfos().size() > 0)
        {
            for (int i = 0; i < newHost.getExtDevInfos().size(); i++)
            {
                ExternalDeviceInfo info = new ExternalDeviceInfo();
                ExternalDeviceInfo curInfo = newHost.getExtDevInfos().get(i);
                info.setStrId(curInfo.getStrId());
                info.setiNum(curInfo.getiNum());
                info.setStrCaption(curInfo.getStrCaption());
                info.setIsDefault(curInfo.getIsDefault());
                info.setiModel(curInfo.getiModel());
                info.setiType(curInfo.getiType());
                infos.add(info);
            }
            curHost.setExtDevInfos(infos);
        }
    }
    
    /**
     * Merges by id in two passes. Example: hosts [A,B] and newHosts [B,C]. For A, B does not match
     * (count 1, then 2) and C does not match with count equal to 2, so A is marked for deletion.
     * For B, a match triggers cloneHost. A is then logged off and removed, leaving [B]. In the
     * second pass B matches itself, and C fails against B with count 1 equal to the size, so C is
     * added. The result is [B,C].
     */
    private void updateHostsInfo(List<Host> newHosts)
    {
        List<Host> addNewHost = new ArrayList<Host>();
        List<Host> delOldHost = new ArrayList<Host>();
        
        for (Host curHost : hosts)
        {
            // count is the 1-based position in newHosts, so reaching its size without a match
            // means this host's id is no longer listed.
            int count = 1;
            for (Host newHost : newHosts)
            {
                if (curHost.getStrId().equals(newHost.getStrId()))
                {
                    // Same id with unchanged product id and credentials: only the fields are
                    // refreshed. A change in any of them also drops the status and logs off its
                    // fd, so the next logon pass logs on with the new values. The getters must not
                    // return null here.
                    if (curHost.getStrProductId().equals(newHost.getStrProductId())
                        && curHost.getUsername().equals(newHost.getUsername())
                        && curHost.getPassword().equals(newHost.getPassword()))
                    {
                        cloneHost(curHost, newHost);
                    }
                    else
                    {
                        cloneHost(curHost, newHost);
                        deleteCurHostStatus(curHost);
                    }
                    break;
                }
                else
                {
                    if (count == newHosts.size())
                    {
                        delOldHost.add(curHost);
                        break;
                    }
                    count++;
                }
            }
        }
        
        // Removal runs after the scan so that hosts is not changed while it is being iterated.
        for (Host host : delOldHost)
        {
            deleteCurHost(host);
        }
        
        if (hosts.size() == 0)
        {
            addNewHost.addAll(newHosts);
        }
        
        for (Host newHost : newHosts)
        {
            int count = 1;
            // Mirror of the first pass: newHost is added only if no current host has its id. If
            // hosts has become empty, this loop never runs and every new host was added above.
            for (Host curHost : hosts)
            {
                if (!curHost.getStrId().equals(newHost.getStrId()))
                {
                    if (count == hosts.size())
                    {
                        addNewHost.add(newHost);
                        break;
                    }
                    count++;
                }
                else
                {
                    break;
                }
            }
        }
        for (Host host : addNewHost)
        {
            // Unlike cloneHostsList, the hosts added here are the objects from newHosts
            // themselves.
            hosts.add(host);
        }
    }
    
    private void deleteCurHost(Host curHost)
    {
        // Removes every entry with curHost's id and logs off its status.
        Iterator<Host> iterator = hosts.iterator();
        while (iterator.hasNext())
        {
            Host host = iterator.next();
            if (host.getStrId().equals(curHost.getStrId()))
            {
                iterator.remove();
                deleteCurHostStatus(curHost);
            }
        }
    }
    
    private void deleteCurHostStatus(Host curHost)
    {
        // Logs off the stored fd and removes the entry, whether or not the logon had completed.
        // The map is concurrent, so removing through its iterator here is allowed.
        Iterator<Map.Entry<String, LogonStatus>> iterator = logonStatusMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, LogonStatus> entry = iterator.next();
            String hostId = entry.getKey();
            LogonStatus logonStatus = entry.getValue();
            if (curHost.getStrId().equals(hostId))
            {
                L.i("logonByP2P sdkLogoffHost hostId=" + hostId);
                int logonFd = logonStatus.getLogonFd();
                BusinessController.getInstance().sdkLogoffHost(logonFd);
                
                iterator.remove();
            }
        }
    }
    
    /**
     * Returns -1 for a null id, for an id with no status, and for a status whose logon has not yet
     * succeeded.
     */
    public int getLogonFd(String hostId)
    {
        int logonFd = -1;
        if (hostId == null)
        {
            L.e("hostId == null");
            return logonFd;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus != null && logonStatus.isLogon())
        {
            logonFd = logonStatus.getLogonFd();
        }
        return logonFd;
    }
    
    public List<Host> getOnlineHostList()
    {
        List<Host> onLineHosts = new ArrayList<Host>();
        // Returns only hosts whose status is logged on and which are still in hosts; a status
        // whose host was removed is skipped.
        for (String key : logonStatusMap.keySet())
        {
            LogonStatus logonStatus = logonStatusMap.get(key);
            if (logonStatus.isLogon())
            {
                Host host = getHostById(key);
                if (host != null)
                {
                    onLineHosts.add(host);
                }
            }
        }
        return onLineHosts;
    }
    
    /**
     * False unless a status exists and was flagged by the password-error event in MainNotifyFun.
     */
    public boolean isPwdError(String hostId)
    {
        boolean isPwdError = false;
        if (hostId == null)
        {
            L.e("hostId == null");
            return isPwdError;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus != null)
        {
            isPwdError = logonStatus.isPwdError();
        }
        return isPwdError;
    }
    
    public Host getHostById(String id)
    {
        // Linear search by id. It returns null when hosts is empty or no id matches.
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }
        for (int i = 0; i < hosts.size(); i++)
        {
            if (hosts.get(i).getStrId().equals(id))
            {
                return hosts.get(i);
            }
        }
        return null;
    }
    
    public Host getHostByChannelId(String channelId)
    {
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }
        // Returns the first host owning a channel with this id. Every host's channel list must be
        // non-null.
        for (Host host : hosts)
        {
            List<Channel> channels = host.getChannels();
            for (Channel channel : channels)
            {
                if (channel.getStrId().equals(channelId))
                {
                    return host;
                }
            }
        }
        return null;
    }
    
    public Channel getChannelByChannelId(String channelId)
    {
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
            return null;
        }
        // Same scan as getHostByChannelId, but it returns the matching channel itself.
        for (Host host : hosts)
        {
            List<Channel> channels = host.getChannels();
            for (Channel channel : channels)
            {
                if (channel.getStrId().equals(channelId))
                {
                    return channel;
                }
            }
        }
        return null;
    }
    
    private void logonAllHost()
    {
        L.i("logonAllHost threadLoopType =" + threadLoopType);
        
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        
        if (logonStatusMap == null)
        {
            L.e("logonInfoMap == null ");
            return;
        }
        
        // Chooses the logon path by connection type. Both paths start a new logon only for hosts
        // that have no status yet.
        for (int i = 0; i < hosts.size(); i++)
        {
            Host host = hosts.get(i);
            if (host == null)
            {
                continue;
            }
            if (host.getiConnType() == EnumUtil.ConnType.DDNS.getValue())
            {
                logonByDDNS(host);
            }
            else
            {
                logonByP2P(host);
            }
        }
    }
    
    /**
     * Public; can be called from any thread while the loop thread also changes the map and the
     * list, and the list is not synchronized.
     */
    public void logoffAllHost()
    {
        L.d("");
        if (hosts == null || hosts.size() == 0)
        {
            L.e("hosts == null || hosts.size() == 0");
            return;
        }
        
        if (logonStatusMap == null)
        {
            L.e("logonInfoMap == null ");
            return;
        }
        
        // Resetting the fields before removal also affects any other code still holding this
        // LogonStatus. The next logon pass then starts from scratch for this host.
        for (int i = 0; i < hosts.size(); i++)
        {
            Host host = hosts.get(i);
            if (host == null)
            {
                continue;
            }
            String hostId = host.getStrId();
            if (hostId == null || "".equals(hostId))
            {
                continue;
            }
            
            LogonStatus logonStatus = logonStatusMap.get(hostId);
            if (logonStatus != null)
            {
                int logonFd = logonStatus.getLogonFd();
                BusinessController.getInstance().sdkLogoffHost(logonFd);
                logonStatus.setLogon(false);
                logonStatus.setLogonFd(-1);
                logonStatusMap.remove(hostId);
            }
        }
    }
    
    private void getP2PChannels(int loginfd, Host host)
    {
        if (host == null || "".equals(host))
        {
            L.e("host == null");
            return;
        }
        
        int[] channelNum = new int[1];
        int[] alarmNum = new int[1];
        String channelName[] = new String[256];
        int ret = BusinessController.getInstance().sdkGetChannelConfig(loginfd, 0, channelNum, alarmNum, channelName);
        if (ret == 0)
        {
            Channel[] channels = new Channel[channelNum[0]];
            List<Channel> channelList = new ArrayList<Channel>();
            
            for (int j = 0; j < channelNum[0]; j++)
            {
                Channel channel = new Channel();
                channel.setStrId(CommonUtil.getUUID());
                if (channelName[j] != null)
                {
                    channel.setStrCaption(channelName[j]);
                }
                else
                {
                    channel.setStrCaption("Channel" + (j + 1));
                }
                channel.setiNum(j);
                channel.setIndex(j);
                channelList.add(channel);
                channels[j] = channel;
            }
            
            if (channelList.size() == 0)
                return;
            
            int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(), channels);
            if (addChannelRet == 0)
            {
                host.setChannels(channelList);
            }
        }
    }
    
    /**
     * Creates one default channel for each channel the device reports through sdkGetConfig, then
     * stores the list on the host only if addChannels returns 0. Example: host id "H1" with 2
     * channels gives ids "H10" and "H11", captions "Channel1" and "Channel2", and the thumbnail
     * path IMAGE_PATH plus "H10-c.jpg".
     */
    private void getDDNSChannels(int logonFd, Host host)
    {
        if (host == null || "".equals(host))
        {
            L.e("host == null");
            return;
        }
        ChannelNum channelNumJni = new ChannelNum();
        BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNumJni);
        List<Channel> channelList = new ArrayList<Channel>();
        Channel[] channelsArray = new Channel[channelNumJni.num];
        for (int j = 0; j < channelsArray.length; j++)
        {
            Channel channel = new Channel();
            channel.setStrCaption("Channel" + (j + 1));
            channel.setStrId(host.getStrId() + j);
            channel.setiNum(j);
            channel.setIndex(j);
            channel.setStrThumbnailPath(CommonMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg");
            channelList.add(channel);
            channelsArray[j] = channel;
        }
        
        int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(), channelsArray);
        if (addChannelRet == 0)
        {
            host.setChannels(channelList);
        }
    }
    
    private void setDDNSChannelName(final int logonFd, final Host host)
    {
        // Runs once on a new Timer thread after 100 ms. For each channel it asks the device for
        // the caption using a 1-based channel number, decodes it as UTF-8 for P2P hosts and GB2312
        // otherwise, and trims it. An empty result keeps the default caption. Array slots for
        // channels whose query failed or gave an empty name stay null in the array passed to
        // addChannels.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (host == null || "".equals(host))
                {
                    L.e("host == null");
                    return;
                }
                List<Channel> channelList = host.getChannels();
                int num = channelList.size();
                Channel[] channelsArray = new Channel[num];
                for (int j = 0; j < num; j++)
                {
                    Channel channel = channelList.get(j);
                    ChannelCaption caption = new ChannelCaption();
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, j + 1, 9, caption);
                    if (caption.getCaptionByte() != null && ret == 0)
                    {
                        try
                        {
                            String channelName;
                            if (host.getiConnType() == EnumUtil.ConnType.P2P.getValue())
                            {
                                channelName = new String(caption.getCaptionByte(), "UTF-8").trim();
                            }
                            else
                            {
                                channelName = new String(caption.getCaptionByte(), "GB2312").trim();
                            }
                            
                            if (channelName.equals(""))
                            {
                                continue;
                            }
                            channel.setStrCaption(channelName);
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                        channelList.set(j, channel);
                        channelsArray[j] = channel;
                    }
                }
                host.setChannels(channelList);
                BusinessController.getInstance().addChannels(host.getStrId(), channelsArray);
            }
        }, 100);
    }
    
    private void getChannelAuth(final Host host, final int logonFd)
    {
        // Runs once on a new Timer thread after 10 ms and reads the host's ability string through
        // AblitySplitUtils. Element 0 sets the VC right of every channel, element 1 the talk
        // right, and element 3 the front-talk right. Element 2 decides whether playback and PTZ
        // rights come from a per-user authority query or are all granted. Any exception is caught
        // and logged, so channels updated before it keep their new values.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    List<Channel> channels = host.getChannels();
                    String auth = host.getStrAblity();
                    int[] ablityArray = AblitySplitUtils.getAblity(auth);
                    if (ablityArray.length > 0)
                    {
                        if (ablityArray[0] == 1)
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtVCAuth(1);
                                i++;
                            }
                        }
                        else
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtVCAuth(0);
                                i++;
                            }
                        }
                    }
                    if (ablityArray.length > 1)
                    {
                        if (ablityArray[1] == 1)
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtTalkAuth(1);
                                i++;
                            }
                        }
                        else
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtTalkAuth(0);
                                i++;
                            }
                        }
                    }
                    if (ablityArray.length > 2)
                    {
                        if (ablityArray[2] == 1)
                        {
                            ChannelAuthority channelAuthority = new ChannelAuthority();
                            channelAuthority.setUserName(host.getUsername());
                            int ret =
                                BusinessController.getInstance()
                                    .sdkGetConfig(logonFd, 0, 50, channelAuthority);
                            if (ret == 0)
                            {
                                int i = 0;
                                for (Channel channel : channels)
                                {
                                    // Stops when the device's rights array is shorter than the
                                    // channel list, leaving the remaining channels unchanged.
                                    if (channelAuthority.getRmtRealplayAuth().length <= i)
                                    {
                                        break;
                                    }
                                    // The admin user, compared lower-cased and trimmed, is granted
                                    // all three rights regardless of the arrays the device
                                    // returned.
                                    if (host.getUsername().toLowerCase().trim().equals("admin"))
                                    {
                                        channel.setRmtRealplayAuth(1);
                                        channel.setRmtHardplayAuth(1);
                                        channel.setRmtPtzcontrolAuth(1);
                                    }
                                    else
                                    {
                                        channel.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[i]);
                                        channel.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[i]);
                                        channel.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[i]);
                                    }
                                    i++;
                                }
                            }
                            else
                            {
                                // When the authority query fails, every channel is granted all
                                // three rights.
                                int i = 0;
                                for (Channel channel : channels)
                                {
                                    channel.setRmtRealplayAuth(1);
                                    channel.setRmtHardplayAuth(1);
                                    channel.setRmtPtzcontrolAuth(1);
                                    i++;
                                }
                            }
                        }
                        else
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtRealplayAuth(1);
                                channel.setRmtHardplayAuth(1);
                                channel.setRmtPtzcontrolAuth(1);
                                i++;
                            }
                        }
                    }
                    if (ablityArray.length > 3)
                    {
                        if (ablityArray[3] == 1)
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtFrontTalkAuth(1);
                                i++;
                            }
                        }
                        else
                        {
                            int i = 0;
                            for (Channel channel : channels)
                            {
                                channel.setRmtFrontTalkAuth(0);
                                i++;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch" + e.getMessage());
                }
                
            }
        }, 10);
    }
    
    private void setP2PChannelName(final int logonFd, final Host host)
    {
        
        // Same as setDDNSChannelName, except that captions are always decoded as UTF-8 without
        // trimming. An empty caption is stored as is.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (host == null || "".equals(host))
                {
                    L.e("host == null");
                    return;
                }
                List<Channel> channelList = host.getChannels();
                
                int num = channelList.size();
                Channel[] channelsArray = new Channel[num];
                for (int j = 0; j < channelList.size(); j++)
                {
                    Channel channel = channelList.get(j);
                    ChannelCaption caption = new ChannelCaption();
                    int ret = BusinessController.getInstance().sdkGetConfig(logonFd, j + 1, 9, caption);
                    if (caption.getCaptionByte() != null && ret == 0)
                    {
                        try
                        {
                            channel.setStrCaption(new String(caption.getCaptionByte(), "UTF-8"));
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                        channelList.set(j, channel);
                        channelsArray[j] = channel;
                    }
                }
                host.setChannels(channelList);
                BusinessController.getInstance().addChannels(host.getStrId(), channelsArray);
            }
        }, 100);
    }
    
    /**
     * P2P logon by product id with the device credentials. The first call stores a status only
     * when a real fd comes back, and success is confirmed later by MainNotifyFun. Later calls do
     * nothing unless the host is logged on but its host info has not arrived, in which case the
     * info request is repeated. A null or empty id or product id skips the host.
     */
    private void logonByP2P(Host host)
    {
        if (host == null)
        {
            return;
        }
        
        LogonHostInfo logonInfo = new LogonHostInfo();
        logonInfo.type = host.getiSubConnType();
        logonInfo.username = host.getUsername();
        logonInfo.password = host.getPassword();
        
        String hostId = host.getStrId();
        if (hostId == null || "".equals(hostId))
        {
            return;
        }
        
        L.i("logonByP2P logonInfo.username=" + logonInfo.username);
        String productId = host.getStrProductId();
        if (productId == null || "".equals(productId))
        {
            return;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null)
        {
            L.i("logonByP2P sdkLogonHostByType productId=" + productId);
            int logonFd =
                BusinessController.getInstance().sdkLogonHostByType(productId, 5, logonInfo);
            // On -1 nothing is stored, so the next logon pass tries again.
            if (logonFd != -1)
            {
                logonStatus = new LogonStatus();
                logonStatus.setLogonFd(logonFd);
                logonStatus.setHost(host);
                logonStatusMap.put(hostId, logonStatus);
            }
        }
        else
        {
            if (logonStatus.isLogon())
            {
                if (!logonStatus.isGetHostInfoSucess())
                {
                    getP2PHostInfo(host, logonStatus.getLogonFd());
                }
            }
        }
        
        if (logonStatus != null)
        {
            // host.getChannels() must be non-null here for the log line.
            L.d("p2p LogonStstus hostId=" + hostId + " isLogon=" + logonStatus.isLogon() + " logonFd="
                + logonStatus.getLogonFd() + " chSize=" + host.getChannels().size());
        }
        else
        {
            L.d("p2p LogonStstus hostId=" + hostId + ", logon failed");
        }
    }
    
    /**
     * Returns the address unchanged unless it is all digits and exactly DEV_PRODUCT_ID_LENGTH
     * long, in which case BusinessController's lookup by id supplies the IP. Example: a 22-digit
     * value is resolved, while a 21-digit value or a host name is used as is.
     */
    private String getAddress(Host host)
    {
        String address = host.getAddress();
        if (TextUtils.isDigitsOnly(address) && !address.contains(".") && address.length() == DEV_PRODUCT_ID_LENGTH)
        {
            address = BusinessController.getInstance().getIpByHostId(address);
        }
        return address;
    }
    
    /**
     * DDNS logon sends the server account, the port (used as both the DNS server port and the
     * device port), the resolved address and the device credentials. It logs on by host id with
     * the host's own connection type. An existing status is left alone here; channel and device
     * data are filled when the success event arrives.
     */
    private void logonByDDNS(Host host)
    {
        if (host == null)
        {
            return;
        }
        LogonHostInfo logonInfo = new LogonHostInfo();
        logonInfo.type = host.getiSubConnType();
        logonInfo.account_name = host.getServerUsername();
        logonInfo.account_passwd = host.getServerPassword();
        logonInfo.dns_server_port = host.getiPort();
        logonInfo.port = logonInfo.dns_server_port;
        logonInfo.nvs_ip = getAddress(host);
        logonInfo.username = host.getUsername();
        logonInfo.password = host.getPassword();
        
        String hostId = host.getStrId();
        if (hostId == null || "".equals(hostId))
        {
            return;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null)
        {
            int logonFd =
                BusinessController.getInstance().sdkLogonHostByType(host.getStrId(), host.getiConnType(), logonInfo);
            if (logonFd != -1)
            {
                logonStatus = new LogonStatus();
                logonStatus.setLogonFd(logonFd);
                logonStatus.setHost(host);
                logonStatusMap.put(hostId, logonStatus);
            }
        }
        
        if (logonStatus != null)
        {
            L.d("ddns LogonStstus hostId=" + hostId + " isLogon=" + logonStatus.isLogon() + " logonFd="
                + logonStatus.getLogonFd() + " chSize=" + host.getChannels().size());
        }
        else
        {
            L.d("ddns LogonStstus hostId=" + hostId + ", logon failed");
        }
    }
    
    /**
     * Finds a status by logon fd with a linear scan of the map. It returns null for -1 or when no
     * entry matches.
     */
    private LogonStatus getLogonStatus(int logonFd)
    {
        if (logonFd != -1)
        {
            LogonStatus status = null;
            Iterator<String> it = logonStatusMap.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                LogonStatus curStatus = logonStatusMap.get(key);
                if (logonFd == curStatus.getLogonFd())
                {
                    return curStatus;
                }
            }
            return status;
        }
        else
        {
            L.e("logonFd == -1");
            return null;
        }
    }
    
    /**
     * Uses the stored fd, logs it off, and removes the entry so that the loop's next logon pass
     * starts a new logon for this host. An empty map or an unknown id does nothing.
     */
    public void logoffHost(String hostId)
    {
        if (hostId == null || "".equals(hostId))
        {
            L.e("hostId == null");
            return;
        }
        if (logonStatusMap == null || logonStatusMap.size() == 0)
        {
            return;
        }
        LogonStatus logonStatus = logonStatusMap.get(hostId);
        if (logonStatus == null || "".equals(logonStatus))
        {
            return;
        }
        
        // The stored fd is used directly, so a logon that is still pending is logged off with
        // its real fd as well.
        BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFd());
        logonStatus.setLogon(false);
        logonStatus.setLogonFd(-1);
        logonStatusMap.remove(hostId);
    }
    
    private void getP2PHostInfo(Host host, int logonFd)
    {
        // Looks the status up by logon fd, so a call for an fd that is no longer stored does
        // nothing.
        LogonStatus logonStatus = getLogonStatus(logonFd);
        if (logonStatus == null)
        {
            L.e("logonStatus == null");
            return;
        }
        
        int getHostInfoFd = logonStatus.getGetHostInfoFd();
        // Stops any earlier host-info task so that only one is outstanding per status.
        if (getHostInfoFd != -1)
        {
            BusinessController.getInstance().stopTask(getHostInfoFd);
        }
        
        // The reply arrives in MessageNotify, which matches it on the stored fd. The fd is stored
        // only if startTask returns 0.
        getHostInfoFd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
        if (getHostInfoFd != -1)
        {
            int iRet = BusinessController.getInstance().startTask(getHostInfoFd);
            if (0 == iRet)
            {
                logonStatus.setGetHostInfoFd(getHostInfoFd);
            }
        }
    }
    
    /**
     * Applies a host-info reply to the host whose status holds this task fd and returns that
     * status, or null when none matches or the input is null. The host is saved through
     * modifyLocalP2PHostEx. When the reported channel count differs from the current list, the
     * channels are rebuilt and their rights are fetched again.
     */
    private LogonStatus saveHostInfo(JSONObject hostInfo, int getHostInfoFd)
    {
        Host host = null;
        LogonStatus value = null;
        
        if (hostInfo == null || "".equals(hostInfo))
        {
            return null;
        }
        
        for (String key : logonStatusMap.keySet())
        {
            value = logonStatusMap.get(key);
            if (getHostInfoFd == value.getGetHostInfoFd())
            {
                host = value.getHost();
                break;
            }
        }
        
        if (host == null)
        {
            return null;
        }
        
        // A missing or mistyped key throws JSONException, which is caught. Fields after that key
        // are left unchanged, and value is still returned.
        try
        {
            host.setiDevTypeId(hostInfo.getInt("devTypeId"));
            host.setStrKernelVersion(hostInfo.getString("kernelVersion"));
            host.setWgVersion(hostInfo.getString("wgVersion"));
            host.setiAlarmInCount(hostInfo.getInt("alarmInCount"));
            host.setStrAblity(hostInfo.getString("ability"));
            host.setDevPMValue(hostInfo.getInt("devPMValue"));
            host.setStrIeVersion(hostInfo.getString("ieVersion"));
            host.setIeType(hostInfo.getInt("ieType"));
            host.setStrUIVersion(hostInfo.getString("uiVersion"));
            host.setUiType(hostInfo.getInt("uiType"));
            host.setWgType(hostInfo.getInt("wgType"));
            host.setStrKernelVersion(hostInfo.getString("kernelVersion"));
            
            // The updated host is saved before the channels are compared; a failure is only
            // logged.
            int iRet = BusinessController.getInstance().modifyLocalP2PHostEx(host);
            if (iRet != 0)
            {
                L.e("modifyLocalP2PHost === failed");
            }
            
            int newChannelNum = hostInfo.getInt("channelCount");
            // Example: 4 reported channels while 2 exist gives new channels with fresh UUIDs,
            // captions "Channel1" to "Channel4" and indices 0 to 3. A reported count of 0 returns
            // null without touching the channels.
            if (host.getChannels().size() != newChannelNum)
            {
                host.setiChannelCount(newChannelNum);
                Channel[] channels = new Channel[host.getiChannelCount()];
                List<Channel> channelList = new ArrayList<Channel>();
                
                for (int j = 0; j < host.getiChannelCount(); j++)
                {
                    Channel channel = new Channel();
                    channel.setStrId(CommonUtil.getUUID());
                    channel.setStrCaption("Channel" + (j + 1));
                    channel.setiNum(j);
                    channel.setIndex(j);
                    channelList.add(channel);
                    channels[j] = channel;
                }
                
                if (channelList.size() == 0)
                    return null;
                
                int addChannelRet = BusinessController.getInstance().addChannels(host.getStrId(), channels);
                if (addChannelRet == 0)
                {
                    host.setChannels(channelList);
                }
                
                // Rights are fetched again because the channel objects are new.
                getChannelAuth(host, value.getLogonFd());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return value;
        
    }
    
    private void getDDNSPortAlarmNum(int loginfd, Host host)
    {
        DDNSPortNum ddnsPortNum = new DDNSPortNum();
        // The alarm input count changes only when the config query returns 0.
        int ret = BusinessController.getInstance().sdkGetConfig(loginfd, 0, 49, ddnsPortNum);
        if (ret == 0)
        {
            host.setiAlarmInCount(ddnsPortNum.getPortNum());
        }
    }
    
    /**
     * Receives SDK events keyed by fd. Login success fills in the host's data and marks the status
     * logged on. The other login events mark it logged off while keeping the entry, so the loop
     * does not start a new logon for that host until the entry is removed.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
    {
        switch (cmd)
        {
            case 0:
            {
                L.i("EVENT_SIP_REG_SUCCESS");
                break;
            }
            case 1:
            {
                L.i("EVENT_SIP_REG_FAILED");
                break;
            }
            case 2:
            {
                L.i("EVENT_SIP_REG_FAILED");
                break;
            }
            case 3:
            {
                L.i("EVENT_LOGIN_SUCCESS");
                // Statuses are found by fd, so an event for an fd that is no longer stored is
                // ignored.
                LogonStatus logonStatus = getLogonStatus(fd);
                if (logonStatus == null)
                {
                    L.e("logonStatus == null");
                    break;
                }
                Host host = logonStatus.getHost();
                if (host == null)
                {
                    L.e("host == null");
                    break;
                }
                // 设置通道
                if (host.getiConnType() == EnumUtil.ConnType.DDNS.getValue())
                {
                    int loginfd = logonStatus.getLogonFd();
                    if (loginfd != -1)
                    {
                        // Channels are replaced synchronously here, before the Timer tasks below
                        // read host.getChannels().
                        getDDNSChannels(loginfd, host);
                    }
                    // 获取报警输入数量
                    getDDNSPortAlarmNum(fd, host);
                    setDDNSChannelName(loginfd, host);
                    // Fixes the ability string before getChannelAuth reads it, so DDNS hosts do
                    // not use the value from the host list.
                    host.setStrAblity("1:1:1:1");
                    getChannelAuth(host, loginfd);
                    getDDNSType(host, buf);
                }
                else
                {
                    // Rights are fetched now only if channels already exist. The host-info reply
                    // can rebuild the channels and fetch the rights again.
                    if (host.getChannels().size() > 0)
                    {
                        getChannelAuth(host, fd);
                    }
                    getP2PHostInfo(host, fd);
                }
                // Set after the follow-up work is scheduled; the Timer tasks run later on their
                // own threads.
                logonStatus.setLogon(true);
                break;
            }
            case 4:
            {
                // Marks the logon inactive but keeps the entry and its fd, so neither logon path
                // starts a new logon for this host.
                LogonStatus logonStatus = getLogonStatus(fd);
                if (logonStatus != null)
                {
                    logonStatus.setLogon(false);
                }
                break;
            }
            case 5:
            {
                L.i(" jdy EVENT_LOGIN_DISCONNECT");
                LogonStatus logonStatus = getLogonStatus(fd);
                if (logonStatus != null)
                {
                    logonStatus.setLogon(false);
                }
                
                // Runs the version check over the hosts still logged on, after this one has been
                // marked off.
                checkIsAllNewVersion();
                
                break;
            }
            case 47:
            {
                // Also sets the password-error flag that isPwdError reports. The entry stays, so
                // no new logon is attempted until it is removed.
                LogonStatus logonStatus = getLogonStatus(fd);
                if (logonStatus != null)
                {
                    logonStatus.setLogon(false);
                    logonStatus.setPwdError(true);
                }
                break;
            }
            default:
                break;
        }
        
    }
    
    private void checkIsAllNewVersion()
    {
        List<Host> list = getOnlineHostList();
        if (null == list || 0 == list.size())
            return;
        int i = 0;
        boolean isFlag = true;
        for (i = 0; i < list.size(); i++)
        {
            if (list.get(i).isLatestVersion())
            {
                isFlag = true;
                continue;
            }
            else
            {
                isFlag = false;
                break;
            }
            
        }
    }
    
    /**
     * Reads optional keys from the success event's JSON buffer, and each is applied only if
     * present. A malformed buffer is caught, and keys after the failing one are not applied.
     */
    private void getDDNSType(Host host, String buf)
    {
        if (buf != null)
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(buf);
                if (jsonObject.has("product_type"))
                {
                    host.setiDevTypeId(jsonObject.getInt("product_type"));
                }
                if (jsonObject.has("light_enable"))
                {
                    host.setLightEnable(jsonObject.getInt("light_enable"));
                }
                if (jsonObject.has("kernel_version"))
                {
                    host.setStrKernelVersion(jsonObject.getString("kernel_version"));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Routes task replies by fd in this order: the current picture download, the alarm list, then
     * each status's host-info task and version-check task. The download branch always calls next()
     * after handling the reply, which moves the image chain forward.
     */
    @Override
    public void MessageNotify(int fd, String buf, int len, int user)
    {
        if (fd == downloadImageTask.downloadFd)
        {
            try
            {
                if (buf == null || buf.equals(""))
                {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                
                JSONObject object = new JSONObject(buf);
                int ret = object.getInt("ret");
                if (ret == 0)
                {
                    JSONObject contentObj = object.getJSONObject("content");
                    String path = contentObj.getString("pic_path");
                }
                else
                {
                    // On failure, lastAlarm is recorded so that next() skips it. On success the
                    // image file now exists, so next() skips that alarm as well and moves on.
                    faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
                    Log.d("MessageNotify", "faild");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            downloadImageTask.next();
            return;
        }
        // The alarm list reply hands the parsed alarms to the download thread. This branch does
        // not return, so the status scan below also runs for this fd.
        if (fd == getAlarmsFd)
        {
            try
            {
                if (buf == null || buf.equals(""))
                {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    return;
                }
                
                JSONObject object = new JSONObject(buf);
                int ret = object.getInt("ret");
                if (ret == 0)
                {
                    List<Alarm> getAlarmList = analyzeJsonToAlarms(buf);
                    downloadImageTask.startTask(getAlarmList);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Iterator<String> it = logonStatusMap.keySet().iterator();
        
        while (it.hasNext())
        {
            String key = it.next();
            LogonStatus curStatus = logonStatusMap.get(key);
            if (fd == curStatus.getGetHostInfoFd())
            {
                if (buf == null || "".equals(buf))
                {
                    L.e("buf == null ");
                }
                else
                {
                    try
                    {
                        JSONObject jsonObj = new JSONObject(buf);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0)
                        {
                            JSONObject content = jsonObj.getJSONObject("content");
                            // saveHostInfo finds the status by this same fd. A version check
                            // starts only when it returned one.
                            LogonStatus status = saveHostInfo(content, fd);
                            // No version check is started when saveHostInfo returned null.
                            if (status != null)
                            {
                                getNewVersion(status);
                            }
                            // Marked done even when saveHostInfo found no host, which stops
                            // logonByP2P from re-requesting. A non-zero ret or an empty buffer
                            // leaves the flag false, and the next retry pass asks again.
                            curStatus.setGetHostInfoSucess(true);
                            // Only hosts whose wgVersion date is at or after the threshold passed
                            // here also get their channel names read from the device.
                            if(isP2PNewVersion(curStatus.getHost(),"20161215"))
                            {
                                setP2PChannelName(curStatus.getLogonFd(), curStatus.getHost());
                            }
                        }
                        
                    } catch (JSONException e)
                    {
                        L.e("JSONException e error ");
                        e.printStackTrace();
                    }
                }
                
                return;
            }
            
            if (fd == curStatus.getLatestVersionfd())
            {
                if (buf == null || "".equals(buf))
                {
                    L.e("buf == null ");
                }
                else
                {
                    try
                    {
                        JSONObject jsonObj = new JSONObject(buf);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0)
                        {
                            JSONObject content = jsonObj.getJSONObject("content");
                            analysisVersion(content, curStatus);
                        }
                        
                    } catch (JSONException e)
                    {
                        L.e("JSONException e error ");
                        e.printStackTrace();
                    }
                }
                
                return;
            }
        }
    }
    
    private void analysisVersion(JSONObject content, LogonStatus value)
    {
        // Sets the host's latest-version flag from the reply's update key: 1 means not latest, and
        // any other number means latest. Without the key the flag is left unchanged.
        if (content != null && !"".equals(content))
        {
            try
            {
                if (content.has("update"))
                {
                    if (content.getInt("update") == 1)
                    {
                        value.getHost().setLatestVersion(false);
                    }
                    else
                    {
                        value.getHost().setLatestVersion(true);
                    }
                }
                
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private void getNewVersion(LogonStatus value)
    {
        // Stops any earlier version task so that only one per status is outstanding and
        // MessageNotify matches only the new fd.
        if (value.getLatestVersionfd() != -1)
        {
            BusinessController.getInstance().stopTask(value.getLatestVersionfd());
            value.setLatestVersionfd(-1);
        }
        
        DeviceVersion deviceVersion = new DeviceVersion();
        Host host = value.getHost();
        
        // The reply to this request comes back through messageCallBack and is matched in
        // MessageNotify by the stored fd.
        int getLatestVersionfd =
            BusinessController.getInstance().haveNewVersion(host.getDevPMValue(),
                host.getStrKernelVersion(),
                host.getIeType(),
                host.getStrIeVersion(),
                host.getWgType(),
                host.getWgVersion(),
                host.getUiType(),
                host.getStrUIVersion(),
                messageCallBack);
        
        value.setLatestVersionfd(getLatestVersionfd);
        
        if (value.getLatestVersionfd() != -1)
        {
            int iRet = 0;
            iRet = BusinessController.getInstance().startTask(value.getLatestVersionfd());
            if (0 != iRet)
            {
                L.e("!startTask");
            }
        }
    }
    
    private boolean isP2PNewVersion(Host host, String str)
    {
        
        // Compares the last eight characters of wgVersion, parsed as yyyyMMdd, with str. A result
        // equal to or later than str returns true, and a parse error returns false. A null or
        // empty wgVersion uses the fixed default in curVersion.
        String wgVersion = host.getWgVersion();
        String curVersion = "20160101";
        if (null != wgVersion && !"".equals(wgVersion))
        {
            curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        
        try
        {
            long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
            long standardVersionMillionSeconds = sdf.parse(str).getTime();
            if (surVersionMillionSeconds - standardVersionMillionSeconds >= 0)
            {
                return true;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * Builds alarms from the content array of the reply. Entries that are not objects are skipped.
     * Each object must have every key read below; a missing one throws, and the list returned
     * keeps only the alarms parsed before it.
     */
    private List<Alarm> analyzeJsonToAlarms(String json)
    {
        List<Alarm> list = new ArrayList<Alarm>();
        if (json != null)
        {
            try
            {
                JSONObject object = new JSONObject(json);
                JSONArray jsonArray = object.getJSONArray("content");
                
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject alarmObj = jsonArray.optJSONObject(i);
                    if (alarmObj != null)
                    {
                        Alarm alarm = new Alarm();
                        alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
                        alarm.setStrId(alarmObj.getString("sid"));
                        alarm.setId(alarmObj.getString("id"));
                        alarm.setStrHostId(alarmObj.getString("hostId"));
                        alarm.setiHaveRead(alarmObj.getInt("haveRead"));
                        alarm.setStrAlarmType(alarmObj.getString("alarmType"));
                        alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
                        alarm.setStrDescription(alarmObj.getString("description"));
                        alarm.setStrParam(alarmObj.getString("param"));
                        alarm.setiChannelNum(alarmObj.getInt("channel"));
                        alarm.setRetryTime(alarmObj.getInt("retryTime"));
                        String dtTime = alarmObj.getString("dtTime");
                        alarm.setDtTime(dtTime);
                        alarm.setChannelCaption(alarmObj.getString("channelCaption"));
                        alarm.setChannelId(alarmObj.getString("channelId"));
                        alarm.setHostCaption(alarmObj.getString("hostCaption"));
                        // This path must match the one isExist checks and the one download writes
                        // to, otherwise images would be downloaded again or never found.
                        alarm.setStrImage(CommonMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");
                        list.add(alarm);
                    }
                }
                
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * Requests alarms for BusinessController's hosts, passing 0 and 20 to the query. The reply is
     * matched in MessageNotify by getAlarmsFd. With no hosts, no request is made and getAlarmsFd
     * keeps its value.
     */
    private void getAlarmList()
    {
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts == null || hosts.size() < 1)
            return;
        getAlarmsFd = BusinessController.getInstance().getAlarmInfoByHostList(hosts, 0, 20, messageCallBack);
        if (getAlarmsFd != -1)
        {
            int startTask = BusinessController.getInstance().startTask(getAlarmsFd);
            if (startTask == 0)
            {
            }
        }
    }
    
    /**
     * @return the downloadImageTask
     */
    public DownloadImageTask getDownloadImageTask()
    {
        return downloadImageTask;
    }

	/**
	 * Thread with its own Looper that downloads preview images for a list of alarms one at a time.
	 * Each download's reply comes back through MessageNotify, which calls next() to start the
	 * following one. Failures are kept in the outer faildAlarms map.
	 */
	public class DownloadImageTask extends Thread
	{
	    /**
	     * The alarm whose download was started last; MessageNotify records it as failed when its
	     * reply reports an error.
	     */
	    private Alarm lastAlarm;
		private Handler handler;
		/**
		 * Task fd of the download in progress, and -1 when none. MessageNotify compares incoming
		 * fds with it.
		 */
		public int downloadFd = -1;
		private List<Alarm> tempAlarms = new ArrayList<>();

		@Override
		public void run()
		{
			super.run();
			// prepare must run before the handler is created so that InnerHandler binds to this
			// thread's queue. loop() then blocks, serving messages for the life of the thread.
			Looper.prepare();
			handler = new InnerHandler();
			Looper.loop();
		}

		/**
		 * @return the lastAlarm
		 */
		public Alarm getLastAlarm()
		{
			return lastAlarm;
		}

		/**
		 * Cancel all of current task.
		 */
		public void cancelTask()
		{
			// Posts message 11, which clears the failures and stops the current download on the
			// download thread.
			if (handler != null)
			{
				handler.sendEmptyMessage(11);
			}
		}

		/**
		 * @param alarms
		 * 			Alarm list
		 */
		public void startTask(List<Alarm> alarms)
		{
			// Posts message 12 with the list, which replaces tempAlarms on the download thread.
			if (handler != null)
			{
			    Message message = Message.obtain();
			    message.what = 12;
			    message.obj = alarms;
			    handler.sendMessage(message);
			}
		}

        /**
         * Download the next alarm image.
         */
		void next()
		{
			// Stops the finished or pending task before choosing the next one. It is called on the
			// download thread from the handler and on the callback thread from MessageNotify.
			if (downloadFd != -1)
			{
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			// Picks the first alarm in list order that has no image file and is not recorded as
			// failed. When none remains, the chain ends until a new list arrives.
			for (Alarm alarm : tempAlarms)
			{
				if (!isExist(alarm) && faildAlarms.get(alarm.getStrId()) == null)
				{
					lastAlarm = alarm;
					download(alarm);
					break;
				}
			}

		}

		/**
		 * True only when the image path exists and is a regular file.
		 */
		private boolean isExist(Alarm alarm)
		{
			File file = new File(CommonMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");
			return file.exists() && file.isFile();
		}

		private void download(Alarm alarm)
		{
			// download itself uses stopTaskEx on any leftover task, while next() uses stopTask.
			if (downloadFd != -1)
			{
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			// An alarm without a time is recorded as failed at once, with no request made.
			if(alarm.getDtTime() == null)
			{
				faildAlarms.put(alarm.getStrId(), alarm);
			}
			else
			{
				Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());

				String path =  CommonMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
				// The channel number is passed 1-based, and the picture is written to the same
				// path that isExist checks.
				downloadFd = BusinessController.getInstance().sdkGetPicture(path, alarm.getStrHostId(), alarm.getiChannelNum() + 1, alarm.getiAlarmTypeId(), alarmTime, 20, messageCallBack);
				// Failures here are recorded so that next() skips this alarm later.
				if (downloadFd == -1)
				{
					faildAlarms.put(alarm.getStrId(), alarm);
				}
				else
				{
					int iRet = BusinessController.getInstance().startTask(downloadFd);
					if (iRet != 0)
					{
						faildAlarms.put(alarm.getStrId(), alarm);
					}
				}
			}
		}

		/**
		 * Runs on the download thread. Message 11 cancels, and message 12 starts a new list.
		 */
		private class InnerHandler extends Handler
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 11:
					faildAlarms.clear();
					if (downloadFd != -1)
					{
						BusinessController.getInstance().stopTask(downloadFd);
						downloadFd = -1;
					}
					break;
				case 12:
					List<Alarm> alarms = (List<Alarm>) msg.obj;
					SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
					// A null config allows downloads; otherwise download_picture must be non-zero,
					// or the list is ignored and the previous one is kept.
					if (sysConfig == null || sysConfig.getDownload_picture() != 0)
					{
    					tempAlarms = alarms;
                        faildAlarms.clear();
                        DownloadImageTask.this.next();
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
