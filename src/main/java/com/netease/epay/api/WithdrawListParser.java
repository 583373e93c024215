/*
 * Wraps the queryWithdrawList reply text in a WithdrawListResponse.
 */
package com.netease.epay.api;

import com.common.async.TaskResult;

public class WithdrawListParser extends BaseResponseParser {

	@Override
	protected TaskResult parse(String json) {
		return new WithdrawListResponse(json);
	}

}
