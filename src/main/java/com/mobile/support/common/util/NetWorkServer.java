/*
 * A lazily created singleton wraps one NoHttp request queue, so add, cancelBySign and cancelAll
 * all act on that same queue.
 */
package com.mobile.support.common.util;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * The app's shared NoHttp request queue.
 */
public class NetWorkServer {

	private static NetWorkServer instance;
	private final RequestQueue queue;

	private NetWorkServer() {
		// The queue is built with 3 as its thread pool size, so up to three requests run at once.
		queue = NoHttp.newRequestQueue(3);
	}

	/**
	 * The method is synchronized so that two first callers cannot build two queues.
	 */
	public static synchronized NetWorkServer getInstance() {
		if (instance == null) {
			instance = new NetWorkServer();
		}
		return instance;
	}

	public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
		queue.add(what, request, listener);
	}

	/** Cancels the queued requests carrying this sign. */
	public void cancelBySign(Object sign) {
		queue.cancelBySign(sign);
	}

	public void cancelAll() {
		queue.cancelAll();
	}
}
