package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.DeviceInfo;
import com.common.net.NetRequest;
import com.netease.epay.context.AppState;

/**
 * Builds the GET request for the notice poll against EpayRequest.POLL_NOTICE_URL. It sends the
 * device type "android", the product "epay_app", this device's id and the constructor's channel as
 * string parameters, and hands the XML reply to PollMessageParser.
 */
public class PollMessageRequest extends RequestTask {

	private String channel;

	public PollMessageRequest(String channel) {
		super();
		this.channel = channel;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest(EpayRequest.POLL_NOTICE_URL);
		request.putStringParam(EpayRequest.DEVICE_TYPE, "android");
		request.putStringParam(EpayRequest.PRODUCT, "epay_app");
		request.putStringParam(EpayRequest.DEVICE_ID_FIELD, DeviceInfo.getInstance().getDeviceId(AppState.getInstance().getContext()));
		// The channel goes out under the COMPARE_ID field.
		request.putStringParam(EpayRequest.COMPARE_ID, channel);
		// Unlike the action-based requests here, this one is a plain GET with the session flag off
		// and headers sent.
		request.setGet(true);
		request.setSessionFlag(false);
		request.setSendHeaders(true);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new PollMessageParser();
	}

}
