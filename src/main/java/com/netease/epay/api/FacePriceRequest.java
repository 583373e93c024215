/*
 * Asks for the face prices offered for one phone number: action queryFacePrice, with the
 * constructor's phone sent as the phone parameter and the reply read by FacePriceParser.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class FacePriceRequest extends RequestTask {

	private String phone;
	
	public FacePriceRequest(String phone) {
		super();
		this.phone = phone;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryFacePrice");
		request.putParam("phone", phone);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new FacePriceParser();
	}

}
