/*
 * Posts login parameters to the userLoginForMob service, over the secure base URL while the static
 * useHttps is true.
 */
package com.netease.urs.http;

import com.common.crypto.CommonUtils;
import com.common.net.NetRequest;

import java.util.HashMap;

public class LoginRequest extends Request {
	HashMap params = new HashMap();
	public static boolean useHttps = true;
	public static boolean pending = true;

	protected NetRequest buildRequest() {
		ServiceRequest request = new ServiceRequest();
		String url;
		if (useHttps)
			url = ServiceRequest.secureBaseUrl + "/services/userLoginForMob";
		else
			url = ServiceRequest.baseUrl + "/services/userLoginForMob";
		request.setUrl(url);
		// Keys and values must be Strings, and entries with empty values are left out of the post
		// body.
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			if (!CommonUtils.isEmpty((String) value)) {
				request.addPostParam((String) key, (String) value);
			}
		}
		return request;

	}

	public LoginRequest(HashMap params) {
		if (params != null) {
			this.params.putAll(params);
		}
	}

}
