/*
 * Serializable holder for one car's owner name, plate number, card id, phone number and picture
 * URLs. Because it is Serializable, it can be put in a Bundle or an Intent extra.
 */
package com.mobile.widget.pd.common;

import java.io.Serializable;
import java.util.List;

/** A car found by its card id: owner, plate, phone and the picture URLs. */
public class CarInfo implements Serializable {
    private String ownerName;
    private String carNum;
    private String id;
    private String phoneNum;
    /**
     * The list is stored and returned by reference, so edits through the getter change this
     * object; it is null until set.
     */
    private List<String> imgUrls;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
