/*
 * A Channel that also holds its own Host, client and device sup ids, the client sup IP and port,
 * and a level; equals identifies a channel by host id, channel id, client sup id, IP and port.
 */
package com.mobile.widget.easy7.pt.po;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

public class PTChannel extends Channel {

	private static final long serialVersionUID = 1L;
	private Host host;
	private String clientSupId;
	
	private String devSupId;
	
	private String clientSupIp;
	private int clientSupPort;
	private int level;
	
	/**
	 * Returns the host stored by setHost.
	 */
	@Override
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
	 * devSupId and level are not compared. Both objects need a non-null host, host id, channel id,
	 * client sup id and client sup IP, or this throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof PTChannel){
			PTChannel t=(PTChannel) o;
			if(t.getHost().getStrId().equals(host.getStrId()) &&
			   t.getStrId().equals(getStrId()) &&
			   t.getClientSupId().equals(clientSupId) &&
			   t.getClientSupIp().equals(clientSupIp) &&
			   t.getClientSupPort()==clientSupPort){
				return true;
			}
		}
		return false;
	}
	
}
