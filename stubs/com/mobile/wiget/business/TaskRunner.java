// Replacement for the maker's native SDK facade: task handles, worker threads and main-looper delivery.
package com.mobile.wiget.business;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskRunner {
	interface Work {
		String run() throws Exception;
	}

	private static final class Task {
		final MessageCallBackController cb;
		final Work work;
		Future<?> future;

		Task(MessageCallBackController cb, Work work) {
			this.cb = cb;
			this.work = work;
		}
	}

	/** One counter for every handle (tasks, logons, plays, talks), so handles never collide. */
	private static final AtomicInteger NEXT_FD = new AtomicInteger(1);
	private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sdk-task");
			t.setDaemon(true);
			return t;
		}
	});

	static int nextFd() {
		return NEXT_FD.getAndIncrement();
	}

	int create(MessageCallBackController cb, Work work) {
		if (cb == null) {
			return -1;
		}
		int fd = nextFd();
		tasks.put(fd, new Task(cb, work));
		return fd;
	}

	int start(final int fd) {
		final Task task = tasks.get(fd);
		if (task == null || task.future != null) {
			return -1;
		}
		task.future = pool.submit(new Runnable() {
			@Override
			public void run() {
				String buf;
				try {
					buf = task.work.run();
				} catch (Exception e) {
					buf = "";
				}
				final String reply = buf == null ? "" : buf;
				main.post(new Runnable() {
					@Override
					public void run() {
						// a stopped task has left the map: its reply is dropped
						if (tasks.remove(fd, task)) {
							task.cb.deliver(fd, reply);
						}
					}
				});
			}
		});
		return 0;
	}

	void stop(int fd) {
		Task task = tasks.remove(fd);
		if (task != null && task.future != null) {
			task.future.cancel(true);
		}
	}

	void post(Runnable r) {
		main.post(r);
	}

	void background(Runnable r) {
		pool.execute(r);
	}
}
