package com.netease.urs.http;

/**
 * Cancellation also arrives through onResult, as a Response with code -2.
 */
public interface ResponseListener {
	public void onProgress(int bytesWritten);

	public void onResult(Response response);
}
