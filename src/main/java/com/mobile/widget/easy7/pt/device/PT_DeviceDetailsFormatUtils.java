/*
 * Builds a PT_DeviceDetails from a device JSON object, reading different fields by typeId. For
 * typeId 5 it copies the node's own fields, then follows parentItem upward: a parent of typeId 4
 * fills the Host_ fields, and that parent's own parentItem of typeId 3 fills the Sub_ fields. For
 * typeId 4 only the authority list is read, and any other typeId yields an empty object. Strings
 * that are null or empty are skipped, so those setters keep their defaults.
 */
package com.mobile.widget.easy7.pt.device;

import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_DeviceDetailsFormatUtils {

	/**
	 * Any exception, such as a parentItem without typeId or a non-numeric value, is swallowed, and
	 * the object comes back with whatever was set before the failure; null is returned only if the
	 * constructor itself throws.
	 */
	public static PT_DeviceDetails formatDetailsFromJson(JSONObject jsonObject){
		PT_DeviceDetails details = null;
		try{
			details = new PT_DeviceDetails();
			if(jsonObject.has("typeId")){
				int typeId = jsonObject.getInt("typeId");
				if(typeId == 5){
					details.setTypeId(5);
					if(jsonObject.has("authority")){
						JSONArray jsonArray = jsonObject.getJSONArray("authority");
						// An empty authority array leaves authority unset rather than setting an
						// empty list.
						if(jsonArray!=null&&jsonArray.length()>0){
							List<Integer> authoritys = new ArrayList<Integer>();
							for(int i=0;i<jsonArray.length();i++){
								authoritys.add(jsonArray.getInt(i));
							}
							details.setAuthority(authoritys);
						}
					}
					if(jsonObject.has("cameraType")){
						int cameraType = jsonObject.getInt("cameraType");
						details.setCameraType(cameraType);
					}
					if(jsonObject.has("caption")){
						String caption = jsonObject.getString("caption");
						if(!isEmpty(caption)){
							details.setCaption(caption);
						}
					}
					if(jsonObject.has("ch")){
						int ch = jsonObject.getInt("ch");
						details.setCh(ch);
					}
					if(jsonObject.has("comPort")){
						int comPort = jsonObject.getInt("comPort");
						details.setComPort(comPort);
					}
					if(jsonObject.has("id")){
						String id = jsonObject.getString("id");
						if(!isEmpty(id)){
							details.setId(id);
						}
					}
					if(jsonObject.has("parentId")){
						String parentId = jsonObject.getString("parentId");
						if(!isEmpty(parentId)){
							details.setParentId(parentId);
						}
					}
					// A JSON null parentItem reads back as the string "null", so this check skips
					// it instead of letting getJSONObject throw.
					if(jsonObject.has("parentItem")&&(jsonObject.get("parentItem")!=null&&!jsonObject.getString("parentItem").equals("null"))){
						JSONObject childJsonObject = jsonObject.getJSONObject("parentItem");
						int childTypeId = childJsonObject.getInt("typeId");
						// A parent whose typeId is not 4 is ignored, and both the Host_ and the
						// Sub_ fields stay unset.
						if(childTypeId == 4){
							details.setHost_TypeId(4);
							if(childJsonObject.has("caption")){
								String childCaption = childJsonObject.getString("caption");
								if(!isEmpty(childCaption)){
									details.setHost_Caption(childCaption);
								}
							}
							if(childJsonObject.has("id")){
								String childId = childJsonObject.getString("id");
								if(!isEmpty(childId)){
									details.setHost_Id(childId);
								}
							}
							if(childJsonObject.has("ip")){
								String childIp = childJsonObject.getString("ip");
								if(!isEmpty(childIp)){
									details.setHost_Ip(childIp);
								}
							}
							if(childJsonObject.has("parentId")){
								String childParentId = childJsonObject.getString("parentId");
								if(!isEmpty(childParentId)){
									details.setHost_ParentId(childParentId);
								}
							}
							if(childJsonObject.has("username")){
								String childUsername = childJsonObject.getString("username");
								if(!isEmpty(childUsername)){
									details.setHost_Username(childUsername);
								}
							}
							if(childJsonObject.has("password")){
								String childPassword = childJsonObject.getString("password");
								if(!isEmpty(childPassword)){
									details.setHost_Password(childPassword);
								}
							}
							if(childJsonObject.has("port")){
								// Ports are read as numbers with no emptiness check, unlike the
								// string fields.
								int childPort = childJsonObject.getInt("port");
								details.setHost_Port(childPort);
							}
							if(childJsonObject.has("parentItem")&&(childJsonObject.get("parentItem")!=null&&!childJsonObject.getString("parentItem").equals("null"))){
								JSONObject childChildJsonObject = childJsonObject.getJSONObject("parentItem");
								int childChildTypeId = childChildJsonObject.getInt("typeId");
								// Only a grandparent of typeId 3 is read, and the chain is not
								// followed past that level.
								if(childChildTypeId == 3){
									details.setSub_TypeId(3);
									if(childChildJsonObject.has("caption")){
										String childChildCaption = childChildJsonObject.getString("caption");
										if(!isEmpty(childChildCaption)){
											details.setSub_Caption(childChildCaption);
										}
									}
									if(childChildJsonObject.has("id")){
										String childChildId = childChildJsonObject.getString("id");
										if(!isEmpty(childChildId)){
											details.setSub_Id(childChildId);
										}
									}
									if(childChildJsonObject.has("ip")){
										String childChildIp = childChildJsonObject.getString("ip");
										if(!isEmpty(childChildIp)){
											details.setSub_Ip(childChildIp);
										}
									}
									if(childChildJsonObject.has("parentId")){
										String childChildParentId = childChildJsonObject.getString("parentId");
										if(!isEmpty(childChildParentId)){
											details.setSub_ParentId(childChildParentId);
										}
									}									
									if(childChildJsonObject.has("port")){
										int childChildPort = childChildJsonObject.getInt("port");
										details.setSub_Port(childChildPort);
									}
								}
							}
						}
					}
				}else if(jsonObject.getInt("typeId") == 4){
					details.setTypeId(4);
					if(jsonObject.has("authority")){
						JSONArray jsonArray = jsonObject.getJSONArray("authority");
						if(jsonArray!=null&&jsonArray.length()>0){
							List<Integer> authoritys = new ArrayList<Integer>();
							for(int i=0;i<jsonArray.length();i++){
								authoritys.add(jsonArray.getInt(i));
							}
							details.setAuthority(authoritys);
						}
					}
				}
			}
		}catch (Exception e) {}
		return details;
	}

	/**
	 * Treats null and the empty string alike.
	 */
	public static boolean isEmpty(String msr) {
		return msr == null || "".equals(msr) ? true : false;
	}
	
}
