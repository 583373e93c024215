/*
 * Task lifecycle: PENDING until execute, RUNNING, then FINISHED. cloneValues returns a fresh
 * array.
 */
package com.common.async;

public enum TaskStatus {

	PENDING, RUNNING, FINISHED;
	
	public static TaskStatus[] cloneValues() {
		return values().clone();
	}

}
