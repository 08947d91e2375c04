/*
 * Plain holder for one device-info reply: the reader's address, relay state, the on state,
 * threshold and decay of each of its two receiver channels, the blacklist filter switch and the
 * device type. Setters fill the fields, which can be read only where a getter exists.
 */
package com.mobile.widget.pd.business.protocol.entity;

/** The reader's state as reported by the device-info reply. */
public class DeviceInfo {
    private String address;
    /**
     * Booleans start false and ints start at 0, so any value left unset reads as off or zero
     * rather than unknown.
     */
    private boolean relayOn;
    private boolean channel1ReceiverOn;
    /**
     * Threshold and decay are kept per channel as raw ints, and the class applies no range or
     * unit.
     */
    private int chanel1ReceiverThreshold;
    private boolean channel2ReceiverOn;
    private int chanel2ReceiverThreshold;
    private int channel1Decay;
    private int channel2Decay;
    private boolean blacklistFilterOn;
    private int deviceType;

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isRelayOn() {
        return relayOn;
    }

    public void setRelayOn(boolean relayOn) {
        this.relayOn = relayOn;
    }

    public boolean isChannel1ReceiverOn() {
        return channel1ReceiverOn;
    }

    public void setChannel1ReceiverOn(boolean channel1ReceiverOn) {
        this.channel1ReceiverOn = channel1ReceiverOn;
    }

    public void setChanel1ReceiverThreshold(int chanel1ReceiverThreshold) {
        this.chanel1ReceiverThreshold = chanel1ReceiverThreshold;
    }

    public void setChannel2ReceiverOn(boolean channel2ReceiverOn) {
        this.channel2ReceiverOn = channel2ReceiverOn;
    }

    public void setChanel2ReceiverThreshold(int chanel2ReceiverThreshold) {
        this.chanel2ReceiverThreshold = chanel2ReceiverThreshold;
    }

    public int getChannel1Decay() {
        return channel1Decay;
    }

    public void setChannel1Decay(int channel1Decay) {
        this.channel1Decay = channel1Decay;
    }

    public void setChannel2Decay(int channel2Decay) {
        this.channel2Decay = channel2Decay;
    }

    public boolean isBlacklistFilterOn() {
        return blacklistFilterOn;
    }

    public void setBlacklistFilterOn(boolean blacklistFilterOn) {
        this.blacklistFilterOn = blacklistFilterOn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
