/*
 * Sends registerDevice with the device id, which DeviceInfo derives from the Context that AppState
 * holds, and the OS version; DefaultResponseParser reads the reply.
 */
package com.netease.epay.api;

import android.os.Build;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.DeviceInfo;
import com.common.net.NetRequest;
import com.netease.epay.AppConfig;
import com.netease.epay.context.AppState;

/**
 * Registers the device (registerDevice) with the same device details as FeedbackRequest. The
 * reply is parsed by DefaultResponseParser.
 */
public class DeviceRegisterRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("registerDevice");
		request.putParam(EpayRequest.DEVICE_ID, DeviceInfo.getInstance().getDeviceId(AppState.getInstance().getContext()));
		request.putParam(EpayRequest.MOBILE_OS_TYPE, "2");
		request.putParam(EpayRequest.MOBILE_OS_VERSION, DeviceInfo.getInstance().getOsVersion());
		// Joins maker and model with a hyphen: maker "maker" and model "m1" give "maker-m1".
		request.putParam(EpayRequest.MOBILE_TYPE_VERSION, Build.MANUFACTURER + "-" + Build.MODEL);
		// client_version carries AppConfig.defaultAppId, the same value VersionListRequest sends.
		request.putParam(EpayRequest.CLIENT_VERSION, AppConfig.defaultAppId);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new DefaultResponseParser();
	}

}
