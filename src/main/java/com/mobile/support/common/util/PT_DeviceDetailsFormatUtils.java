/*
 * Turns one JSON device record into a PT_DeviceDetails. A channel record (typeId 5) is read
 * together with its nested host (typeId 4) and that host's nested sub-node (typeId 3). A typeId 4
 * record brings only its authority list. formatDetailsFromJson walks the nesting through
 * "parentItem" keys and copies each present field into the plain, Host_ and Sub_ setters, using
 * isEmpty to drop null or empty strings. Any exception ends parsing, and the object filled so far
 * is returned.
 */
package com.mobile.support.common.util;

import com.mobile.support.common.po.PT_DeviceDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_DeviceDetailsFormatUtils {

	/**
	 * The details object is created before any lookup. A throwing lookup, a value of the wrong
	 * type, or a null argument (whose has call throws NullPointerException) therefore lands in the
	 * catch and returns whatever was set up to that point, possibly nothing. A missing typeId, or
	 * one other than 5 or 4, also gives an object with no fields set. Example:
	 * {"typeId":5,"ch":2,"parentItem":{"typeId":4,"id":"h1","parentItem":{"typeId":3,"port":6000}}}
	 * gives typeId 5, ch 2, Host_TypeId 4, Host_Id "h1", Sub_TypeId 3 and Sub_Port 6000.
	 */
	public static PT_DeviceDetails formatDetailsFromJson(JSONObject object) {
        PT_DeviceDetails details = null;

        try {
            details = new PT_DeviceDetails();
            //设置当前记录类型
            if (object.has("typeId")) {
                int typeId = object.getInt("typeId");
                // 5 is the value PT_DeviceTypeFilterUtils.isChannelNodes accepts; only this branch
                // reads the nested host and sub-node.
                if (typeId == 5) {
                    details.setTypeId(5);
                    if (object.has("authority")) {
                        JSONArray authorityArr = object.getJSONArray("authority");
                        // An empty array leaves authority unset rather than setting an empty list;
                        // an element that getInt cannot read as an int throws and stops parsing
                        // here.
                        if (authorityArr != null && authorityArr.length() > 0) {
                            List<Integer> authoritys = new ArrayList<Integer>();
                            for (int i = 0; i < authorityArr.length(); i++) {
                                authoritys.add(authorityArr.getInt(i));
                            }
                            details.setAuthority(authoritys);
                        }
                    }

                    //Camera type
                    if (object.has("cameraType")) {
                        // Numeric fields are set whenever the key exists, zero included, unlike
                        // string fields.
                        int camera_type = object.getInt("cameraType");
                        details.setCameraType(camera_type);
                    }

                    //Caption
                    if (object.has("caption")) {
                        String caption = object.getString("caption");
                        // Strings are stored only when non-empty, so a blank caption, id or
                        // parentId leaves the field at its default.
                        if (!isEmpty(caption)) {
                            details.setCaption(caption);
                        }
                    }

                    //Ch
                    if (object.has("ch")) {
                        int ch = object.getInt("ch");
                        details.setCh(ch);
                    }

                    //ComPort
                    if (object.has("comPort")) {
                        int com_port = object.getInt("comPort");
                        details.setComPort(com_port);
                    }

                    //Id
                    if (object.has("id")) {
                        String id = object.getString("id");
                        if (!isEmpty(id)) {
                            details.setId(id);
                        }
                    }

                    //ParentId
                    if (object.has("parentId")) {
                        String parentId = object.getString("parentId");
                        if (!isEmpty(parentId)) {
                            details.setParentId(parentId);
                        }
                    }

                    //ParentItem
                    if (object.has("parentItem") && null != object.get("parentItem") && !(object.getString("parentItem").equals("null"))) {
                        JSONObject parentItemObj = object.getJSONObject("parentItem");
                        //Host typeId
                        int typeId_host = parentItemObj.getInt("typeId");
                        // A parent of any other type is ignored, so neither host nor sub-node
                        // fields are filled.
                        if (typeId_host == 4) {
                            details.setHost_TypeId(4);
                            //Host caption
                            if (parentItemObj.has("caption")) {
                                String host_caption = parentItemObj.getString("caption");
                                if (!isEmpty(host_caption)) {
                                    details.setHost_Caption(host_caption);
                                }
                            }

                            //Host id
                            if (parentItemObj.has("id")) {
                                String host_id = parentItemObj.getString("id");
                                if (!isEmpty(host_id)) {
                                    details.setHost_Id(host_id);
                                }
                            }

                            //Host ip
                            if (parentItemObj.has("ip")) {
                                String host_ip = parentItemObj.getString("ip");
                                if (!isEmpty(host_ip)) {
                                    details.setHost_Ip(host_ip);
                                }
                            }

                            //Host ParentId
                            if (parentItemObj.has("parentId")) {
                                String host_parentId = parentItemObj.getString("parentId");
                                if (!isEmpty(host_parentId)) {
                                    details.setHost_ParentId(host_parentId);
                                }
                            }

                            //Host username
                            if (parentItemObj.has("username")) {
                                String host_username = parentItemObj.getString("username");
                                if (!isEmpty(host_username)) {
                                    details.setHost_Username(host_username);
                                }
                            }

                            //Host password
                            if (parentItemObj.has("password")) {
                                String host_password = parentItemObj.getString("password");
                                if (!isEmpty(host_password)) {
                                    details.setHost_Password(host_password);
                                }
                            }

                            //Host port
                            if (parentItemObj.has("port")) {
                                int host_port = parentItemObj.getInt("port");
                                details.setHost_Port(host_port);
                            }

                            //SUB
                            if (parentItemObj.has("parentItem") && null != parentItemObj.get("parentItem") && !(parentItemObj.getString("parentItem").equals("null"))) {
                                JSONObject subItemObj = parentItemObj.getJSONObject("parentItem");
                                //SUB typeId
                                int typeId_sub = subItemObj.getInt("typeId");
                                // Only a type 3 sub-node is copied, and no username or password is
                                // read for it, unlike the host.
                                if (typeId_sub == 3) {
                                    details.setSub_TypeId(3);

                                    //SUB caption
                                    if (subItemObj.has("caption")) {
                                        String sub_caption = subItemObj.getString("caption");
                                        if (!isEmpty(sub_caption)) {
                                            details.setSub_Caption(sub_caption);
                                        }
                                    }
                                    //SUB id
                                    if (subItemObj.has("id")) {
                                        String sub_id = subItemObj.getString("id");
                                        if (!isEmpty(sub_id)) {
                                            details.setSub_Id(sub_id);
                                        }
                                    }
                                    //SUB ip
                                    if (subItemObj.has("ip")) {
                                        String sub_ip = subItemObj.getString("ip");
                                        if (!isEmpty(sub_ip)) {
                                            details.setSub_Ip(sub_ip);
                                        }
                                    }
                                    //SUB ParentId
                                    if (subItemObj.has("parentId")) {
                                        String sub_parentId = subItemObj.getString("parentId");
                                        if (!isEmpty(sub_parentId)) {
                                            details.setSub_ParentId(sub_parentId);
                                        }
                                    }
                                    //SUB port
                                    if (subItemObj.has("port")) {
                                        int sub_port = subItemObj.getInt("port");
                                        details.setSub_Port(sub_port);
                                    }
                                }
                            }
                        }
                    }
                } else if (object.getInt("typeId") == 4) {
                    details.setTypeId(4);
                    if (object.has("authority")) {
                        JSONArray authorityArr = object.getJSONArray("authority");
                        if (authorityArr != null && authorityArr.length() > 0) {
                            List<Integer> authoritys = new ArrayList<Integer>();
                            for (int i = 0; i < authorityArr.length(); i++) {
                                authoritys.add(authorityArr.getInt(i));
                            }
                            details.setAuthority(authoritys);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // Reached after normal parsing and after the empty catch alike, so the return value alone
        // does not show whether parsing finished.
        return details;
    }

    /**
     * 判断字符串是否有效<br>
     * 1. 字符串为null; 2. 字符串为空字符串;
     *
     * @param str 待检测字符串
     * @return 如果为非有效字符串, 即为空字符串串, 包括null和空字符串""
     */
    public static boolean isEmpty(String str) {
        boolean result = false;
        if (str == null || "".equals(str)) {
            result = true;
        }
        return result;
    }

}
