/*
 * Exchanges an app id and a token for a cookie through getCookieFromUrs; CookieParser builds a
 * CookieResponse whose getCookieValue holds it. putParam skips null values, so a null appId or
 * token is simply left out.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class CookieFromUrsRequest extends RequestTask {

	private String appId;
	private String token;

	public CookieFromUrsRequest(String appId, String token) {
		super();
		this.appId = appId;
		this.token = token;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("getCookieFromUrs");
		request.putParam("appid", appId);
		request.putParam("token", token);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new CookieParser();
	}

}
