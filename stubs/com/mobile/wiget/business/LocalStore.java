// Replacement for the maker's native SDK facade: the local store (hosts, channels, favourites, record files,
// system config, cloud accounts, feedback) in SQLite at the database path given to ptInit/init.
package com.mobile.wiget.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class LocalStore {
	static final int RET_NAME_EXISTS = -30;
	static final int RET_ADDRESS_EXISTS = -31;
	static final int RET_EXISTS = -32;

	/** Gson for requests: a channel's back reference to its host is left out (it would loop). */
	static final Gson GSON = gson(false);
	/** Gson for stored rows: also leaves out a host's channels, which have their own table. */
	private static final Gson ROW = gson(true);

	private SQLiteDatabase db;

	private static Gson gson(final boolean skipChannels) {
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				return (f.getDeclaringClass() == Channel.class && f.getDeclaredClass() == Host.class)
						|| (skipChannels && f.getDeclaringClass() == Host.class && "channels".equals(f.getName()));
			}

			@Override
			public boolean shouldSkipClass(Class<?> c) {
				return false;
			}
		}).create();
	}

	/** Opens (or creates) the database file; a file that is no SQLite database is replaced by a new one. */
	synchronized void open(String dbFile) {
		java.io.File file = new java.io.File(dbFile);
		if (db != null) {
			db.close();
		}
		for (int attempt = 0; attempt < 2; attempt++) {
			try {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
				createTables();
				return;
			} catch (RuntimeException e) {
				Log.e("LocalStore", "cannot use " + dbFile, e);
				file.delete();
			}
		}
		db = SQLiteDatabase.create(null);
		createTables();
	}

	private synchronized SQLiteDatabase db() {
		if (db == null) {
			db = SQLiteDatabase.create(null);
			createTables();
		}
		return db;
	}

	private void createTables() {
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_host (id TEXT PRIMARY KEY, caption TEXT, product_id TEXT,"
				+ " address TEXT, port INTEGER, conn_type INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_channel (id TEXT, host_id TEXT, num INTEGER, caption TEXT,"
				+ " data TEXT, PRIMARY KEY (host_id, num))");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_fav_group (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_fav_channel (seq INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT,"
				+ " channel_id TEXT, caption TEXT, UNIQUE (group_id, channel_id))");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_record_file (id INTEGER PRIMARY KEY AUTOINCREMENT, caption TEXT,"
				+ " path TEXT, image TEXT, start_date TEXT, start_time TEXT, end_date TEXT, end_time TEXT, size INTEGER,"
				+ " channel_id TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_sys_config (id INTEGER PRIMARY KEY, screenshots_number INTEGER,"
				+ " disk_reserved_space INTEGER, alarm_push INTEGER, split_snap INTEGER, download_picture INTEGER)");
		db.execSQL("INSERT OR IGNORE INTO sdk_sys_config VALUES (1, 1, 500, 1, 0, 1)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_cloud (host_id TEXT PRIMARY KEY, cloud_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS sdk_feedback (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time TEXT)");
	}

	private long count(String sql, String... args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	// ---------------------------------------------------------------- hosts and channels

	synchronized List<Host> getAllHosts() {
		return hosts("SELECT data FROM sdk_host ORDER BY rowid");
	}

	synchronized Host getHostById(String hostId) {
		List<Host> list = hosts("SELECT data FROM sdk_host WHERE id = ?", str(hostId));
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Host> hosts(String sql, String... args) {
		List<Host> list = new ArrayList<Host>();
		Cursor c = db().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				Host host = ROW.fromJson(c.getString(0), Host.class);
				List<Channel> channels = channels(host.getStrId());
				for (Channel ch : channels) {
					ch.setHost(host);
				}
				host.setChannels(channels);
				list.add(host);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private List<Channel> channels(String hostId) {
		List<Channel> list = new ArrayList<Channel>();
		Cursor c = db().rawQuery("SELECT data FROM sdk_channel WHERE host_id = ? ORDER BY num", new String[] { hostId });
		try {
			while (c.moveToNext()) {
				Channel ch = ROW.fromJson(c.getString(0), Channel.class);
				if (ch.getAuthority() == null) {
					// a local device's channel has no platform authority codes (its rights are the rmt* flags)
					ch.setAuthority(new ArrayList<Integer>());
				}
				list.add(ch);
			}
		} finally {
			c.close();
		}
		return list;
	}

	synchronized Channel getChannel(String hostId, String channelId) {
		Host host = getHostById(hostId);
		if (host != null) {
			for (Channel ch : host.getChannels()) {
				if (ch.getStrId() != null && ch.getStrId().equals(channelId)) {
					return ch;
				}
			}
		}
		return null;
	}

	/** The host that owns a channel id, or null. */
	private Channel findChannel(String channelId) {
		Cursor c = db().rawQuery("SELECT host_id FROM sdk_channel WHERE id = ?", new String[] { str(channelId) });
		try {
			return c.moveToFirst() ? getChannel(c.getString(0), channelId) : null;
		} finally {
			c.close();
		}
	}

	/** P2P add: -32 when the product id is known, -30 when the caption is taken. */
	synchronized int addP2PHost(Host h) {
		if (count("SELECT COUNT(*) FROM sdk_host WHERE id = ? OR (product_id = ? AND product_id <> '')",
				str(h.getStrId()), str(h.getStrProductId())) > 0) {
			return RET_EXISTS;
		}
		if (captionTaken(h.getStrCaption(), null)) {
			return RET_NAME_EXISTS;
		}
		return insertHost(h);
	}

	/** DDNS add: -31 when address and port are known, -30 when the caption is taken, -32 for a known id. */
	synchronized int addDDNSHost(Host h) {
		if (count("SELECT COUNT(*) FROM sdk_host WHERE id = ?", str(h.getStrId())) > 0) {
			return RET_EXISTS;
		}
		if (addressTaken(h, null)) {
			return RET_ADDRESS_EXISTS;
		}
		if (captionTaken(h.getStrCaption(), null)) {
			return RET_NAME_EXISTS;
		}
		return insertHost(h);
	}

	private boolean captionTaken(String caption, String exceptId) {
		return count("SELECT COUNT(*) FROM sdk_host WHERE caption = ? AND id <> ?", str(caption), str(exceptId)) > 0;
	}

	private boolean addressTaken(Host h, String exceptId) {
		return count("SELECT COUNT(*) FROM sdk_host WHERE address = ? AND port = ? AND conn_type = ? AND id <> ?",
				str(h.getAddress()), String.valueOf(h.getiPort()), String.valueOf(h.getiConnType()), str(exceptId)) > 0;
	}

	private int insertHost(Host h) {
		if (h.getStrId() == null || h.getStrId().length() == 0) {
			h.setStrId(UUID.randomUUID().toString());
		}
		db().insert("sdk_host", null, hostValues(h));
		List<Channel> channels = h.getChannels();
		if (channels == null || channels.isEmpty()) {
			// a new host gets its channels by number; logon replaces them with what the device reports
			channels = new ArrayList<Channel>();
			for (int i = 0; i < h.getiChannelCount(); i++) {
				Channel ch = new Channel();
				ch.setStrId(h.getStrId() + i);
				ch.setStrCaption("Channel" + (i + 1));
				ch.setiNum(i);
				ch.setIndex(i);
				channels.add(ch);
			}
			h.setChannels(channels);
		}
		addChannels(h.getStrId(), channels.toArray(new Channel[0]));
		return 0;
	}

	private ContentValues hostValues(Host h) {
		ContentValues v = new ContentValues();
		v.put("id", h.getStrId());
		v.put("caption", h.getStrCaption());
		v.put("product_id", str(h.getStrProductId()));
		v.put("address", h.getAddress());
		v.put("port", h.getiPort());
		v.put("conn_type", h.getiConnType());
		v.put("data", ROW.toJson(h));
		return v;
	}

	/** Stores every field of a known host; -30 / -31 when the caption / address belongs to another host. */
	synchronized int modifyHost(Host h, boolean checkAddress) {
		if (captionTaken(h.getStrCaption(), h.getStrId())) {
			return RET_NAME_EXISTS;
		}
		if (checkAddress && addressTaken(h, h.getStrId())) {
			return RET_ADDRESS_EXISTS;
		}
		return db().update("sdk_host", hostValues(h), "id = ?", new String[] { str(h.getStrId()) }) > 0 ? 0 : -1;
	}

	synchronized int modifyHostCaption(String hostId, String caption) {
		Host h = getHostById(hostId);
		if (h == null) {
			return -1;
		}
		h.setStrCaption(caption);
		return modifyHost(h, false);
	}

	synchronized int deleteHost(String hostId) {
		String[] a = { str(hostId) };
		db().delete("sdk_channel", "host_id = ?", a);
		db().delete("sdk_cloud", "host_id = ?", a);
		return db().delete("sdk_host", "id = ?", a) > 0 ? 0 : -1;
	}

	/** Stores the non-null channels by number; a full array (no null slot) also drops channels past its end. */
	synchronized int addChannels(String hostId, Channel[] channels) {
		if (channels == null || count("SELECT COUNT(*) FROM sdk_host WHERE id = ?", str(hostId)) == 0) {
			return -1;
		}
		boolean full = true;
		for (Channel ch : channels) {
			if (ch == null) {
				full = false;
				continue;
			}
			ContentValues v = new ContentValues();
			v.put("id", ch.getStrId());
			v.put("host_id", hostId);
			v.put("num", ch.getiNum());
			v.put("caption", ch.getStrCaption());
			v.put("data", ROW.toJson(ch));
			db().insertWithOnConflict("sdk_channel", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
		if (full) {
			db().delete("sdk_channel", "host_id = ? AND num >= ?", new String[] { hostId, String.valueOf(channels.length) });
		}
		return 0;
	}

	synchronized int modifyChannelCaption(String channelId, String caption) {
		Channel ch = findChannel(channelId);
		if (ch == null) {
			return -1;
		}
		ch.setStrCaption(caption);
		ContentValues v = new ContentValues();
		v.put("caption", caption);
		v.put("data", ROW.toJson(ch));
		db().update("sdk_channel", v, "id = ?", new String[] { channelId });
		return 0;
	}

	/** The address stored for a device id (product id or host id), or null when no host has it. */
	synchronized String getAddress(String id) {
		Cursor c = db().rawQuery("SELECT address FROM sdk_host WHERE product_id = ? OR id = ?", new String[] { str(id), str(id) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** The stored host of a device id (host id or product id), or null. */
	synchronized Host findHost(String id) {
		List<Host> list = hosts("SELECT data FROM sdk_host WHERE id = ? OR (product_id = ? AND product_id <> '')", str(id), str(id));
		return list.isEmpty() ? null : list.get(0);
	}

	// ---------------------------------------------------------------- cloud accounts

	synchronized int setCloud(String hostId, String cloudId) {
		if (getHostById(hostId) == null) {
			return -1;
		}
		ContentValues v = new ContentValues();
		v.put("host_id", hostId);
		v.put("cloud_id", cloudId);
		db().insertWithOnConflict("sdk_cloud", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		return 0;
	}

	synchronized CloudAccount getCloud(String id) {
		Host host = findHost(id);
		if (host == null) {
			return null;
		}
		Cursor c = db().rawQuery("SELECT cloud_id FROM sdk_cloud WHERE host_id = ?", new String[] { host.getStrId() });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			CloudAccount account = new CloudAccount();
			account.setHostId(host.getStrId());
			account.setCloudId(c.getString(0));
			int[] enable = new int[host.getChannels().size()];
			java.util.Arrays.fill(enable, 1);
			account.setChannelsEnable(enable);
			return account;
		} finally {
			c.close();
		}
	}

	// ---------------------------------------------------------------- favourite groups

	synchronized List<FavouriteGroup> getAllGroups() {
		List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
		Cursor c = db().rawQuery("SELECT id, name FROM sdk_fav_group ORDER BY id", null);
		try {
			while (c.moveToNext()) {
				list.add(group(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	synchronized FavouriteGroup getGroup(String groupId) {
		Cursor c = db().rawQuery("SELECT id, name FROM sdk_fav_group WHERE id = ?", new String[] { str(groupId) });
		try {
			return c.moveToFirst() ? group(c.getString(0), c.getString(1)) : null;
		} finally {
			c.close();
		}
	}

	/** A group's channels: a channel of a local host comes with its host, others with id and caption only. */
	private FavouriteGroup group(String id, String name) {
		List<Channel> channels = new ArrayList<Channel>();
		Cursor c = db().rawQuery("SELECT channel_id, caption FROM sdk_fav_channel WHERE group_id = ? ORDER BY seq", new String[] { id });
		try {
			while (c.moveToNext()) {
				Channel ch = findChannel(c.getString(0));
				if (ch == null) {
					ch = new Channel();
					ch.setStrId(c.getString(0));
					ch.setStrCaption(c.getString(1));
				}
				channels.add(ch);
			}
		} finally {
			c.close();
		}
		FavouriteGroup g = new FavouriteGroup();
		g.setGroupId(id);
		g.setGroupName(name);
		g.setChannels(channels);
		g.setChannelCount(channels.size());
		return g;
	}

	/** -30 when the name is taken; json (may be empty): {"channel_captions":[..],"channel_ids":[..]}. */
	synchronized int addGroup(String name, String json) {
		if (name == null || count("SELECT COUNT(*) FROM sdk_fav_group WHERE name = ?", name) > 0) {
			return RET_NAME_EXISTS;
		}
		ContentValues v = new ContentValues();
		v.put("name", name);
		String groupId = String.valueOf(db().insert("sdk_fav_group", null, v));
		if (json != null && json.length() > 0) {
			try {
				JSONObject o = new JSONObject(json);
				JSONArray ids = o.getJSONArray("channel_ids");
				JSONArray captions = o.optJSONArray("channel_captions");
				for (int i = 0; i < ids.length(); i++) {
					addGroupChannel(groupId, ids.getString(i), captions == null ? "" : captions.optString(i));
				}
			} catch (Exception e) {
				Log.e("LocalStore", "bad favourite channels " + json);
			}
		}
		return 0;
	}

	synchronized int renameGroup(String groupId, String name) {
		if (name == null || count("SELECT COUNT(*) FROM sdk_fav_group WHERE name = ? AND id <> ?", name, str(groupId)) > 0) {
			return RET_NAME_EXISTS;
		}
		ContentValues v = new ContentValues();
		v.put("name", name);
		return db().update("sdk_fav_group", v, "id = ?", new String[] { str(groupId) }) > 0 ? 0 : -1;
	}

	synchronized int deleteGroup(String groupId) {
		db().delete("sdk_fav_channel", "group_id = ?", new String[] { str(groupId) });
		return db().delete("sdk_fav_group", "id = ?", new String[] { str(groupId) }) > 0 ? 0 : -1;
	}

	/** caption null: taken from the local channel. -32 when the channel is already in the group. */
	synchronized int addGroupChannel(String groupId, String channelId, String caption) {
		if (channelId == null || count("SELECT COUNT(*) FROM sdk_fav_group WHERE id = ?", str(groupId)) == 0) {
			return -1;
		}
		if (count("SELECT COUNT(*) FROM sdk_fav_channel WHERE group_id = ? AND channel_id = ?", groupId, channelId) > 0) {
			return RET_EXISTS;
		}
		if (caption == null) {
			Channel ch = findChannel(channelId);
			caption = ch == null ? "" : ch.getStrCaption();
		}
		ContentValues v = new ContentValues();
		v.put("group_id", groupId);
		v.put("channel_id", channelId);
		v.put("caption", caption);
		db().insert("sdk_fav_channel", null, v);
		return 0;
	}

	synchronized int deleteGroupChannel(String groupId, String channelId) {
		return db().delete("sdk_fav_channel", "group_id = ? AND channel_id = ?", new String[] { str(groupId), str(channelId) }) > 0 ? 0 : -1;
	}

	// ---------------------------------------------------------------- record files

	synchronized int addRecordFile(String caption, String path, Client_DVR_TIME start, Client_DVR_TIME end, int size,
			String channelId, int type, String image) {
		String s = time(start), e = time(end == null ? start : end);
		ContentValues v = new ContentValues();
		v.put("caption", caption);
		v.put("path", path);
		v.put("image", image);
		v.put("start_date", s.substring(0, 10));
		v.put("start_time", s.substring(11));
		v.put("end_date", e.substring(0, 10));
		v.put("end_time", e.substring(11));
		v.put("size", size);
		v.put("channel_id", channelId);
		v.put("type", type);
		return db().insert("sdk_record_file", null, v) == -1 ? -1 : 0;
	}

	private static String time(Client_DVR_TIME t) {
		return t == null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) : t.client_DVR_TIME_To_String();
	}

	synchronized ArrayList<RecodeFile> recordFiles(String where, String... args) {
		ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();
		Cursor c = db().rawQuery("SELECT id, caption, path, image, start_date, start_time, end_date, end_time, channel_id, type"
				+ " FROM sdk_record_file" + where + " ORDER BY start_date DESC, start_time DESC, id DESC", args);
		try {
			while (c.moveToNext()) {
				RecodeFile f = new RecodeFile();
				f.setStrId(c.getString(0));
				f.setStrFileName(c.getString(1));
				f.setStrSavePath(c.getString(2));
				f.setStrImage(c.getString(3));
				f.setStrStartDate(c.getString(4));
				f.setStrStartTime(c.getString(5));
				f.setStrEndDate(c.getString(6));
				f.setStrEndTime(c.getString(7));
				f.setStrChannelId(c.getString(8));
				f.setiFileType(c.getInt(9));
				f.setIndex(list.size());
				list.add(f);
			}
		} finally {
			c.close();
		}
		return list;
	}

	ArrayList<RecodeFile> searchRecordFiles(String text) {
		String like = "%" + str(text) + "%";
		return recordFiles(" WHERE caption LIKE ? OR path LIKE ?", like, like);
	}

	/** Files that start between the two "yyyy-MM-dd HH:mm:ss" times, on channels of the given hosts. */
	ArrayList<RecodeFile> seniorSearch(String start, String end, String[] hostIds) {
		List<String> args = new ArrayList<String>();
		args.add(str(start));
		args.add(str(end));
		StringBuilder in = new StringBuilder();
		for (String id : hostIds == null ? new String[0] : hostIds) {
			in.append(in.length() == 0 ? "?" : ",?");
			args.add(str(id));
		}
		return recordFiles(" WHERE start_date || ' ' || start_time BETWEEN ? AND ? AND channel_id IN"
				+ " (SELECT id FROM sdk_channel WHERE host_id IN (" + in + "))", args.toArray(new String[0]));
	}

	synchronized int deleteRecordFile(int id) {
		return db().delete("sdk_record_file", "id = ?", new String[] { String.valueOf(id) }) > 0 ? 0 : -1;
	}

	synchronized int deleteRecordFileByPath(String path) {
		return db().delete("sdk_record_file", "image = ? OR path = ?", new String[] { str(path), str(path) }) > 0 ? 0 : -1;
	}

	// ---------------------------------------------------------------- system config, feedback

	synchronized SystemConfig getSystemConfig() {
		Cursor c = db().rawQuery("SELECT screenshots_number, disk_reserved_space, alarm_push, split_snap, download_picture"
				+ " FROM sdk_sys_config WHERE id = 1", null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			SystemConfig s = new SystemConfig();
			s.setScreenshots_number(c.getInt(0));
			s.setDisk_reserved_space(c.getInt(1));
			s.setAlarm_push(c.getInt(2));
			s.setSplit_snap(c.getInt(3));
			s.setDownload_picture(c.getInt(4));
			return s;
		} finally {
			c.close();
		}
	}

	synchronized int setSystemConfig(SystemConfig s) {
		if (s == null) {
			return -1;
		}
		ContentValues v = new ContentValues();
		v.put("screenshots_number", s.getScreenshots_number());
		v.put("disk_reserved_space", s.getDisk_reserved_space());
		v.put("alarm_push", s.getAlarm_push());
		v.put("split_snap", s.getSplit_snap());
		v.put("download_picture", s.getDownload_picture());
		return db().update("sdk_sys_config", v, "id = 1", null) > 0 ? 0 : -1;
	}

	synchronized int addFeedback(String text) {
		ContentValues v = new ContentValues();
		v.put("content", text);
		v.put("time", time(null));
		return db().insert("sdk_feedback", null, v) == -1 ? -1 : 0;
	}
}
