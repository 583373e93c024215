package com.netease.epay.api;

import com.common.net.NetRequest;
import com.netease.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客户端接口请求
 * 
 * Wire format:
 * <ul>
 * <li>The param list is "action=&lt;action&gt;" first (when set), then each param "k=v" in the
 * order it was put, then, when sessionFlag is true (the default), "urs_id" and "urs_token" from
 * the URS AccountManager (each left out when empty). Keys and values are URL-encoded in utf-8
 * (URLEncoder), pairs are joined with "&amp;", and null values are skipped.</li>
 * <li>POST (default): that list is the body, sent as application/x-www-form-urlencoded to the url
 * (AppConfig.appControllerUrl unless given).</li>
 * <li>GET (setGet(true)): that list is the query string of getUrl(), and there is no body.</li>
 * <li>Session cookie: HttpEngine hands the LDHUI_SESS Set-Cookie of a 200 reply to setCookie. A
 * session request keeps its "name=value" part in a static field, and every later session request
 * sends it back as the Cookie header. Requests with sessionFlag false keep their own cookie.</li>
 * </ul>
 */
public class EpayRequest extends NetRequest {

	public static final String MOBILE_OS_TYPE = "mobile_os_type";
	public static final String DEVICE_ID = "device_id";
	public static final String CLIENT_VERSION = "client_version";
	public static final String MOBILE_OS_VERSION = "mobile_os_version";
	public static final String MOBILE_TYPE_VERSION = "mobile_type_version";

	// 轮询消息服务器
	public static String POLL_NOTICE_URL = "http://poll.wallet.example/notice/poll.htm";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String PRODUCT = "product";
	public static final String DEVICE_ID_FIELD = "deviceId";
	public static final String COMPARE_ID = "compareId";

	private static String sessionCookie;

	private String action;
	private Map params = new LinkedHashMap();
	private boolean sessionFlag = true;

	public EpayRequest() {
		super();
	}

	public EpayRequest(String url) {
		super();
		this.url = url;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setSessionFlag(boolean sessionFlag) {
		this.sessionFlag = sessionFlag;
	}

	public void putParam(String key, Object value) {
		if (key != null && value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	public void putParam(String key, String value) {
		putParam(key, (Object) value);
	}

	public void putStringParam(String key, String value) {
		putParam(key, (Object) value);
	}

	private String encodeParams() {
		Map all = new LinkedHashMap();
		if (action != null) {
			all.put("action", action);
		}
		all.putAll(params);
		if (sessionFlag) {
			String id = AccountManager.getInstance().getId();
			String token = AccountManager.getInstance().getToken();
			if (id != null && id.length() > 0) {
				all.put("urs_id", id);
			}
			if (token != null && token.length() > 0) {
				all.put("urs_token", token);
			}
		}
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = all.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			try {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode((String) entry.getKey(), charset));
				sb.append('=');
				sb.append(URLEncoder.encode((String) entry.getValue(), charset));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public String getUrl() {
		if (isGet()) {
			String query = encodeParams();
			if (query.length() > 0) {
				return url + (url.indexOf('?') > 0 ? "&" : "?") + query;
			}
		}
		return url;
	}

	@Override
	public byte[] getBody() {
		if (isGet()) {
			return null;
		}
		try {
			return encodeParams().getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setCookie(String cookie) {
		if (sessionFlag) {
			int end = cookie == null ? -1 : cookie.indexOf(';');
			sessionCookie = end < 0 ? cookie : cookie.substring(0, end);
		} else {
			super.setCookie(cookie);
		}
	}

	@Override
	public String getCookie() {
		if (sessionFlag) {
			return sessionCookie;
		}
		return super.getCookie();
	}

}
