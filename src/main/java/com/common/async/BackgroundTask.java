/*
 * Runs doInBackground once per task on a shared thread pool and routes progress and completion
 * callbacks through one static InternalHandler. execute moves status from PENDING to RUNNING,
 * calls onPreExecute on the caller's thread, stores params in the worker and then submits the
 * future. finish, reached through handler message 1, delivers the result unless the task was
 * cancelled and then marks it FINISHED.
 */
package com.common.async;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task to be run in background. One task could be run only once. 
 * 用于执行后台任务
 */

public abstract class BackgroundTask {

	private static final BlockingQueue workQueue;
	private static final ThreadFactory threadFactory;
	private static final ThreadPoolExecutor threadPool;
	/**
	 * Built in the static block with Handler's no-arg constructor, so callbacks run on the looper
	 * of the thread that first initializes this class.
	 */
	static final InternalHandler internalHandler;
	private volatile TaskStatus status = TaskStatus.PENDING;
	private final ParamCallable worker = new WorkerCallable(this);// 参数封装
	private final FutureTask future = new TaskFuture(this, worker);

	void finish(Object result) {
		onPostExecute(isCancelled() ? null : result);
		// Set only after onPostExecute, so isRunning still reports true inside that callback.
		status = TaskStatus.FINISHED;
	}

	protected void onCancelled() {

	}

	protected void onPostExecute(Object result) {

	}

	protected void onProgressUpdate(Object... values) {

	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	protected abstract Object doInBackground(Object... params);

	public final BackgroundTask execute(Object... params) {
		if (status != TaskStatus.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}

		}
		status = TaskStatus.RUNNING;
		onPreExecute();
		// Stored before submission so the pool thread reads them in WorkerCallable.call.
		worker.params = params;
		threadPool.execute(future);
		return this;
	}

	public final void publishProgress(Object... progress) {
		internalHandler
				.obtainMessage(2, new TaskMessage(this, progress))
				.sendToTarget();
	}

	protected void onPreExecute() {

	}

	public final boolean isRunning() {
		return status == TaskStatus.RUNNING;
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	static {
		workQueue = new LinkedBlockingQueue(10);// 缓存10
		threadFactory = new NamedThreadFactory();// 线程属性
		// Five core threads run first. Once they are busy, up to ten tasks queue, then extra
		// threads start up to 128, and beyond that execute rejects the task.
		threadPool = new ThreadPoolExecutor(5, 128, 10L, TimeUnit.SECONDS,
				workQueue, threadFactory);// 线程池
		internalHandler = new InternalHandler();
	}

}
