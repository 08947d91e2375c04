/*
 * Serializable holder for one node of the area and road tree. Only some fields have getters, and
 * select is a flag that a picker can toggle. Being Serializable lets a list of nodes travel as an
 * Intent extra. The pass-record controller reads such a list from the "Devices" extra and takes
 * gaysId as the road code and caption as the display name.
 */
package com.mobile.widget.yl.entity;

import java.io.Serializable;

/**
 * A node of the area/road tree of /Easy7/rest/obj/getAreaObj and querySearchCMSAreaTree; typeId 101 is a road (crossing),
 * gaysId its road code.
 */
public class CrossArea implements Serializable {

    private String id;
    private String parentId;
    private String domainId;
    /**
     * Joined with commas when several roads are chosen, to form the roadCode query parameter.
     */
    private String gaysId;
    private String deptId;
    private String cameraType;
    private String caption;
    private String objId;
    private int typeId;
    /**
     * Not part of the server data shown here; it carries the checked state while the user picks
     * several roads.
     */
    private boolean select;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setDomainId(String domainId) { this.domainId = domainId; }
    public String getGaysId() { return gaysId; }
    public void setGaysId(String gaysId) { this.gaysId = gaysId; }
    public void setDeptId(String deptId) { this.deptId = deptId; }
    public void setCameraType(String cameraType) { this.cameraType = cameraType; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getObjId() { return objId; }
    public void setObjId(String objId) { this.objId = objId; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
