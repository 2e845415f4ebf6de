/*
 * Work unit base: a single constructor argument is kept as obj, and any other count becomes a
 * list.
 */
package com.framework.thread;

import java.util.Arrays;

public abstract class Call {
	
	protected Object obj;
	public Call(Object... arg){
		if(arg.length==1){
			this.obj = arg[0];
		}else{
			this.obj = Arrays.asList(arg);
		}
	}
	protected abstract void execute();
	protected abstract void callback();
	
}
