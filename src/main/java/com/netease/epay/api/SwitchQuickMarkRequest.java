/*
 * Turns the quick-mark status on or off through switchQuickMarkStatus. switch_button carries the
 * given value, and the login password is added only when that value is "1".
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.CommonUtils;
import com.common.net.NetRequest;

public class SwitchQuickMarkRequest extends RequestTask {

	private String switchButton;
	private String loginPassword;

	public SwitchQuickMarkRequest(String switchButton, String loginPassword) {
		super();
		this.switchButton = switchButton;
		this.loginPassword = loginPassword;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("switchQuickMarkStatus");
		request.putParam("switch_button", switchButton);
		// switchButton must be non-null because equals is called on it. With "0", for example, no
		// password parameter is sent.
		if (switchButton.equals("1")) {
			// Sends the MD5 hash from CommonUtils rather than the password as typed.
			request.putParam("login_password", CommonUtils.md5(loginPassword));
		}
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new SwitchQuickMarkParser();
	}

}
