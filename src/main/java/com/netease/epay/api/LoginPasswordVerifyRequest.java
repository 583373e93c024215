/*
 * Checks the login password by sending verifyLoginPassword with what CommonUtils.md5 returns for
 * the text the constructor received, so the plain text itself is never put into the params.
 * DefaultResponseParser reads the outcome.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.crypto.CommonUtils;
import com.common.net.NetRequest;

/**
 * 校验登录密码
 */
public class LoginPasswordVerifyRequest extends RequestTask {

	private String loginPassword;

	public LoginPasswordVerifyRequest(String loginPassword) {
		super();
		this.loginPassword = loginPassword;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("verifyLoginPassword");
		request.putParam("login_password", CommonUtils.md5(loginPassword));
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new DefaultResponseParser();
	}

}
