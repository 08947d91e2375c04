/*
 * Converts device tree JSON into PT_Device objects. formatEntityFromJson copies each known key
 * that is present and derives the items flag from either a boolean or an array. It falls back to
 * id for objId and returns null for node types that PT_DeviceTypeFilterUtils does not class as
 * channel, organisation or person nodes; formatListFromJsonArray then drops those nodes.
 * formatRootEntityFromJson reads the same keys except items and applies no type filter. A parse
 * error is logged and ends the reading of that object early.
 */
package com.mobile.widget.easy7.pt.device;

import android.util.Log;

import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.pt.utils.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PT_DeviceFormatUtils {

    /**
     * Returns a new list in array order, never null; a non-object element and any node the type
     * filter rejects are left out.
     */
    public static List<PT_Device> formatListFromJsonArray(JSONArray jsonArray){
        List<PT_Device> deviceList = new ArrayList<PT_Device>();
        for(int i = 0; i < jsonArray.length(); i++){
            PT_Device entity = null;
            try {
                // getJSONObject throws for an element that is not an object; that element is
                // logged and entity stays null.
                entity = formatEntityFromJson(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                Log.e("PT_DeviceFormatUtils>>>formatListFromJsonArray", e.getMessage());
                e.printStackTrace();
            }
            // Null means either the element was not an object or the type filter rejected it.
            if(entity != null){
                deviceList.add(entity);
            }
        }
        return deviceList;
    }
    
    /**
     * Keys are read in a fixed order, and an exception stops at the failing key while keeping the
     * fields set so far; the partly filled entity is then returned rather than null.
     */
    public static PT_Device formatEntityFromJson(JSONObject jsonObject){
        PT_Device entity = null;
        try {
            // The entity is created before any key is read, so an object with no known keys still
            // yields a non-null, empty entity.
            entity = new PT_Device();
            if(jsonObject.has("ref")){
                String ref = jsonObject.getString("ref");
                if(!isEmpty(ref)){
                    entity.setRef(ref);
                }
            }
            
            if(jsonObject.has("caption")){
                String caption = jsonObject.getString("caption");
                if(!isEmpty(caption)){
                    entity.setCaption(caption);
                }
            }
            
            if(jsonObject.has("code")){
                String code = jsonObject.getString("code");
                if(!isEmpty(code)){
                    entity.setCode(code);
                }
            }
            
            if(jsonObject.has("devOffLineCount")){
                int devOffLineCount = jsonObject.getInt("devOffLineCount");
                entity.setDevOffLineCount(devOffLineCount);
            }
            
            if(jsonObject.has("devOnLineCount")){
                int devOnLineCount = jsonObject.getInt("devOnLineCount");
                entity.setDevOnLineCount(devOnLineCount);
            }
            
            // getInt truncates a fractional value, so a rate of 87.5 is stored as 87, and a
            // non-numeric value ends parsing.
            if(jsonObject.has("devOnLineRate")){
                int devOnLineRate = jsonObject.getInt("devOnLineRate");
                entity.setDevOnLineRate(devOnLineRate);
            }
            
            if(jsonObject.has("devSumCount")){
                int devSumCount = jsonObject.getInt("devSumCount");
                entity.setDevSumCount(devSumCount);
            }
            
            if(jsonObject.has("domainId")){
                String domainId = jsonObject.getString("domainId");
                if(!isEmpty(domainId)){
                    entity.setDomainId(domainId);
                }
            }
            
            if(jsonObject.has("id")){
                String id = jsonObject.getString("id");
                if(!isEmpty(id)){
                    entity.setId(id);
                }
            }
            
            if(jsonObject.has("ip")){
                String ip = jsonObject.getString("ip");
                if(!isEmpty(ip)){
                    entity.setIp(ip);
                }
            }
            
        	// items may be a flag or the child list itself; either way only whether children exist
        	// is kept, and a missing key leaves the entity's default.
        	boolean items = jsonObject.has("items");
            if(items){
            	// Example: true gives true, [] gives false, a non-empty array gives true, and any
            	// other value, such as a JSON null or a string, gives false.
            	if(jsonObject.get("items") instanceof Boolean){
            		boolean has = jsonObject.getBoolean("items");
                	entity.setItems(has);
                }else if(jsonObject.get("items") instanceof  JSONArray){
                	JSONArray array = jsonObject.getJSONArray("items");
                	if(array == null || array.length() < 1){
                		entity.setItems(false);
                	}else{
                		entity.setItems(true);
                	}
                }else{
                	entity.setItems(false);
                }
            }
            // An objId key with an empty value leaves objId unset; the fallback applies only when
            // the key is missing.
            if(jsonObject.has("objId")){
                String objId = jsonObject.getString("objId");
                if(!isEmpty(objId)){
                    entity.setObjId(objId);
                }
            }else{
                // Copies the id read above, so id must still be parsed before this point; objId
                // stays unset if id was missing or empty.
                entity.setObjId(entity.getId());
            }
            
            if(jsonObject.has("parentId")){
                String parentId = jsonObject.getString("parentId");
                if(!isEmpty(parentId)){
                    entity.setParentId(parentId);
                }
            }
            
            if(jsonObject.has("port")){
                int port = jsonObject.getInt("port");
                entity.setPort(port);
            }
            
            if(jsonObject.has("status")){
                int status = jsonObject.getInt("status");
                entity.setStatus(status);
            }
            
            // The filter runs only when typeId is present, so a node without typeId is kept, as is
            // a node whose parsing failed at an earlier key.
            if(jsonObject.has("typeId")){
                int typeId = jsonObject.getInt("typeId");
                entity.setTypeId(typeId);
                // 只保留通道、组织和人员节点
                if(!PT_DeviceTypeFilterUtils.isChannelNodes(typeId)&&!PT_DeviceTypeFilterUtils.isOrgnazationNodes(typeId)&&!PT_DeviceTypeFilterUtils.isPersonNodes(typeId)){
                	// Returning here drops the node, and the later keys are not read.
                	return null;
                }
            }
            
            if(jsonObject.has("cameraType")){
                int cameraType = jsonObject.getInt("cameraType");
                entity.setCameraType(cameraType);
            }
            
            if(jsonObject.has("inspectionStatus")){
                String inspectionStatus = jsonObject.getString("inspectionStatus");
                if(!isEmpty(inspectionStatus)){
                    entity.setInspectionStatus(inspectionStatus);
                }
            }
            
            if(jsonObject.has("treeType")){
                int treeType = jsonObject.getInt("treeType");
                entity.setTreeType(treeType);
            }
        } catch (Exception e) {
            Log.e("PT_DeviceFormatUtils>>>formatEntityFromJson", e.getMessage());
            e.printStackTrace();
        }
        return entity;
    }
    
    /**
     * Same reading as formatEntityFromJson but without items and without the type filter, so the
     * node is returned whatever its typeId.
     */
    public static PT_Device formatRootEntityFromJson(JSONObject jsonObject){
        PT_Device entity = null;
        try {
            entity = new PT_Device();
            if(jsonObject.has("ref")){
                String ref = jsonObject.getString("ref");
                if(!isEmpty(ref)){
                    entity.setRef(ref);
                }
            }
            
            if(jsonObject.has("caption")){
                String caption = jsonObject.getString("caption");
                if(!isEmpty(caption)){
                    entity.setCaption(caption);
                }
            }
            
            if(jsonObject.has("code")){
                String code = jsonObject.getString("code");
                if(!isEmpty(code)){
                    entity.setCode(code);
                }
            }
            
            if(jsonObject.has("devOffLineCount")){
                int devOffLineCount = jsonObject.getInt("devOffLineCount");
                entity.setDevOffLineCount(devOffLineCount);
            }
            
            if(jsonObject.has("devOnLineCount")){
                int devOnLineCount = jsonObject.getInt("devOnLineCount");
                entity.setDevOnLineCount(devOnLineCount);
            }
            
            if(jsonObject.has("devOnLineRate")){
                int devOnLineRate = jsonObject.getInt("devOnLineRate");
                entity.setDevOnLineRate(devOnLineRate);
            }
            
            if(jsonObject.has("devSumCount")){
                int devSumCount = jsonObject.getInt("devSumCount");
                entity.setDevSumCount(devSumCount);
            }
            
            if(jsonObject.has("domainId")){
                String domainId = jsonObject.getString("domainId");
                if(!isEmpty(domainId)){
                    entity.setDomainId(domainId);
                }
            }
            
            if(jsonObject.has("id")){
                String id = jsonObject.getString("id");
                if(!isEmpty(id)){
                    entity.setId(id);
                }
            }
            
            if(jsonObject.has("ip")){
                String ip = jsonObject.getString("ip");
                if(!isEmpty(ip)){
                    entity.setIp(ip);
                }
            }
            
            // Same objId rule as the entity version: a missing key copies id, and an empty value
            // leaves objId unset.
            if(jsonObject.has("objId")){
                String objId = jsonObject.getString("objId");
                if(!isEmpty(objId)){
                    entity.setObjId(objId);
                }
            }else{
                entity.setObjId(entity.getId());
            }
            
            if(jsonObject.has("parentId")){
                String parentId = jsonObject.getString("parentId");
                if(!isEmpty(parentId)){
                    entity.setParentId(parentId);
                }
            }
            
            if(jsonObject.has("port")){
                int port = jsonObject.getInt("port");
                entity.setPort(port);
            }
            
            if(jsonObject.has("status")){
                int status = jsonObject.getInt("status");
                entity.setStatus(status);
            }
            
            if(jsonObject.has("typeId")){
                int typeId = jsonObject.getInt("typeId");
                entity.setTypeId(typeId);
            }
            
            if(jsonObject.has("cameraType")){
                int cameraType = jsonObject.getInt("cameraType");
                entity.setCameraType(cameraType);
            }
            
            if(jsonObject.has("inspectionStatus")){
                String inspectionStatus = jsonObject.getString("inspectionStatus");
                if(!isEmpty(inspectionStatus)){
                    entity.setInspectionStatus(inspectionStatus);
                }
            }
            
            if(jsonObject.has("treeType")){
                int treeType = jsonObject.getInt("treeType");
                entity.setTreeType(treeType);
            }
        } catch (Exception e) {
            Log.e("PT_DeviceFormatUtils>>>formatEntityFromJson", e.getMessage());
            e.printStackTrace();
        }
        return entity;
    }
    
    /**
     * Sorts the given list in place by PT_Device's natural ordering and returns that same list; a
     * null list throws.
     */
    public static List<PT_Device> sortListByName(List<PT_Device> deviceList)  {
	    Collections.sort(deviceList);
	    return deviceList;
	} 
    
    /**
     * True for null or the empty string; a string of only spaces counts as not empty.
     */
    public static boolean isEmpty(String str){
        return str == null || "".equals(str) ? true : false;
    }
}
