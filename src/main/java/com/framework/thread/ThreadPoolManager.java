package com.framework.thread;

import java.util.Vector;

public class ThreadPoolManager {
	private int maxThread;
	public Vector<SimpleThread> vector;

	public void setMaxThread(int threadCount) {
		maxThread = threadCount;
	}

	/**
	 * Starts threadCount threads, each idle and waiting for a call.
	 */
	public ThreadPoolManager(int threadCount) {
		setMaxThread(threadCount);

		vector = new Vector<SimpleThread>();
		for (int i = 0; i < maxThread; i++) {
			SimpleThread thread = new SimpleThread();
			vector.addElement(thread);
			thread.start();
		}
	}
	
	/**
	 * Hands the call to the first idle thread. Returns false, leaving the call unrun, when all are
	 * busy. Synchronized, so two callers never pick the same idle thread.
	 */
	public synchronized boolean process(Call call) {
		for (int i = 0; i < vector.size(); i++) {
			SimpleThread currentThread = vector.elementAt(i);
			if(!currentThread.isRunning()){
				currentThread.setCall(call);
				currentThread.setRunning(true);
				return true;
			}
		}
		return false;
	}

}
