/*
 * Runs each Msg's callback on one fixed pool of 20 threads, created on first use and shared by the
 * whole process, so OnMsg runs off the caller's thread with at most 20 running at once.
 */
package com.lanvarex.comm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExcetorServiceThread {
	private static int threadNum = 20;
	public static ExecutorService service;
	static ExcetorServiceThread excetorServiceThread;

	public static void putThread(final Msg msg) {
		if (service == null) {
			service = Executors.newFixedThreadPool(threadNum);
		}
		service.submit(new Runnable() {
			public void run() {
				msg.getImsgCallBack().OnMsg(msg);
			}
		});

	}
}
