package com.mobile.widget.pd.business.protocol.entity;

/** A device reply to a command: the device address and whether it carried it out. */
public class CommandResponse {
    /**
     * Address of the device that sent the reply; execSuccess false means the device did not carry
     * the command out.
     */
    private String address;
    private boolean execSuccess;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isExecSuccess() {
        return execSuccess;
    }

    public void setExecSuccess(boolean execSuccess) {
        this.execSuccess = execSuccess;
    }
}
