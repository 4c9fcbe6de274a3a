/*
 * Process-wide singleton holding two fixed pools of ten threads, with submitTask running work on
 * workExecutor. A HandlerThread-backed handler forwards messages whose what is 0 to submitTask,
 * treating obj as the Runnable.
 */
package com.tencent.qqlive.mediaplayer.bullet;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager implements Handler.Callback {
	private static ThreadManager instance = new ThreadManager();
	private ExecutorService taskExecutor = null;

	private ExecutorService workExecutor = Executors
			.newFixedThreadPool(10);
	private Handler handler;

	private ThreadManager() {
		taskExecutor = Executors.newFixedThreadPool(
				10,
				new NamedThreadFactory());

		HandlerThread mgrThread = new HandlerThread("temp-thread-mgr");
		mgrThread.start();
		this.handler = new Handler(mgrThread.getLooper(), this);
	}

	public static ThreadManager getInstance() {
		return instance;
	}

	public void submitTask(Runnable run) {
		this.workExecutor.submit(run);
	}


	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			Runnable r = (Runnable) msg.obj;
			this.submitTask(r);			
		}
		// Returning false lets the message continue on to the Handler's own handleMessage.
		return false;
	}

}
