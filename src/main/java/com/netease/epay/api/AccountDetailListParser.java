/*
 * Wraps each response JSON string in a new AccountDetailListResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class AccountDetailListParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new AccountDetailListResponse(json);
	}

}
