/*
 * Sends securityInspect with only the action and session params; SecurityInspectParser builds the
 * response.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class SecurityInspectRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("securityInspect");
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new SecurityInspectParser();
	}

}
