/*
 * Receives a progress value; RequestTask forwards the first published Integer.
 */
package com.common.async;

public interface ProgressListener {

	void onProgress(int progress);// 监听进度

}
