// Platform stand-in routes of the yl area: take-and-upload (/Easy7/rest/imageServer/uploadResourceFile).
package com.mobile.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class YLRoutes {
	/**
	 * An upload: a part "json" {type, isCompress, compressionRatio, isDeleteImage, url, param{productId, fileType,
	 * remark, num, size, startTime}} and a file part ("pic" or "video"). The image server keeps the json and the file
	 * (served back at their paths); the platform adds the resource to "phoneResources" when it knows the productId
	 * (a registered phone), else refuses it (platformRet -1).
	 */
	static void add(final PlatformServer s) {
		s.routes.put("/Easy7/rest/imageServer/uploadResourceFile", new PlatformServer.Handler() {
			public JsonElement handle(PlatformServer.Req r) {
				String part = r.files.containsKey("pic") ? "pic" : r.files.containsKey("video") ? "video" : null;
				JsonObject json;
				try {
					json = JsonParser.parseString(r.str("json")).getAsJsonObject();
				} catch (RuntimeException e) {
					return PlatformServer.ret(-1);
				}
				if (part == null || !json.has("param") || !json.get("param").isJsonObject()) {
					return PlatformServer.ret(-1);
				}
				String file = s.keep(r.fileNames.get(part), r.files.get(part));
				String kept = s.keep(part + ".json", r.str("json").getBytes(StandardCharsets.UTF_8));
				JsonObject param = json.getAsJsonObject("param");
				JsonObject platformRet = new JsonObject();
				if (s.find("users", "productId", PlatformServer.s(param, "productId")) == null) {
					platformRet.addProperty("ret", -1);
				} else {
					JsonObject res = param.deepCopy();
					res.addProperty("id", "res-" + (s.list("phoneResources").size() + 1));
					res.addProperty("filePath", file);
					res.addProperty("fileName", r.fileNames.get(part));
					res.addProperty("json", kept);
					res.addProperty("url", PlatformServer.s(json, "url"));
					res.addProperty("time", PlatformServer.now());
					s.list("phoneResources").add(res);
					platformRet.addProperty("ret", 0);
					platformRet.addProperty("id", PlatformServer.s(res, "id"));
				}
				JsonObject content = new JsonObject();
				content.addProperty("filePath", file);
				content.add("platformRet", platformRet);
				return PlatformServer.ok(content);
			}
		});
	}
}
