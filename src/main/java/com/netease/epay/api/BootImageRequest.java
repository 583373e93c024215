/*
 * Requests the boot image with action getBootImg, mobile OS type "2" and the client-version field
 * set from AppConfig.defaultAppId; BootImageParser reads the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;
import com.netease.epay.AppConfig;

public class BootImageRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("getBootImg");
		request.putParam(EpayRequest.MOBILE_OS_TYPE, "2");
		request.putParam(EpayRequest.CLIENT_VERSION, AppConfig.defaultAppId);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new BootImageParser();
	}

}
