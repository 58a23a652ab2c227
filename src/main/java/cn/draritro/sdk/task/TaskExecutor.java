/*
 * Gives the whole process one executor: a cached pool that reuses idle threads and creates new
 * ones on demand, each named kkk-task.
 */
package cn.draritro.sdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs background work on a shared cached pool of daemon threads.
 */
public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "kkk-task");
			// Daemon threads let the process exit without waiting for queued tasks.
			t.setDaemon(true);
			return t;
		}
	});

	private TaskExecutor() {
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
