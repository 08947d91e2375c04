/*
 * Serializable entity for one target library: its caption, its id and a selection flag that the
 * list screen toggles when a row is tapped.
 */
package com.mobile.widget.face;

import java.io.Serializable;

/**
 * 布控库实体类
 */
public class TargetLibrary implements Serializable {
    /**
     * Starts as false, so a new library begins unticked.
     */
    private boolean isSelect;
    private String strCaption;
    private String id;

    public TargetLibrary() {

    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
