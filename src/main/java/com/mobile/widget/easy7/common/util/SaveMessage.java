/*
 * Reads and writes string values in the private preferences file "msg", either under the fixed key
 * "msg" or under a key the caller chooses. A single Editor is created in the constructor and
 * reused by every write, each of which calls commit, so it is written synchronously.
 */
package com.mobile.widget.easy7.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存客户端信息
 *
 */
@SuppressLint("CommitPrefEdits")
public class SaveMessage {

    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor = null;

    private String KEY = "msg";

    public SaveMessage(Context context) {
        sp = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
        editor = sp.edit();
    }


    /**
     * 保存信息
     */
    public void saveMsg(String in) {
        saveMsg(KEY, in);
    }

    /**
     * 根据key保存信息
     */
    public void saveMsg(String key, String msg) {
        editor.putString(key, msg);
        editor.commit();
    }

    /**
     * 清空信息
     */
    public void cleanMsg() {
        cleanMsg(KEY);
    }

    /**
     * 根据key清理信息
     */
    public void cleanMsg(String key) {
        // Clearing stores an empty string rather than removing the key, so getMsg returns "" for a
        // cleared key and for a key never set.
        editor.putString(key, "");
        editor.commit();
    }

    /**
     * 获取信息
     */
    public String getMsg() {
        return getMsg(KEY);
    }

    /**
     * 根据key获取信息
     */
    public String getMsg(String key) {
        String get = sp.getString(key, "");
        // Converts null to "", so callers always receive a non-null string.
        if (get == null) {
            get = "";
        }
        return get;
    }

}
