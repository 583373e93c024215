/*
 * Describes the account-info call: an EpayRequest with action getAccountInfo that carries this
 * device's id, paired with AccountInfoParser to read the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.DeviceInfo;
import com.common.net.NetRequest;
import com.netease.epay.context.AppState;

public class AccountInfoRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("getAccountInfo");
		// The device id is looked up using the context that AppState holds, so this depends on
		// AppState having been given a context first.
		request.putParam(EpayRequest.DEVICE_ID, DeviceInfo.getInstance().getDeviceId(AppState.getInstance().getContext()));
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new AccountInfoParser();
	}

}
