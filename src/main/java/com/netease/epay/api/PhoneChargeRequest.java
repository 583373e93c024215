/*
 * Confirms a phone recharge with action phoneChargeConfirm, sending the phone number and product
 * id given to the constructor. Note the constructor takes phone first and productId second.
 * PhoneChargeParser reads the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class PhoneChargeRequest extends RequestTask {

	private String productId;
	private String phone;

	public PhoneChargeRequest(String phone, String productId) {
		super();
		this.productId = productId;
		this.phone = phone;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("phoneChargeConfirm");
		request.putParam("phone", phone);
		request.putParam("product_id", productId);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new PhoneChargeParser();
	}

}
