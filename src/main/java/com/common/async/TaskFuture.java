package com.common.async;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Hands the worker's result to the internal handler: message 1 with the result, message 3 when
 * the task was cancelled (message 1 follows, so the listener receives null).
 */
class TaskFuture extends FutureTask {

	final BackgroundTask task;

	TaskFuture(BackgroundTask task, Callable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		Object result = null;
		try {
			result = get();
		} catch (CancellationException e) {
			BackgroundTask.internalHandler
					.obtainMessage(3, new TaskMessage(task, new Object[] { null }))
					.sendToTarget();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					e.getCause());
		}
		BackgroundTask.internalHandler
				.obtainMessage(1, new TaskMessage(task, new Object[] { result }))
				.sendToTarget();
	}

}
