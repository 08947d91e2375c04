/*
 * Serializable holder for one blacklist entry: card id, remarks, owner name and lost place, each a
 * String set and read through plain accessors.
 */
package com.mobile.widget.pd.view.blacklist;

import java.io.Serializable;

/** A blacklisted car card: decimal card id, remarks, owner and the place it was lost. */
public class Blacklist implements Serializable {
    private String id;
    private String description;
    private String ownerName;
    /**
     * MfrmAlarmFragment's rows show the id, owner name and this address.
     */
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
