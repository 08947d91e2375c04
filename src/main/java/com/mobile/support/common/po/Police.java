/*
 * Plain data holder whose fields are read and written only through their getters and setters, with
 * no checks, so null strings and any numbers pass through unchanged.
 */
package com.mobile.support.common.po;

import java.io.Serializable;

public class Police implements Serializable {
    private int appType;
    /**
     * Like appType, this is 0 until a setter is called.
     */
    private int cameraNum;
    private String caption;
    private String code;
    private String id;
    private String ip;
    /**
     * Together with parentId, this names another record by id and caption; nothing here keeps the
     * pair consistent with that record.
     */
    private String parentCaption;
    private String parentId;
    private String password;
    /**
     * The port is kept as text, and nothing here checks that it is numeric.
     */
    private String port;
    private String productId;
    private String type;
    private String typeId;
    /**
     * Held exactly as given, together with password and ip.
     */
    private String username;
    /**
     * This is false on construction; it is read through isSelect, the boolean getter form.
     */
    private boolean select;

    public int getAppType() { return appType; }
    public void setAppType(int appType) { this.appType = appType; }
    public int getCameraNum() { return cameraNum; }
    public void setCameraNum(int cameraNum) { this.cameraNum = cameraNum; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getParentCaption() { return parentCaption; }
    public void setParentCaption(String parentCaption) { this.parentCaption = parentCaption; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
