/*
 * Inherits all the PT_Device fields and adds a list of string ids, null until set.
 */
package com.mobile.support.common.po;

import java.util.List;

public class PT_DeviceOnLine extends PT_Device {
    private List<String> ids;

    public List<String> getIds() { return ids; }
    public void setIds(List<String> ids) { this.ids = ids; }
}
