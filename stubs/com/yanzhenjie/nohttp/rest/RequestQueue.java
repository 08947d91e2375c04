// Replacement for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest): runs requests on its worker threads and
// calls the listener on the main looper; cancelled requests get no further callbacks, and a stopped queue
// takes no more.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new CopyOnWriteArrayList<Request<?>>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-RequestQueue");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor.isShutdown()) return;
        requests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    requests.remove(request);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) listener.onStart(what);
                    }
                });
                final Response<T> response = NoHttp.getConfig().getNetworkExecutor().execute(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requests.remove(request);
                        if (request.isCanceled()) return;
                        if (response.getException() == null) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        for (Request<?> r : requests) if (r.getCancelSign() == sign) r.cancel();
    }

    public void cancelAll() {
        for (Request<?> r : requests) r.cancel();
    }

    public void stop() {
        executor.shutdownNow();
    }
}
