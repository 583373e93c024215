package com.netease.urs.http;

import com.common.crypto.AesCipher;
import com.common.crypto.CommonUtils;
import com.common.net.NetRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SecureLoginRequest extends Request {
	HashMap params = new HashMap();
	String key;
	public static boolean useHttps = true;

	protected NetRequest buildRequest() {
		ServiceRequest request = new ServiceRequest();
		String url;
		if (useHttps)
			url = ServiceRequest.secureBaseUrl + "/services/safeUserLoginForMob";
		else
			url = ServiceRequest.baseUrl + "/services/safeUserLoginForMob";
		request.setUrl(url);
		StringBuffer sb = new StringBuffer();
		// Builds "k1=v1&k2=v2" from every param except id, with values URL-encoded in utf-8. That
		// whole string is then encrypted, and empty values are skipped.
		for (Object param : params.keySet()) {
			String name = (String) param;
			// id字段不加密,其余字段均加密
			if ("id".equals(name))
				continue;
			Object value = params.get(name);
			if (!CommonUtils.isEmpty((String) value)) {
				try {
					sb.append(name + "=" + URLEncoder.encode((String) value, "utf-8") + "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// Drops the trailing '&'. With no encryptable params, the plaintext is empty.
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		request.addPostParam("id", (String) params.get("id"));

		// key must be a hex string set through setKey before send. If decoding or encryption
		// throws, the request is still sent, only without "params".
		try {
			byte[] result = AesCipher.encryptRaw(AesCipher.fromHex(key), sb
					.toString().getBytes("utf-8"));
			request.addPostParam("params", AesCipher.toHex(result));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return request;

	}

	public void setKey(String key) {
		this.key = key;
	}

	public SecureLoginRequest(HashMap params) {
		if (params != null) {
			this.params.putAll(params);
		}

	}

}
