// Replacement for the maker's native SDK facade: a plain device stand-in. Each device is a model (channels,
// users, stored configs); logons and plays are handles on it; no video is rendered, capture writes a JPEG
// picture and record a file that grows with the recorded time at the caller's path. Events go out through
// Events (MainNotifyFun on the main looper).
package com.mobile.wiget.business;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.vo.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

final class DeviceModel {
	interface Events {
		void send(int fd, int cmd, String buf);
	}

	static final int LOGON_OK = 3, LOGON_WRONG_PASSWORD = 47, REALPLAY_STARTED = 13, PLAY_FAILED = 14,
			HARDPLAY_ENDED = 16, TALK_STARTED = 17, REALPLAY_FIRST_FRAME = 40, HARDPLAY_FIRST_FRAME = 41;
	private static final int REAL = 0, HARD = 1, FILE = 2;

	static final class Device {
		final String id;
		final boolean p2p;
		final int channels;
		final int alarmIn = 2;
		final Map<Integer, String> captions = new ConcurrentHashMap<Integer, String>();
		/** name -> {password, auth} */
		final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
		/** stored configs by "cmd:channel[:type]" */
		final Map<String, JsonObject> cfg = new ConcurrentHashMap<String, JsonObject>();

		Device(String id, boolean p2p, int channels) {
			this.id = id;
			this.p2p = p2p;
			this.channels = channels;
		}

		String caption(int ch) {
			String c = captions.get(ch);
			return c == null ? "Channel" + ch : c;
		}
	}

	private static final class Play {
		final Device dev;
		final int logonFd, kind, channel;
		long pos, end, since;
		int rateExp;
		boolean paused, ended, sound;
		String record;
		long recordStart;

		Play(Device dev, int logonFd, int kind, int channel) {
			this.dev = dev;
			this.logonFd = logonFd;
			this.kind = kind;
			this.channel = channel;
			since = System.currentTimeMillis();
		}

		/** Position in ms (epoch for playback, offset for a file), moving at 2^rateExp while not paused. */
		long now() {
			long p = paused ? pos : pos + (long) ((System.currentTimeMillis() - since) * Math.pow(2, rateExp));
			return end > 0 ? Math.min(Math.max(p, 0), end) : Math.max(p, 0);
		}

		void fold() {
			pos = now();
			since = System.currentTimeMillis();
		}
	}

	private final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
	private final Map<Integer, Device> logons = new ConcurrentHashMap<Integer, Device>();
	private final Map<Integer, Play> plays = new ConcurrentHashMap<Integer, Play>();
	private final Map<Integer, int[]> talks = new ConcurrentHashMap<Integer, int[]>();
	private final LocalStore store;
	private final Events events;

	DeviceModel(LocalStore store, Events events) {
		this.store = store;
		this.events = events;
	}

	/** The model of a device id; its channel count comes from the stored host, 4 for a device not stored. */
	Device device(String id, int connType) {
		Device d = devices.get(id);
		if (d == null) {
			Host h = store.findHost(id);
			int n = h == null ? 0 : Math.max(h.getiChannelCount(), h.getChannels().size());
			// a platform stream device (type 2) has no channel limit of its own: 0
			d = new Device(id, connType == 5 || (h != null && h.getiConnType() == 0), connType == 2 ? 0 : n > 0 ? n : 4);
			devices.put(id, d);
		}
		return d;
	}

	Events events() {
		return events;
	}

	List<Device> devices() {
		return new ArrayList<Device>(devices.values());
	}

	// ---------------------------------------------------------------- logon

	/** The first user to log on becomes the device's admin; a known user with another password fails (47). */
	int logon(String devId, int type, String user, String password) {
		if (devId == null || devId.length() == 0) {
			return -1;
		}
		Device d = device(devId, type);
		int fd = TaskRunner.nextFd();
		if (user != null && user.length() > 0) {
			String[] known = d.users.get(user);
			if (known == null && d.users.isEmpty()) {
				d.users.put(user, new String[] { password == null ? "" : password, "1" });
			} else if (known != null && !known[0].equals(password == null ? "" : password)) {
				events.send(fd, LOGON_WRONG_PASSWORD, "");
				return fd;
			}
		}
		logons.put(fd, d);
		JsonObject info = new JsonObject();
		info.addProperty("product_type", 0);
		info.addProperty("light_enable", 1);
		JsonElement kernel = version(d).get("version");
		info.addProperty("kernel_version", kernel == null || kernel.isJsonNull() ? "" : kernel.getAsString());
		events.send(fd, LOGON_OK, info.toString());
		return fd;
	}

