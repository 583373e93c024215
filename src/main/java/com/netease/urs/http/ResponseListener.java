package com.netease.urs.http;

/**
 * Cancellation also arrives through onResponse, as a Response with code -2.
 */
public interface ResponseListener {
	public void onProgress(int bytesWritten);

	public void onResponse(Response response);
}
