/*
 * Turns server JSON into PT_DeviceOnLine objects and string lists, and indexes channel entries by
 * object id. formatListFromJsonArray passes each array element to formatEntityFromJson. That
 * method copies only the keys that are present and catches its own errors, so a malformed entry
 * produces a partly filled object rather than an exception.
 */
package com.mobile.widget.easy7.pt.device;

import android.util.Log;

import com.mobile.support.common.po.PT_DeviceOnLine;
import com.mobile.widget.easy7.pt.utils.PT_DeviceTypeFilterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PT_DeviceOnLineFormatUtils {
	/**
	 * Elements that are not JSON objects are logged and skipped. Partly filled entities from
	 * formatEntityFromJson are still added.
	 */
	public static List<PT_DeviceOnLine> formatListFromJsonArray(JSONArray array) {
		List<PT_DeviceOnLine> devices = new ArrayList<PT_DeviceOnLine>();
		for (int i = 0; i < array.length(); i++) {
			PT_DeviceOnLine object = null;
			try {
				object = formatEntityFromJson(array.getJSONObject(i));
			} catch (JSONException e) {
				Log.e("PT_DeviceOnLineFormatUtils>>>formatListFromJsonArray", e.getMessage());
				e.printStackTrace();
			}
			if (null != object) {
				devices.add(object);
			}
		}
		return devices;
	}
	
	//字符串数组格式
	public static ArrayList formatListFromJsonArrayNew(JSONArray array) {
		// Returns a raw list holding the element strings; any element that getString rejects is
		// logged and left out.
		ArrayList devices = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			String item = null;
			try {
				item = array.getString(i);
			} catch (JSONException e) {
				Log.e("PT_DeviceOnLineFormatUtils>>>formatListFromJsonArrayNew", e.getMessage());
				e.printStackTrace();
			}
			if (null != item) {
				devices.add(item);
			}
		}
		return devices;
	}
	
	public static PT_DeviceOnLine formatEntityFromJson(JSONObject object) {
		PT_DeviceOnLine device = null;
		// A single try covers all fields, so the first value that fails to convert stops the copy.
		// For example, a non-numeric port leaves status, typeId and ids unset, while caption
		// through parentId, read earlier, are kept.
		try {
			device = new PT_DeviceOnLine();	
			if(object.has("caption")){
				String caption = object.getString("caption");
				// Absent or empty strings leave the field at whatever the constructor set.
				if(!isEmpty(caption)){
					device.setCaption(caption);
				}
			}
			if(object.has("code")){
				String code = object.getString("code");
				if(!isEmpty(code)){
					device.setCode(code);
				}
			}
			if(object.has("devOffLineCount")){
				int devOffLineCount = object.getInt("devOffLineCount");
				device.setDevOffLineCount(devOffLineCount);
			}
			if(object.has("devOnLineCount")){
				int devOnLineCount = object.getInt("devOnLineCount");
				device.setDevOnLineCount(devOnLineCount);
			}
			if(object.has("devOnLineRate")){
				int devOnLineRate = object.getInt("devOnLineRate");
				device.setDevOnLineRate(devOnLineRate);
			}
			if(object.has("devSumCount")){
				int devSumCount = object.getInt("devSumCount");
				device.setDevSumCount(devSumCount);
			}
			if(object.has("domainId")){
				String domainId = object.getString("domainId");
				if(!isEmpty(domainId)){
					device.setDomainId(domainId);
				}
			}
			if(object.has("id")){
				String id = object.getString("id");
				if(!isEmpty(id)){
					device.setId(id);
				}
			}
			if(object.has("ip")){
				String ip = object.getString("ip");
				if(!isEmpty(ip)){
					device.setIp(ip);
				}
			}
			if(object.has("objId")){
				String objId = object.getString("objId");
				if(!isEmpty(objId)){
					device.setObjId(objId);
				}
			}
			if(object.has("parentId")){
				String parentId = object.getString("parentId");
				if(!isEmpty(parentId)){
					device.setParentId(parentId);
				}
			}
			if(object.has("port")){
				int port = object.getInt("port");
				device.setPort(port);
			}
			if(object.has("status")){
				int status = object.getInt("status");
				device.setStatus(status);
			}
			if(object.has("typeId")){
				int typeId = object.getInt("typeId");
				device.setTypeId(typeId);
			}
			// Each element of ids is read as a string; a non-array value raises and ends the copy
			// like any other bad field.
			if(object.has("ids")){
				
				JSONArray array = object.getJSONArray("ids");				
				if (null != array) {
					List<String> idsList = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						idsList.add(array.getString(i));
					}
					device.setIds(idsList);
				}
			}
		} catch (Exception e) {
			Log.e("PT_DeviceOnLineFormatUtils>>>formatEntityFromJson", e.getMessage());
			e.printStackTrace();
		}
		return device;
	}
	
	public static boolean isEmpty(String str){
		// True for null or a zero-length string; whitespace counts as content.
		return null == str || "".equals(str);
	}

	/**
	 * Keeps only entries whose typeId PT_DeviceTypeFilterUtils.isChannelNodes accepts. When an
	 * objId repeats, the later entry replaces the earlier one.
	 */
	public static Map<String, PT_DeviceOnLine> formatChannelListToMap(List<PT_DeviceOnLine> deviceOffLines) {

		Map<String, PT_DeviceOnLine> map = new HashMap<String, PT_DeviceOnLine>();
		for(PT_DeviceOnLine item : deviceOffLines){
			if(PT_DeviceTypeFilterUtils.isChannelNodes(item.getTypeId())){
				map.put(item.getObjId(), item);
			}
		}
		return map;
	}
}
