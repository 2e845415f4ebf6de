/*
 * Reusable worker that waits on its own monitor until setRunning(true) wakes it. It then runs the
 * current Call's execute, clears the flag, runs callback and waits again. The flag is both the
 * wake signal and the idle marker a pool checks, so setCall must come before setRunning(true).
 */
package com.framework.thread;

public class SimpleThread extends Thread{

	private volatile boolean runningFlag = false;

	public boolean isRunning() {
		return runningFlag;
	}

	public synchronized void setRunning(boolean flag){
		runningFlag = flag;
		if(flag){
			notify();
		}
	}
	
	private Call call;
	public void setCall(Call call){
		this.call = call;
	}

	@Override
	public synchronized void run(){
		try {
			// 每次执行完一个call后继续等待下一个
			while(true){
			// Looping rechecks the flag after each wake instead of trusting a single notify.
			while(runningFlag==false){
				wait();
			}
			// kept apart: once the flag is off, process may hand this thread its next call
			Call current = call;
			current.execute();
			setRunning(false);
			current.callback();
			}
		} catch (InterruptedException e) {
			// An interrupt while waiting ends the loop and, with it, the thread.
			System.out.println("Interrupt");
		}
	}
	
	public static void main(String[] args){
		try{
			SimpleThread thread = new SimpleThread();
			thread.setCall(new Call("1111") {
				@Override
				protected void execute() {
					System.out.println("222222222");
				}
				
				@Override
				protected void callback() {
					
				}
			});
			thread.start();
			thread.setRunning(true);
			
			ThreadPoolManager manager = new ThreadPoolManager(10);
			for(int i=1;i<111;i++){
				Call call = new Call(i){
					@Override
					protected void execute() {
						System.out.println(obj);
						System.out.println("3333333333");
					}
					
					@Override
					protected void callback() {
						
					}
				};
				manager.process(call);
			}			
			System.out.println("111111111");
		}catch(Exception e){
			
		}
	}
}