	void logoff(int logonFd) {
		if (logons.remove(logonFd) != null) {
			for (Map.Entry<Integer, Play> e : plays.entrySet()) {
				if (e.getValue().logonFd == logonFd) {
					plays.remove(e.getKey());
				}
			}
		}
	}

	boolean isLogon(int logonFd) {
		return logons.containsKey(logonFd);
	}

	// ---------------------------------------------------------------- plays

	int realplay(int logonFd, int channel) {
		Device d = logons.get(logonFd);
		if (d == null) {
			return -1;
		}
		int fd = TaskRunner.nextFd();
		if (channel < 1 || d.channels > 0 && channel > d.channels) {
			events.send(fd, PLAY_FAILED, "");
			return fd;
		}
		plays.put(fd, new Play(d, logonFd, REAL, channel));
		events.send(fd, REALPLAY_STARTED, "");
		events.send(fd, REALPLAY_FIRST_FRAME, "");
		return fd;
	}

	int hardplay(int logonFd, int channel, Client_DVR_TIME start, Client_DVR_TIME stop) {
		Device d = logons.get(logonFd);
		if (d == null || start == null) {
			return -1;
		}
		int fd = TaskRunner.nextFd();
		Play p = new Play(d, logonFd, HARD, channel);
		p.pos = start.toCalendar().getTimeInMillis();
		p.end = stop == null ? 0 : stop.toCalendar().getTimeInMillis();
		plays.put(fd, p);
		events.send(fd, HARDPLAY_FIRST_FRAME, "");
		return fd;
	}

	/** Opens a file made by record (its "start="/"stop=" lines give the length); it plays after play(). */
	int openFile(String path) {
		File f = new File(path == null ? "" : path);
		if (!f.isFile()) {
			return -1;
		}
		Play p = new Play(null, -1, FILE, 0);
		p.paused = true;
		try {
			String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
			long start = field(text, "start="), stop = field(text, "stop=");
			p.end = stop > start ? stop - start : 0;
		} catch (IOException e) {
			return -1;
		}
		int fd = TaskRunner.nextFd();
		plays.put(fd, p);
		return fd;
	}

	private static long field(String text, String key) {
		int i = text.indexOf(key);
		if (i < 0) {
			return 0;
		}
		int j = i + key.length(), k = j;
		while (k < text.length() && Character.isDigit(text.charAt(k))) {
			k++;
		}
		return k > j ? Long.parseLong(text.substring(j, k)) : 0;
	}

	int stop(int playFd) {
		return plays.remove(playFd) == null ? -1 : 0;
	}

	int sound(int playFd, boolean on) {
		Play p = plays.get(playFd);
		if (p == null) {
			return -1;
		}
		p.sound = on;
		return 0;
	}

	int capture(int playFd, String path) {
		Play p = plays.get(playFd);
		if (p == null) {
			return -1;
		}
		return write(path, picture(p.channel, p.kind == REAL ? System.currentTimeMillis() : p.now()), false);
	}

