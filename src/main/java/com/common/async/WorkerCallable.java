/*
 * Runs the task's doInBackground with the params stored by execute, on a pool thread raised to
 * foreground priority.
 */
package com.common.async;

class WorkerCallable extends ParamCallable {

	final BackgroundTask task;

	WorkerCallable(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public Object call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);// 设置优先级
		return task.doInBackground(params);// 执行异步操作
	}
	
}
