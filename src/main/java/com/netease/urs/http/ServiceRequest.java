/*
 * A NetRequest whose post parameters become a URL-encoded form body and whose query parameters
 * join the URL when isSendHeaders is true; the request classes build their URLs from the static
 * base URLs.
 */
package com.netease.urs.http;

import com.common.net.NetRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class ServiceRequest extends NetRequest {
	public static String baseUrl = "http://auth.example";
	public static String secureBaseUrl = "https://auth.example";
	private Hashtable postParams = new Hashtable();
	private Hashtable getParams = new Hashtable();

	/**
	 * Pairs follow Hashtable enumeration order, which is unspecified, and a value that fails to
	 * encode becomes empty. For {a="x y"} the result is "a=x+y".
	 */
	public String encodeParams(Hashtable params) {
		String data = "";
		if (params != null) {
			StringBuffer sb = new StringBuffer();
			Enumeration keys = params.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (key != null) {
					String value = (String) params.get(key);
					sb.append(key);
					sb.append('=');
					try {
						sb.append(URLEncoder.encode(value, charset));

					} catch (UnsupportedEncodingException e) {
						sb.append("");
					}
					sb.append('&');
				}

			}
			if (sb.length() > 1) {
				// 移除末尾的&
				sb.deleteCharAt(sb.length() - 1);
			}
			data = sb.toString();
		}
		return data;
	}

	@Override
	public String getUrl() {
		if (getParams.size() > 0 && isSendHeaders()) {
			// A URL that already has a query string gets the new pairs after '&'.
			if (url.indexOf('?') > 0) {
				return url + "&" + encodeParams(getParams);
			}
			return url + "?" + encodeParams(getParams);
		}
		return url;
	}

	@Override
	public String describe(boolean isPost) {
		if (isPost) {
			return encodeParams(postParams);
		}
		return encodeParams(getParams);
	}

	@Override
	public byte[] getBody() {
		byte[] result = null;
		try {
			result = encodeParams(postParams).getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void addPostParam(String key, String value) {
		// Null keys or values are dropped, since Hashtable rejects them, and a repeated key
		// replaces the earlier value.
		if (key != null && value != null) {
			postParams.put(key, value);
		}
	}

}
