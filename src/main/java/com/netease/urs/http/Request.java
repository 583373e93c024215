/*
 * Runs a built NetRequest on a background task, reads the reply as a result-code line followed by
 * a message, and passes one Response to the listener. Transport failures become a Response with
 * code -1 and a fixed message instead of an exception.
 */
package com.netease.urs.http;

import com.common.async.BackgroundTask;
import com.common.log.Logger;
import com.common.net.HttpErrorException;
import com.common.net.NetException;
import com.common.net.NetRequest;
import com.common.net.NetServerException;
import com.netease.account.http.HttpRequester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

/**
 * send builds the NetRequest on the calling thread and executes it. The Response then reaches the
 * listener through onPostExecute.
 */
public abstract class Request extends BackgroundTask {
	ResponseListener callback = null;
	/**
	 * Set from the requester once the call succeeds; -1 until then.
	 */
	protected int contentLength = -1;

	protected abstract NetRequest buildRequest();

	/**
	 * Reads the whole stream into memory; "0\nok" gives code 0 and body "ok". With no newline
	 * after the first character, or a non-numeric first line, the Response keeps code -1 and an
	 * empty body.
	 */
	private Response readResponse(InputStream in) {
		// read body
		Response response = new Response();
		ByteArrayOutputStream result = new ByteArrayOutputStream(); 
		byte[] buffer = new byte[512];
		int len = -1;
		try {
			while((len = in.read(buffer)) > 0) {
				result.write(buffer, 0, len);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] data = result.toByteArray();
		try {
			String text = new String(data, "utf-8");
			// first line holds the result code, the rest is the message
			int iFirst = text.indexOf('\n');		
			if (iFirst > 0) {
				int code = Integer.parseInt(text.substring(0, iFirst));
				response.setCode(code);
				String message = text.substring(iFirst + 1);
				response.setBody(message);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			
		}
		try {
			in.close();
			result.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return response;
	}

	/**
	 * Only params[0] is sent. A gzip setup failure becomes a NetException so it reaches the
	 * network-error branch below.
	 */
	protected Response performRequest(NetRequest... params) {
		Response response = new Response();
		HttpRequester requester = HttpRequester.create();
		try {
			// send request
			Logger.debug("system.out", params[0].getUrl());

			InputStream responseStream = null;
			if (params[0].isAcceptGzip()) {
				try {
					responseStream = new GZIPInputStream(requester
							.execute(params[0]));
				} catch (IOException e) {

					e.printStackTrace();
					throw new NetException(e.getMessage());
				}
			} else {
				responseStream = requester.execute(params[0]);
			}

			// The content length is narrowed to int.
			contentLength = (int) requester.getContentLength();

			// response data
			response = readResponse(responseStream);
		} catch (NetServerException e) {
			e.printStackTrace();
			// network timeout
			response = new Response();
			response.setBody("网络请求超时");
		} catch (NetException e) {
			e.printStackTrace();
			// network problem
			response = new Response();
			response.setBody("网络错误");
		} catch (HttpErrorException e) {
			e.printStackTrace();
			// server connection problem
			response = new Response();
			response.setBody("连接服务器错误");
		} 
		return response;
	}

	/**
	 * Clearing callback afterwards keeps a later onResult from calling the listener a second time.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (callback != null) {
			Response response = new Response();
			response.setCode(-2);
			callback.onResponse(response);
		}
		callback = null;
	}

	/**
	 * A null request means nothing executes and the listener is never called. Exceptions from
	 * execute are printed and dropped.
	 */
	public void send(ResponseListener listener) {
		callback = listener;
		NetRequest[] reqs = { buildRequest() };
		try {
			if (reqs[0] != null) {
				execute(reqs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onResult(Response result) {
		super.onPostExecute(result);
		if (callback != null) {			
			callback.onResponse(result);
		}
	}

	@Override
	protected void onPostExecute(Object o) {
		onResult((Response)o);
	}

	/**
	 * Only the first progress value is forwarded.
	 */
	protected void onProgress(Integer... values) {
		super.onProgressUpdate(values);
		if (callback != null) {
			callback.onProgress(values[0]);
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onProgress((Integer[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performRequest((NetRequest[]) params);
	}

	

}
