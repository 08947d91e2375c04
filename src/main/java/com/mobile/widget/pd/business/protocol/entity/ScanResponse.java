/*
 * Carries one scan reply: the reader's address, a stated label count and the list of labels.
 */
package com.mobile.widget.pd.business.protocol.entity;

import java.util.List;

/** One scan report of the reader: the labels it saw. */
public class ScanResponse {
    private String address;
    /**
     * Set separately from lables; nothing here checks it against the list's size.
     */
    private int lableCount;
    private List<ResponseLable> lables;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLableCount(int lableCount) {
        this.lableCount = lableCount;
    }

    public List<ResponseLable> getLables() {
        return lables;
    }

    public void setLables(List<ResponseLable> lables) {
        this.lables = lables;
    }
}
