/*
 * One-shot task that runs its Call's execute and then callback once, on whichever thread invokes
 * run. Its main hands instances to executors as plain Runnables, so they run on pool threads and
 * are never started themselves.
 */
package com.framework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThread extends Thread{
	private Call call;
	public void setCall(Call call){
		this.call = call;
	}
	@Override
	public synchronized void run(){
		// setCall must come first, because call is read here without a check.
		call.execute();
		call.callback();
	}
	/**
	 * 演示单线程池与固定线程池两种执行方式
	 * @param args
	 */
	public static void main(String[] args) {
		
		//一个线程的线程池
		SingleThread singleThread = new SingleThread();
		singleThread.setCall(new Call("Param "){
			@Override
			protected void execute() {
				System.out.println(obj.toString()+"Execute");
			}

			@Override
			protected void callback() {
				System.out.println(obj.toString()+"Callback");
				
			}
		});
		ExecutorService single = Executors.newSingleThreadExecutor();
		single.execute(singleThread);
		// shutdown lets the queued task finish but refuses new ones.
		single.shutdown();
		
		//多个线程的线程池
		ExecutorService es = Executors.newFixedThreadPool(40);
		for(int i=0;i<10;i++){
			SingleThread thread = new SingleThread();
			thread.setCall(new Call("Param["+i+"]"){
				@Override
				protected void execute() {
					System.out.println(obj.toString()+"Execute");
				}

				@Override
				protected void callback() {
					System.out.println(obj.toString()+"Callback");
				}
			});
			es.execute(thread);
		}
		es.shutdown();
	}

}
