/*
 * Queries the list of life services with action queryLifeServices and mobile OS type "2";
 * LifeServicesParser converts the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class LifeServicesRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryLifeServices");
		request.putParam(EpayRequest.MOBILE_OS_TYPE, "2");
		return request;
	}

	@Override
	protected ResultParser createParser() {
		 return new LifeServicesParser();
	}

}
