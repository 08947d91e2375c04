/*
 * Holds one label seen in a scan reply: its id, power and blacklist flags, how many times it was
 * scanned, its channel, its signal strength and its scan time. Each is set separately with no
 * checks.
 */
package com.mobile.widget.pd.business.protocol.entity;

/** A label (car card) seen by the reader; id is 8 hex digits. */
public class ResponseLable {
    private String id;
    private boolean powerFull;
    private boolean blacklistData;
    /**
     * scanCount starts at 0, and setScanCount replaces it rather than adding to it.
     */
    private int scanCount;
    private int channel;
    private int rssi;
    /**
     * The scan time is a long stored as given; the class fixes no unit or clock.
     */
    private long scanTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPowerFull(boolean powerFull) {
        this.powerFull = powerFull;
    }

    public boolean isBlacklistData() {
        return blacklistData;
    }

    public void setBlacklistData(boolean blacklistData) {
        this.blacklistData = blacklistData;
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }
}
