// Platform stand-in routes for collected persons: add (multipart, with the three photos kept and served
// back) and update. Searches and details are in PlatformServer.restCollection.
package com.mobile.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class CollectionRoutes {
	static void add(final PlatformServer s) {
		final String base = "/Easy7/rest/collectionPersonInfo/";
		s.routes.put(base + "add", new PlatformServer.Handler() {
			public JsonElement handle(PlatformServer.Req r) {
				JsonObject user = s.userById(r.str("sCollectPersonId"));
				if (user == null) {
					return PlatformServer.ret(-11);
				}
				JsonObject p = new JsonObject();
				p.addProperty("SId", String.format("cp-%04d", s.list("collectionPersons").size() + 1));
				p.addProperty("SName", r.str("sName", ""));
				p.addProperty("ISex", r.num("iSex", 0));
				p.addProperty("SIdentityCard", r.str("sIdentityCard", ""));
				p.addProperty("IAge", r.num("iAge", 0));
				p.addProperty("SPhoneNum", r.str("sPhoneNum", ""));
				String[][] pics = {{"picFront", "SPicFront"}, {"picLeft", "SPicLeft"}, {"picRight", "SPicRight"}};
				for (String[] pic : pics) {
					byte[] bytes = r.files.get(pic[0]);
					p.addProperty(pic[1], bytes == null ? "" : "{base}" + s.keep(r.fileNames.get(pic[0]), bytes));
				}
				p.addProperty("ICollectCategory", r.num("iCollectCategory", 0));
				p.addProperty("SAddress", r.str("sAddress", ""));
				p.addProperty("SReasonsHere", r.str("sReasonsHere", ""));
				p.addProperty("IIncomeSituation", r.num("iIncomeSituation", 0));
				p.addProperty("SFingerCode", r.str("sFingerCode", ""));
				p.addProperty("SDnaCode", r.str("SDnaCode", ""));
				p.addProperty("SCollectAddress", r.str("sCollectAddress", ""));
				p.addProperty("fLatitude", r.str("fLatitude", ""));
				p.addProperty("fLongitude", r.str("fLongitude", ""));
				p.addProperty("dtCollectTime", PlatformServer.now());
				p.addProperty("SCollectPersonId", PlatformServer.s(user, "userId"));
				p.addProperty("SCollectPersonName", PlatformServer.s(user, "name"));
				p.addProperty("SCollectNum", "");
				JsonObject dept = s.find("objects", "id", PlatformServer.s(user, "areaId"));
				p.addProperty("SCollectDeptId", PlatformServer.s(user, "areaId"));
				p.addProperty("SCollectDeptName", dept == null ? "" : PlatformServer.s(dept, "caption"));
				p.addProperty("SVirtualIdentity", r.str("sVirtualIdentity", ""));
				s.list("collectionPersons").add(p);
				return PlatformServer.ok(new JsonPrimitive(PlatformServer.s(p, "SId")));
			}
		});
		s.routes.put(base + "update", new PlatformServer.Handler() {
			public JsonElement handle(PlatformServer.Req r) {
				JsonObject p = s.find("collectionPersons", "SId", r.str("SId"));
				if (p == null || s.userById(r.str("userId")) == null) {
					return PlatformServer.ret(-1);
				}
				for (String k : new String[] {"SName", "SPhoneNum", "SAddress", "SReasonsHere", "SFingerCode", "SDnaCode", "SVirtualIdentity"}) {
					p.addProperty(k, r.str(k, PlatformServer.s(p, k)));
				}
				for (String k : new String[] {"IAge", "ISex", "ICollectCategory", "IIncomeSituation"}) {
					p.addProperty(k, r.num(k, PlatformServer.n(p, k)));
				}
				return PlatformServer.ret(0);
			}
		});
	}
}
