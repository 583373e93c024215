/*
 * Pairs a task with the arguments carried by an InternalHandler message.
 */
package com.common.async;

class TaskMessage {

	final BackgroundTask task;
	final Object[] params;

	TaskMessage(BackgroundTask task, Object...params) {
		this.task = task;
		this.params = params;
	}
	
}
