/*
 * Keeps one lazily created, process-wide pool of five worker threads. getInstance is synchronized
 * so concurrent first calls share it, execute queues tasks, and stopAll interrupts them and shuts
 * the pool for good.
 */
package com.mm.android.clouddisk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {

	private static ThreadPoolFactory mInstance;

	private ExecutorService mThreadPool;

	private ThreadPoolFactory() {
		mThreadPool = Executors.newFixedThreadPool(5);
	}

	public static synchronized  ThreadPoolFactory getInstance() {
		if(null == mInstance) {
			mInstance = new ThreadPoolFactory();
		}
		return mInstance;
	}

	public void execute(Runnable command) {
		mThreadPool.submit(command);
	}

	public void stopAll() {
		mThreadPool.shutdownNow();
	}


}
