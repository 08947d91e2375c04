// Replacement for NoHttp (com.yanzhenjie.nohttp, not served): the members the app calls, doing real HTTP
// with HttpURLConnection on worker threads; results reach the listeners on the main looper.
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {

    private static Context sContext;
    private static Config sConfig = new Config();

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Config getConfig() {
        return sConfig;
    }

    /** False only when the system reports no connected network. */
    static boolean isNetworkAvailable() {
        // Without initialize this stub reports a network; NoHttp itself must be initialized before
        // any request.
        if (sContext == null) return true;
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static class Config {
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        DBCacheStore cacheStore;
        DBCookieStore cookieStore;
        URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Config setCacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Config setCookieStore(DBCookieStore store) {
            cookieStore = store;
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        public URLConnectionNetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
