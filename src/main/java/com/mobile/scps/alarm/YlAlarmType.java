/*
 * Mutable pair of strings, scode and caption. The no-argument constructor leaves both null for
 * later setter calls; the other constructor fills both at once.
 */
package com.mobile.scps.alarm;


public class YlAlarmType {
    private String scode;
    private String caption;

    public String getScode() { return scode; }
    public void setScode(String scode) { this.scode = scode; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    public YlAlarmType() {
    }

    public YlAlarmType(String scode, String caption) {
        this.scode = scode;
        this.caption = caption;
    }
}
