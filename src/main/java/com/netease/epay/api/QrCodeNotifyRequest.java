/*
 * Posts a QR-code notification to /services/qrcodenotify under ServiceRequest.baseUrl. The
 * constructor collects the account token and id, the session extra's id and title, and the
 * operation flag. buildRequest posts the id as plain text. It joins the other non-empty values
 * into one URL-encoded query string, AES-encrypts that string with the key decoded from the
 * account's secondary id, and sends the result hex-encoded as params.
 */
package com.netease.epay.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;

import com.common.crypto.AesCipher;
import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.common.net.NetRequest;
import com.netease.account.AccountManager;
import com.netease.urs.http.Request;
import com.netease.urs.http.ServiceRequest;
import com.netease.epay.model.SessionData;

public class QrCodeNotifyRequest extends Request {

	HashMap params = new HashMap();
	public static boolean enabled = true;

	public QrCodeNotifyRequest(SessionData sessionData, String type) {
		params.clear();
		params.put("token", AccountManager.getInstance().getToken());
		params.put("id", AccountManager.getInstance().getId());
		// sessionData and its getExtra() result must be non-null, or the constructor throws a
		// NullPointerException.
		params.put("uuid", sessionData.getExtra().getId());
		params.put("product", sessionData.getExtra().getTitle());
		params.put("optflag", type);
	}
	
	@Override
	protected NetRequest buildRequest() {
		String url = ServiceRequest.baseUrl + "/services/qrcodenotify";
    	Logger.verbose("httpRequest", "services/ursQrcodeNotify");
    	CommonUtils.logParams(params);
    	ServiceRequest request = new ServiceRequest(); 
    	request.setUrl(url);

    	StringBuffer builderParams = new StringBuffer();
    	// HashMap iteration order is unspecified, so the order of the keys in the joined string
    	// can vary.
    	Iterator keys = params.keySet().iterator();
    	while(keys.hasNext()) {
			String key = (String)keys.next();
			// id is left out of the encrypted string because it is posted separately as plain text
			// below.
			if(!key.equals("id")) {
				String value = (String) params.get(key);
				// Empty values are dropped. For example, token=a, optflag=1 and an empty product
				// give "token=a&optflag=1&" in some order, and the trailing "&" is trimmed next.
				if(!CommonUtils.isEmpty(value)) {
					builderParams.append(key + "=" + Uri.encode(value) + "&");
				}
			}
			
		}
    	
    	// Trims the trailing "&"; if every value was empty, the buffer stays empty.
    	if(builderParams.length() > 0) {
    		builderParams.setLength(builderParams.length() - 1);
    	}
    	
    	request.addPostParam("id", (String) params.get("id"));
    	
    	String encryptedParams = null;
    	try {
			// The hex secondary id is decoded into the AES key, and the UTF-8 bytes of the query
			// string are encrypted and then hex-encoded.
			encryptedParams = AesCipher.toHex(AesCipher.encryptRaw(AesCipher.fromHex(AccountManager.getInstance().getSecondaryId()), builderParams.toString().getBytes("utf-8")));
	        request.addPostParam("params", encryptedParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return request;
	}

}
