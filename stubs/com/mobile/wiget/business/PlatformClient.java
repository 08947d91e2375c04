// Replacement for the maker's native SDK facade: platform requests as HTTP POST /sdk/{method} with a JSON body.
package com.mobile.wiget.business;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class PlatformClient {
	private volatile String ip;
	private volatile int port;

	/** Remembers the platform address of the last ptLogin, like a session. */
	void setAddress(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/** keysAndValues: name1, value1, name2, value2, ... (names are the facade's parameter names). */
	String post(String method, Object... keysAndValues) {
		String host = ip;
		if (host == null || host.length() == 0) {
			return "";
		}
		JsonObject body = new JsonObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			body.add((String) keysAndValues[i], LocalStore.GSON.toJsonTree(keysAndValues[i + 1]));
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + host + ":" + port + "/sdk/" + method).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				data.write(b, 0, n);
			}
			in.close();
			return conn.getResponseCode() < 400 ? data.toString("UTF-8") : "";
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