	/** A CIF JPEG frame of the channel at the time: its colour from the channel, a bar moving with the seconds. */
	static byte[] picture(int channel, long time) {
		int w = 352, h = 288;
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.util.Random noise = new java.util.Random(time ^ channel);
		int bar = (int) (time / 1000 % 60) * w / 60;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = 96 + (x + y) * 64 / (w + h) + noise.nextInt(48);
				int rgb = java.awt.Color.HSBtoRGB(channel * 0.17f, 0.5f, v / 255f);
				img.setRGB(x, y, x >= bar && x < bar + 8 ? 0xffffff : rgb);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			return null;
		}
		return out.toByteArray();
	}

	int startRecord(int playFd, String path) {
		Play p = plays.get(playFd);
		if (p == null || p.record != null) {
			return -1;
		}
		p.recordStart = System.currentTimeMillis();
		if (write(path, "SDK stand-in recording\nchannel=" + p.channel + "\nstart=" + p.recordStart + "\n", false) != 0) {
			return -1;
		}
		p.record = path;
		return 0;
	}

	int stopRecord(int playFd) {
		Play p = plays.get(playFd);
		if (p == null || p.record == null) {
			return -1;
		}
		long stop = Math.max(System.currentTimeMillis(), p.recordStart + 1);
		int ret = write(p.record, frames(p.channel, p.recordStart, stop), true);
		ret |= write(p.record, "stop=" + stop + "\n", true);
		p.record = null;
		return ret;
	}

	/** The stream between start and stop: 25 frames a second of 1280 bytes (256 kbit/s), no ASCII in them. */
	static byte[] frames(int channel, long start, long stop) {
		byte[] b = new byte[(int) ((stop - start) * 25 / 1000) * 1280];
		java.util.Random r = new java.util.Random(start ^ channel);
		r.nextBytes(b);
		for (int i = 0; i < b.length; i++) {
			b[i] |= (byte) 0x80;
		}
		return b;
	}

	static int write(String path, String text, boolean append) {
		try {
			return write(path, text.getBytes("UTF-8"), append);
		} catch (IOException e) {
			return -1;
		}
	}

	static int write(String path, byte[] bytes, boolean append) {
		if (path == null || bytes == null) {
			return -1;
		}
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(f, append);
			out.write(bytes);
			out.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	boolean hasPlay(int playFd) {
		return plays.containsKey(playFd);
	}

	int startTalk(int logonFd) {
		if (!logons.containsKey(logonFd)) {
			return -1;
		}
		int fd = TaskRunner.nextFd();
		talks.put(fd, new int[2]);
		events.send(fd, TALK_STARTED, "");
		return fd;
	}

	int stopTalk(int talkFd) {
		return talks.remove(talkFd) == null ? -1 : 0;
	}

	void talkControl(int talkFd, int capture, int play) {
		int[] t = talks.get(talkFd);
		if (t != null) {
			t[0] = capture;
			t[1] = play;
		}
	}

	/** Playback control (SDKMacro player commands); out[0] gets the position in local-zone epoch seconds. */
	int hardControl(int playFd, int cmd, String param, int[] out) {
		Play p = plays.get(playFd);
		if (p == null) {
			return -1;
		}
		p.fold();
		if (cmd == SDKMacro.PLAYER_PLAY) {
			p.paused = false;
		} else if (cmd == SDKMacro.PLAYER_PAUSE) {
			p.paused = true;
		} else if (cmd == SDKMacro.PLAYER_STEP) {
			p.paused = true;
			p.pos = p.now() + 1000;
			p.fold();
		} else if (cmd == SDKMacro.PLAYER_FAST) {
			try {
				p.rateExp = Math.max(-4, Math.min(4, Integer.parseInt(param.trim())));
			} catch (RuntimeException e) {
				return -1;
			}
		} else if (cmd == SDKMacro.PLAYER_OPEN_AUDIO || cmd == SDKMacro.PLAYER_CLOSE_AUDIO) {
			p.sound = cmd == SDKMacro.PLAYER_OPEN_AUDIO;
		} else if (cmd == SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX) {
			if (out == null || out.length == 0) {
				return -1;
			}
			long now = p.now();
			out[0] = (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000);
			if (p.end > 0 && now >= p.end && !p.ended) {
				p.ended = true;
				events.send(playFd, HARDPLAY_ENDED, "");
			}
		} else {
			return -1;
		}
		return 0;
	}

	/** Local file player: 0 play, 1 pause, 2 stop, 3 step, 4 slower, 5 speed 2^param, 6 seek to param %. */
	int fileControl(int playFd, int op, int param) {
		Play p = plays.get(playFd);
		if (p == null) {
			return -1;
		}
		p.fold();
		switch (op) {
		case 0: p.paused = false; break;
		case 1: p.paused = true; break;
		case 2: p.paused = true; p.pos = 0; break;
		case 3: p.paused = true; p.pos += 40; break;
		case 4: p.rateExp = Math.max(-4, p.rateExp - 1); break;
		case 5: p.rateExp = Math.max(-4, Math.min(4, param)); break;
		default: p.pos = p.end * Math.max(0, Math.min(100, param)) / 100; break;
		}
		p.fold();
		return 0;
	}

	/** Position of a local file play: percent (0..100) or ms from the start. */
	int filePosition(int playFd, boolean percent) {
		Play p = plays.get(playFd);
		if (p == null) {
			return -1;
		}
		long now = p.now();
		return percent ? (p.end > 0 ? (int) (now * 100 / p.end) : 0) : (int) now;
	}

	// ---------------------------------------------------------------- configs

	Device logonDevice(int logonFd) {
		return logons.get(logonFd);
	}

	private static int num(JsonObject o, String key, int def) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsInt();
	}

	private JsonObject version(Device d) {
		JsonObject v = d.cfg.get("12:0");
		if (v == null) {
			v = new JsonObject();
			v.addProperty("dev_type", 0);
			v.addProperty("version", "1.0.0");
			v.addProperty("ieType", 0);
			v.addProperty("ieVersion", "1.0.0");
			v.addProperty("wgType", 0);
			v.addProperty("wgVersion", "1.0.0");
			v.addProperty("uiType", 0);
			v.addProperty("uiVersion", "1.0.0");
		}
		return v;
	}

	private static int alarmType(JsonObject p) {
		return num(p, "type", 0);
	}

	/** Stores a config (param as JSON); 0 ok, -1 bad param, -2 not supported. */
	int set(Device d, int ch, int cmd, Object param) {
		JsonObject p = param == null ? null : LocalStore.GSON.toJsonTree(param).getAsJsonObject();
		if (p == null) {
			return -1;
		}
		switch (cmd) {
		case 1:
			d.cfg.put("2:" + ch + ":" + alarmType(p), p);
			return 0;
		case 8:
			JsonArray bytes = p.getAsJsonArray("caption_byte");
			byte[] b = new byte[bytes == null ? 0 : bytes.size()];
			for (int i = 0; i < b.length; i++) {
				b[i] = bytes.get(i).getAsByte();
			}
			d.captions.put(ch, new String(b, charset(d)).trim());
			return 0;
		case 13:
			d.cfg.put("12:0", p);
			return 0;
		case 35:
			return users(d, p);
		case 4: case 6: case 29: case 32: case 34: case 38: case 41:
			// stored under the command that reads it back (6->7, 29->48, 32->31, 34->33, 38->39)
			int get = cmd == 6 ? 7 : cmd == 29 ? 48 : cmd == 32 ? 31 : cmd == 34 ? 33 : cmd == 38 ? 39 : cmd;
			d.cfg.put(get + ":" + (cmd == 38 || cmd == 6 || cmd == 41 ? 0 : ch) + (cmd == 34 ? ":" + num(p, "type", 1) : ""), p);
			return 0;
		case 37:
			return num(p, "deal", -1) >= 0 ? 0 : -1;
		default:
			return -2;
		}
	}

	private static Charset charset(Device d) {
		return Charset.forName(d.p2p ? "UTF-8" : "GB2312");
	}

	/** sign 0 add, 1 delete, 2 modify; the logon user list follows these changes. */
	private static int users(Device d, JsonObject p) {
		int sign = num(p, "sign", -1);
		JsonArray params = p.getAsJsonArray("params");
		for (int i = 0; params != null && i < params.size(); i++) {
			if (!params.get(i).isJsonObject()) {
				continue;
			}
			JsonObject u = params.get(i).getAsJsonObject();
			String name = u.has("username") ? u.get("username").getAsString() : "";
			String pwd = u.has("password") ? u.get("password").getAsString() : "";
			if (sign == 0 && d.users.containsKey(name) || sign != 0 && !d.users.containsKey(name)) {
				return -1;
			}
			if (sign == 1) {
				d.users.remove(name);
			} else if (sign == 0 || sign == 2) {
				d.users.put(name, new String[] { pwd, String.valueOf(num(u, "auth", 0)) });
			}
		}
		return sign >= 0 && sign <= 2 ? 0 : -1;
	}

	/** Reply content of a get command, or null when the command is not supported. */
	JsonObject get(Device d, int ch, int cmd, Object param) {
		JsonObject p = param == null ? new JsonObject() : LocalStore.GSON.toJsonTree(param).getAsJsonObject();
		JsonObject r = new JsonObject();
		switch (cmd) {
		case 2:
			r.addProperty("enabled", num(d.cfg.get("2:" + ch + ":" + alarmType(p)), "enable", 0));
			return r;
		case 7:
			r.addProperty("enabled", num(d.cfg.get("7:0"), "enable", 0));
			return r;
		case 12:
			JsonObject v = version(d);
			r.addProperty("devtype", num(v, "dev_type", 0));
			r.add("version", v.get("version"));
			r.addProperty("ietype", num(v, "ieType", -1));
			r.add("ie_version", v.get("ieVersion"));
			r.addProperty("wgtype", num(v, "wgType", 0));
			r.add("wg_version", v.get("wgVersion"));
			r.addProperty("uitype", num(v, "uiType", 0));
			r.add("ui_version", v.get("uiVersion"));
			return r;
		case 31:
			JsonObject rule = d.cfg.get("31:" + ch);
			r.addProperty("preEnable", num(rule, "pre_enable", 0));
			r.addProperty("delayTime", num(rule, "delay_time", 10));
			r.addProperty("preTime", num(rule, "pre_time", 5));
			return r;
		case 33:
			JsonObject plan = d.cfg.get("33:" + ch + ":" + num(p, "type", 1));
			r.addProperty("storage_time", num(plan, "storage_time", 7));
			r.add("time_record", plan != null && plan.has("time_record") ? plan.get("time_record") : emptyPlan());
			return r;
		case 36:
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String[]> e : d.users.entrySet()) {
				JsonObject u = new JsonObject();
				u.addProperty("name", e.getKey());
				u.addProperty("password", e.getValue()[0]);
				u.addProperty("auth", Integer.parseInt(e.getValue()[1]));
				list.add(u);
			}
			r.add("UserInfo", list);
			return r;
		case 39:
			JsonObject bw = d.cfg.get("39:0");
			r.addProperty("filtertype", num(bw, "filter_type", 0));
			r.add("filterip", bw != null && bw.has("filter_ip") ? bw.get("filter_ip") : new JsonArray());
			return r;
		case 40:
			JsonArray masks = new JsonArray();
			for (int c = 1; c <= d.channels; c++) {
				int mask = 0;
				for (int type = 1; type <= 4; type++) {
					mask |= num(d.cfg.get("2:" + c + ":" + type), "enable", 0) != 0 ? 1 << (type - 1) : 0;
				}
				masks.add(mask);
			}
			r.add("alarm_enable", masks);
			return r;
		case 48:
			JsonObject vp = d.cfg.get("48:" + ch);
			r.addProperty("brightness", num(vp, "iVideoBrightness", 5));
			r.addProperty("chroma", num(vp, "iVideoChroma", 5));
			r.addProperty("contrast", num(vp, "iVideoConrtas", 5));
			r.addProperty("saturability", num(vp, "iVideoSaturability", 5));
			return r;
		default:
			return null;
		}
	}

	/** A week without recording: 7 days of 4 rules, all off. */
	private static JsonArray emptyPlan() {
		JsonArray days = new JsonArray();
		for (int i = 0; i < 7; i++) {
			JsonArray rules = new JsonArray();
			for (int j = 0; j < 4; j++) {
				JsonObject rule = new JsonObject();
				rule.addProperty("enable", 0);
				rule.addProperty("mode", 0);
				rule.addProperty("start_time", 0);
				rule.addProperty("end_time", 0);
				rules.add(rule);
			}
			JsonObject day = new JsonObject();
			day.add("rec_rule", rules);
			days.add(day);
		}
		return days;
	}

	/** Synchronous get: fills out; 0 ok, -1 not logged on or not supported. */
	int getSync(int logonFd, int ch, int cmd, Object out) {
		Device d = logons.get(logonFd);
		if (d == null || out == null) {
			return -1;
		}
		if (cmd == 15 && out instanceof ChannelNum) {
			((ChannelNum) out).num = d.channels;
		} else if (cmd == 9 && out instanceof ChannelCaption) {
			((ChannelCaption) out).setCaptionByte(d.caption(ch).getBytes(charset(d)));
		} else if (cmd == 50 && out instanceof ChannelAuthority) {
			String[] user = d.users.get(String.valueOf(((ChannelAuthority) out).getUserName()));
			int[] auth = new int[d.channels];
			Arrays.fill(auth, user == null ? 0 : 1);
			((ChannelAuthority) out).setRmtRealplayAuth(auth);
			((ChannelAuthority) out).setRmtHardplayAuth(auth.clone());
			((ChannelAuthority) out).setRmtPtzcontrolAuth(auth.clone());
		} else if (cmd == 49 && out instanceof DDNSPortNum) {
			((DDNSPortNum) out).setPortNum(d.alarmIn);
		} else if (cmd == 2 && out instanceof ConfigAlarmEnable) {
			((ConfigAlarmEnable) out).setEnable(get(d, ch, 2, out).get("enabled").getAsInt());
		} else if (cmd == 30 && out instanceof ChannelStatus) {
			int[] state = new int[d.channels];
			Arrays.fill(state, 1);
			((ChannelStatus) out).setChnState(state);
		} else {
			return -1;
		}
		return 0;
	}

	int channelConfig(int logonFd, int[] channelNum, int[] alarmNum, String[] names) {
		Device d = logons.get(logonFd);
		if (d == null) {
			return -1;
		}
		if (channelNum != null && channelNum.length > 0) {
			channelNum[0] = d.channels;
		}
		if (alarmNum != null && alarmNum.length > 0) {
			alarmNum[0] = d.alarmIn;
		}
		for (int i = 0; names != null && i < names.length && i < d.channels; i++) {
			names[i] = d.caption(i + 1);
		}
		return 0;
	}
}
