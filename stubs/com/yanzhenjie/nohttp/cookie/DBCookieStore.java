// Replacement for NoHttp's DBCookieStore: keeps the cookies of the replies (in memory) and sends them back
// while enabled.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBCookieStore {

    private final CookieManager manager = new CookieManager();
    private boolean enable = true;

    /**
     * Context is ignored; cookies stay in memory only, unlike NoHttp, which stores them in a
     * database.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public void addCookies(HttpURLConnection connection) throws Exception {
        if (!enable) return;
        Map<String, List<String>> map = manager.get(connection.getURL().toURI(), new HashMap<String, List<String>>());
        for (Map.Entry<String, List<String>> e : map.entrySet())
            for (String v : e.getValue()) connection.addRequestProperty(e.getKey(), v);
    }

    public void saveCookies(HttpURLConnection connection) throws Exception {
        if (enable) manager.put(connection.getURL().toURI(), connection.getHeaderFields());
    }
}
